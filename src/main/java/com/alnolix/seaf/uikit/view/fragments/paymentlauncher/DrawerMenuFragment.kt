/*
 * Shows a drawer menu with a header holding the merchant name, a list of acquirers, and fixed
 * entries for payment settings, parameter download and app selection. newInstance packs merchant,
 * application, acquirers, display mode and multi-app flag into a map stored in the arguments;
 * onCreate unpacks it into receivedData and the acquirer lists, and initViews binds the views from
 * that state. After onAttach registers the fragment with LauncherActivity, merchant and
 * application changes arrive through onMerchantSelected and onApplicationSelected, which clear or
 * refill the acquirer lists. Tapping an acquirer sends a result map to the activity, while menu
 * entries report a fixed index to onItemDrawerClickListener.
 */
package com.alnolix.seaf.uikit.view.fragments.paymentlauncher

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.ingp.uikit.Acquirer
import com.alnolix.ingp.uikit.Application
import com.alnolix.ingp.uikit.DisplayMode
import com.alnolix.ingp.uikit.Merchant
import com.alnolix.seaf.uikit.R
import com.alnolix.seaf.uikit.type.SelectLauncherOption
import com.alnolix.seaf.uikit.type.amountentryconfig.AcquirerImpl
import com.alnolix.seaf.uikit.type.amountentryconfig.ApplicationImpl
import com.alnolix.seaf.uikit.type.amountentryconfig.MerchantImpl
import com.alnolix.seaf.uikit.type.amountentryconfig.convertToOriginal
import com.alnolix.seaf.uikit.type.key.convertToHashMap
import com.alnolix.seaf.uikit.type.key.getData
import com.alnolix.seaf.uikit.type.key.putData
import com.alnolix.seaf.uikit.type.screen.DrawerMenuScreen
import com.alnolix.seaf.uikit.type.screen.LauncherScreen
import com.alnolix.seaf.uikit.type.screen.Screen
import com.alnolix.seaf.uikit.view.LauncherActivity
import com.alnolix.seaf.uikit.view.callback.IMerchantLauncherRetriever
import com.alnolix.seaf.uikit.view.callback.OnDrawItemClickListener
import com.alnolix.seaf.uikit.view.callback.ScreenResponseCallBack
import com.alnolix.seaf.uikit.view.fragments.base.BaseFragment
import com.alnolix.seaf.uikit.view.list.AcquirerItem
import com.alnolix.seaf.uikit.view.list.ListItem
import com.alnolix.seaf.uikit.view.list.adapter.ListAdapter

/**
 * [BaseFragment] subclass to display the drawer menu
 */
class DrawerMenuFragment(
    var onItemDrawerClickListener: OnDrawItemClickListener? = null
) : BaseFragment(), IMerchantLauncherRetriever {

    private var tvTitleLeft: TextView? = null
    private var imgHomeLeft: ImageView? = null
    private var recyclerViewAcquirer: RecyclerView? = null
    private var paymentSettingsMenuItem: ConstraintLayout? = null
    private var downloadParamMenuItem: ConstraintLayout? = null
    private var selectAppsMenuItem: ConstraintLayout? = null
    private var rootViewHeader: View? = null
    private var displayMode: DisplayMode = DisplayMode.STANDARD
    private var applicationImpl: Application? = null
    private var merchantImpl: Merchant? = null
    /**
     * Parallel lists: acquirerList feeds the adapter and itemAcquirerImplList holds the matching
     * objects at the same positions, so a click position can index the second list; both must
     * always be cleared and filled together.
     */
    private val acquirerList = mutableListOf<AcquirerItem>()
    private val itemAcquirerImplList = mutableListOf<AcquirerImpl>()
    /**
     * The adapter wraps acquirerList itself, so any change to that list needs
     * notifyRecyclerViewDataSetChanged for the rows to update.
     */
    private val acquirerAdapter = ListAdapter<AcquirerItem>(acquirerList)
    /**
     * Holds the unpacked arguments from onCreate; initViews reads it again for the multi-app flag
     * and the selected application.
     */
    private val receivedData: HashMap<String, Any?> = hashMapOf()

    /**
     * Acts only when the converted merchant differs from the current one, so repeating the same
     * merchant keeps the current application and acquirers.
     */
    override fun onMerchantSelected(
        merchantImpl: MerchantImpl?,
        itemList: List<ApplicationImpl>
    ) {
        if (this.merchantImpl != merchantImpl?.convertToOriginal()) {
            this.merchantImpl = merchantImpl?.convertToOriginal()
            tvTitleLeft?.text = merchantImpl?.name
            tvTitleLeft?.requestLayout()
            // Shows app selection only for two or more applications, so sizes 0 and 1 both hide
            // it, while a size of 3 shows it.
            if (itemList.isNotEmpty() && itemList.size != 1) {
                selectAppsMenuItem?.visibility = View.VISIBLE
            } else {
                selectAppsMenuItem?.visibility = View.GONE
            }
            // The old application and acquirers are cleared here, so the list stays empty until
            // onApplicationSelected supplies acquirers for the new merchant.
            applicationImpl = null
            itemAcquirerImplList.clear()
            acquirerList.clear()
            acquirerAdapter.notifyRecyclerViewDataSetChanged()
        }
    }

    override fun onApplicationSelected(
        selectAppImpl: ApplicationImpl?,
        acquirerImplList: MutableList<AcquirerImpl>,
        isMultiApp: Boolean
    ) {
        // The visibility is updated on every call, even when the application is unchanged and the
        // lists are left as they are.
        selectAppsMenuItem?.visibility = if (isMultiApp) View.VISIBLE else View.GONE
        if (applicationImpl != selectAppImpl?.convertToOriginal()) {
            applicationImpl = selectAppImpl?.convertToOriginal()
            itemAcquirerImplList.clear()
            acquirerList.clear()
            // addAll copies the elements into this fragment's own list, so later changes to the
            // caller's list do not shift positions here.
            this@DrawerMenuFragment.itemAcquirerImplList.addAll(acquirerImplList)
            acquirerList.addAll(acquirerImplList.map { AcquirerItem(it.name, false) })
            acquirerAdapter.notifyRecyclerViewDataSetChanged()
        }
    }

    /**
     * Provide current Screen's type
     */
    override fun onProvideScreenId(): Screen {
        return DrawerMenuScreen
    }

    /**
     * Returns the selected acquirer, merchant and application to the launcher
     */
    private val onItemClickListener = object : ListItem.OnItemClickListener {
        override fun onItemClick(position: Int) {
            // Position -1 is RecyclerView.NO_POSITION and is ignored; otherwise the position
            // indexes itemAcquirerImplList, which only works while it matches the adapter's list.
            if (position != -1) {
                onItemDrawerClickListener?.onSelectAcquirer()
                // The result carries the acquirer at that position together with the current
                // merchant and application, with ACQUIRER as the chosen launcher option.
                returnData.apply {
                    putData(LauncherScreen.selectedAcquirer, itemAcquirerImplList[position].convertToOriginal())
                    putData(LauncherScreen.selectedMerchant, merchantImpl)
                    putData(LauncherScreen.selectedLauncherOption, SelectLauncherOption.ACQUIRER)
                    putData(LauncherScreen.selectedApplication, applicationImpl)
                }
                returnScreenWithLauncherAction(returnData)
            }
        }
    }

    /**
     * The host must be a LauncherActivity, because the cast fails with any other activity; the
     * activity then pushes merchant and application changes back through this fragment.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as LauncherActivity).passMerchantRetriever(this)
    }

    /**
     * Called to do initial creation of a fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When there are no arguments or no map under "data_key", receivedData stays empty.
        arguments?.let { arg ->
            (arg.getSerializable("data_key")?.convertToHashMap())?.let {
                receivedData.clear()
                receivedData.putAll(it)
            }
        }
        with(receivedData) {
            // The cast to DisplayMode is non-nullable, so the arguments must contain a display
            // mode.
            displayMode = this[DrawerMenuScreen.displayMode.value] as DisplayMode
            merchantImpl = if (containsKey(DrawerMenuScreen.selectedMerchant.value)) this[DrawerMenuScreen.selectedMerchant.value] as Merchant else null
            // A missing acquirer list becomes an empty list; each Acquirer is mapped into both
            // lists in the same order, which keeps them parallel.
            val acquirers = this[DrawerMenuScreen.acquirerList.value] as? List<Acquirer> ?: emptyList()
            acquirerList.addAll(acquirers.map { AcquirerItem(it.name, false) })

            acquirers.forEach { itemAcquirerImplList.add(AcquirerImpl(it.id, it.name, it.isDefault)) }

            acquirerAdapter.notifyRecyclerViewDataSetChanged()

        }
    }

    /**
     * Called immediately after [onCreateView] has returned, but before
     * any saved state has been restored in to the view.
     *
     * @param view               View returned by [onCreateView]
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a
     *                           previous saved state as given here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    /**
     * Initialize Views
     */
    private fun initViews(rootView: View) {
        // rootViewHeader has to be found before setTheme runs, since setTheme colours that view.
        rootViewHeader = rootView.findViewById(R.id.rootViewHeader)
        setTheme()
        imgHomeLeft = rootView.findViewById(R.id.imgHomeLeft)
        tvTitleLeft = rootView.findViewById(R.id.tvTitleLeft)
        recyclerViewAcquirer = rootView.findViewById(R.id.recyclerViewAcquirer)
        recyclerViewAcquirer?.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // The click listener is set on the adapter before the adapter is attached to the
            // RecyclerView.
            acquirerAdapter.onItemClickListener = onItemClickListener
            adapter = acquirerAdapter
        }
        paymentSettingsMenuItem = rootView.findViewById(R.id.paymentSettingsMenuItem)
        downloadParamMenuItem = rootView.findViewById(R.id.downloadParamMenuItem)
        selectAppsMenuItem = rootView.findViewById(R.id.selectAppMenuItem)

        // Only an explicit false hides the entry; a missing or null flag leaves it visible.
        selectAppsMenuItem?.visibility = if (receivedData.getData(DrawerMenuScreen.isMultiApp) != false) View.VISIBLE else View.GONE

        // This runs on each view creation and replaces any application set earlier through
        // onApplicationSelected with the one from the arguments.
        applicationImpl = if (receivedData.containsKey(DrawerMenuScreen.selectedApplication.value)) receivedData[DrawerMenuScreen.selectedApplication.value] as Application else null
        // merchantImpl may come from the arguments or from a later onMerchantSelected call.
        tvTitleLeft?.text = merchantImpl?.name
        imgHomeLeft?.setOnClickListener {
            onItemDrawerClickListener?.onDrawerHeaderClick()
        }
        paymentSettingsMenuItem?.apply {
            findViewById<ImageView>(R.id.imgPaymentSettingsItemIcon)?.setImageResource(R.drawable.ic_payment_settings)
            // stringResources comes from BaseFragment; if it is null, the title text is set to
            // null.
            findViewById<TextView>(R.id.tvPaymentSettingsItemTitle)?.text = stringResources?.getString(R.string.payment_setting_header)
            setOnClickListener {
                onItemDrawerClickListener?.onItemClick(PAYMENT_SETTINGS_INDEX)
            }
        }

        downloadParamMenuItem?.apply {
            findViewById<ImageView>(R.id.imgDownloadParamItemIcon)?.setImageResource(R.drawable.ic_download)
            findViewById<TextView>(R.id.tvDownloadParamItemTitle)?.text = stringResources?.getString(R.string.seaf_download_param)
            setOnClickListener { onItemDrawerClickListener?.onItemClick(DOWNLOAD_PARAM_INDEX) }
        }
        selectAppsMenuItem?.findViewById<TextView>(R.id.tvSelectAppItemTitle)?.text = stringResources?.getString(R.string.select_app_header)
        selectAppsMenuItem?.setOnClickListener { onItemDrawerClickListener?.onItemClick(SELECT_APP_INDEX) }
    }

    /**
     * Theme the fragment for standard or [DisplayMode.VISUALLY_IMPAIRED] mode.
     */
    private fun setTheme() {
        // The when yields a colour, or null when there is no context, and a null skips the
        // background change.
        when (displayMode) {
            DisplayMode.STANDARD ->
                context?.let { ctx ->
                    ContextCompat.getColor(ctx, R.color.standardPrimaryColor)
                }
            DisplayMode.VISUALLY_IMPAIRED ->
                context?.let { ctx ->
                    ContextCompat.getColor(ctx, R.color.visuallyImpairedPrimaryColor)
                }
        }?.let { color ->
            rootViewHeader?.setBackgroundColor(color)
        }
    }

    /**
     * Sends the data back to the hosting activity with the launcher screen action
     */
    private fun returnScreenWithLauncherAction(data: HashMap<String, Any?>) {
        // The result is delivered only if the activity implements ScreenResponseCallBack;
        // otherwise nothing happens.
        if (activity is ScreenResponseCallBack) {
            (activity as ScreenResponseCallBack).onScreenRespond(data, "com.alnolix.seaf.uikit.view.ACTION_LAUNCHER_SCREEN_ACTION")
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param onItemDrawerClickListener callback used on the drawer on each menu item click
         */
        fun newInstance(
            merchantImpl: MerchantImpl? = null,
            applicationImpl: ApplicationImpl? = null,
            itemList: List<AcquirerImpl>? = null,
            isMultiApp: Boolean,
            displayMode: DisplayMode,
            onItemDrawerClickListener: OnDrawItemClickListener
        ) = DrawerMenuFragment(onItemDrawerClickListener).apply {
            // Keys are chosen to match what onCreate and initViews read. The acquirer list is
            // added only when itemList is non-null, and onCreate then falls back to an empty list.
            val sendData: HashMap<String, Any?> = hashMapOf<String, Any?>().apply {
                putData(DrawerMenuScreen.selectedMerchant, merchantImpl?.convertToOriginal())
                putData(DrawerMenuScreen.selectedApplication, applicationImpl?.convertToOriginal())
                itemList?.run {
                    // AcquirerImpl values are stored as Acquirer objects in the arguments, and
                    // onCreate turns them back into AcquirerImpl.
                    putData(DrawerMenuScreen.acquirerList, map { Acquirer(it.id, it.name, it.isDefault) })
                }
                putData(DrawerMenuScreen.displayMode, displayMode)
                putData(DrawerMenuScreen.isMultiApp, isMultiApp)
            }
            // The map is stored under "data_key", the same key onCreate reads.
            arguments = Bundle().apply {
                putSerializable("data_key", sendData)
            }
        }

        /**
         * Indices passed to onItemDrawerClickListener.onItemClick to tell the payment settings,
         * parameter download and app selection entries apart.
         */
        const val PAYMENT_SETTINGS_INDEX = 0
        const val DOWNLOAD_PARAM_INDEX = 1
        const val SELECT_APP_INDEX = 2
    }
}
