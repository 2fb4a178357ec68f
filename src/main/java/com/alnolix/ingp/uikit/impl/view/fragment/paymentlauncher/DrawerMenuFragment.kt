/*
 * Shows a side drawer with a merchant header, two fixed menu entries (payment settings and app
 * selection) and a tappable list of acquirers. newInstance packs the merchant, application,
 * acquirers, display mode and multi-app flag into one serializable map. onCreate unpacks that map
 * into receivedData and fills the acquirer lists, and onViewCreated binds the views from them. On
 * attach the fragment registers itself with LauncherActivity as an IMerchantLauncherRetriever, so
 * onMerchantSelected and onApplicationSelected can later refresh the header, menu and list.
 * Tapping an acquirer builds a result map and hands it to the hosting activity.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher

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
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.SelectLauncherOption
import com.alnolix.ingp.uikit.impl.type.AcquirerImpl
import com.alnolix.ingp.uikit.impl.type.ApplicationImpl
import com.alnolix.ingp.uikit.impl.type.DrawerMenuScreen
import com.alnolix.ingp.uikit.impl.type.LauncherScreen
import com.alnolix.ingp.uikit.impl.type.MerchantImpl
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.view.LauncherActivity
import com.alnolix.ingp.uikit.impl.view.callback.IMerchantLauncherRetriever
import com.alnolix.ingp.uikit.impl.view.callback.OnDrawItemClickListener
import com.alnolix.ingp.uikit.impl.view.callback.ScreenResponseCallBack
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment
import com.alnolix.ingp.uikit.impl.view.list.AcquirerItem
import com.alnolix.ingp.uikit.impl.view.list.ListItem
import com.alnolix.ingp.uikit.impl.view.list.adapter.ListAdapter

import com.alnolix.ingp.uikit.impl.type.convertToOriginal
import com.alnolix.ingp.uikit.impl.type.convertToHashMap
import com.alnolix.ingp.uikit.impl.type.putData
import com.alnolix.ingp.uikit.impl.type.getData

import java.util.HashMap

/**
 * The listener receives header and menu clicks, and it is notified before an acquirer result is
 * sent; when it is null those clicks do nothing.
 */
class DrawerMenuFragment(
    var onItemDrawerClickListener: OnDrawItemClickListener? = null
) : BaseFragment(),
    IMerchantLauncherRetriever {

    companion object {
        /**
         * These indices are what onItemClick receives, so the listener can tell the two fixed menu
         * entries apart.
         */
        const val PAYMENT_SETTINGS_INDEX = 0
        const val SELECT_APP_INDEX = 1
        fun newInstance(
            merchantImpl: MerchantImpl? = null,
            applicationImpl: ApplicationImpl? = null,
            itemList: List<AcquirerImpl>? = null,
            isMultiApp: Boolean,
            displayMode: DisplayMode,
            onItemDrawerClickListener: OnDrawItemClickListener
        ): DrawerMenuFragment {
            // Merchant and application are stored in their converted form, and each AcquirerImpl
            // is mapped to a plain Acquirer, so that the bundle carries only those types.
            val drawerMenuFragment = DrawerMenuFragment(onItemDrawerClickListener)
            val sendData = hashMapOf<String, Any>()
            sendData.putData(
                DrawerMenuScreen.SELECTED_MERCHANT,
                merchantImpl?.convertToOriginal()
            )
            sendData.putData(
                DrawerMenuScreen.SELECTED_APPLICATION,
                applicationImpl?.convertToOriginal()
            )
            // When itemList is null no ACQUIRER_LIST entry is written, and onCreate then falls
            // back to an empty list.
            itemList?.let {
                val acquirerList = itemList.map {
                    Acquirer(it.id, it.name, it.isDefault)
                }
                sendData.putData(DrawerMenuScreen.ACQUIRER_LIST, acquirerList)
            }
            sendData.putData(DrawerMenuScreen.DISPLAY_MODE, displayMode)
            sendData.putData(DrawerMenuScreen.IS_MULTI_APP, isMultiApp)
            // The whole map goes under the single key "data_key", which onCreate reads back.
            drawerMenuFragment.arguments = Bundle().apply {
                putSerializable("data_key", sendData)
            }
            return drawerMenuFragment
        }
    }

    private var rootViewHeader: View? = null
    private var imgHomeLeft: ImageView? = null
    private var tvTitleLeft: TextView? = null

    private var recyclerViewAcquirer: RecyclerView? = null
    private var displayMode = DisplayMode.STANDARD
    /**
     * acquirerList and itemAcquirerImplList are parallel: index i of the adapter's labels matches
     * index i of itemAcquirerImplList, which onItemClickListener relies on. Every change below
     * clears or fills both together.
     */
    private var acquirerList: MutableList<AcquirerItem> = mutableListOf()
    private var itemAcquirerImplList: MutableList<AcquirerImpl> = mutableListOf()

    /**
     * The adapter holds this same list instance, so changing acquirerList and then notifying the
     * adapter refreshes the rows without a new adapter.
     */
    private val acquirerAdapter = ListAdapter(acquirerList)

    private var paymentSettingsMenuItem: ConstraintLayout? = null
    private var selectAppsMenuItem: ConstraintLayout? = null

    private val receivedData = hashMapOf<String, Any?>()

    override fun onProvideScreenId(): Screen = DrawerMenuScreen

    override fun onAttach(context: Context) {
        super.onAttach(context)

        (activity as LauncherActivity).passMerchantRetriever(this@DrawerMenuFragment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            getSerializable("data_key")?.let {
                val data = it.convertToHashMap()
                data?.let {
                    // Clearing first makes receivedData reflect only the latest arguments.
                    receivedData.clear()
                    receivedData.putAll(it)
                }
            }
        }
        // DISPLAY_MODE must be present as a DisplayMode; if it is missing or has another type, the
        // !! throws.
        displayMode = (receivedData[DrawerMenuScreen.DISPLAY_MODE.value] as? DisplayMode)!!
        merchantImpl = receivedData[DrawerMenuScreen.SELECTED_MERCHANT.value] as? Merchant
        // A missing entry or a value of another type both yield an empty list.
        val listAcquirer = receivedData[DrawerMenuScreen.ACQUIRER_LIST.value] as? List<Acquirer> ?: emptyList()
        // Every row starts unselected and is labelled with the acquirer name.
        acquirerList.addAll(listAcquirer.map { AcquirerItem(label = it.name, isSelected = false) })
        itemAcquirerImplList.addAll(listAcquirer.map { AcquirerImpl(id = it.id, name = it.name, isDefault = it.isDefault) })
    }

    /**
     * Set in onCreate and replaced by onMerchantSelected; it supplies the header title and goes
     * into the acquirer result.
     */
    private var merchantImpl: Merchant? = null
    private var applicationImpl: Application? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    private fun initViews(rootView: View) {
        rootViewHeader = rootView.findViewById(R.id.rootViewHeader)
        // setTheme colours rootViewHeader, so it must run after that view is found; displayMode is
        // already set by onCreate.
        setTheme()
        imgHomeLeft = rootView.findViewById(R.id.imgHomeLeft)
        tvTitleLeft = rootView.findViewById(R.id.tvTitleLeft)
        recyclerViewAcquirer = rootView.findViewById(R.id.recyclerViewAcquirer)
        recyclerViewAcquirer?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            acquirerAdapter.setOnItemClickListener(onItemClickListener)
            adapter = acquirerAdapter
        }
        paymentSettingsMenuItem = rootView.findViewById(R.id.paymentSettingsMenuItem)
        selectAppsMenuItem = rootView.findViewById(R.id.selectAppMenuItem)
        // If the flag is absent, the select-app entry is shown.
        val isMultiApp = receivedData.getData(DrawerMenuScreen.IS_MULTI_APP) ?: true
        selectAppsMenuItem?.visibility = if (isMultiApp) View.VISIBLE else View.GONE

        applicationImpl = receivedData[DrawerMenuScreen.SELECTED_APPLICATION.value] as? Application

        tvTitleLeft?.text = merchantImpl?.name
        imgHomeLeft?.setOnClickListener {
            onItemDrawerClickListener?.onDrawerHeaderClick()
        }

        val imgPaymentSettingsItemIcon =
            paymentSettingsMenuItem?.findViewById<ImageView>(R.id.imgPaymentSettingsItemIcon)
        val tvPaymentSettingsItemTitle =
            paymentSettingsMenuItem?.findViewById<TextView>(R.id.tvPaymentSettingsItemTitle)
        imgPaymentSettingsItemIcon?.apply {
            setImageResource(R.drawable.ic_payment_settings)
        }
        tvPaymentSettingsItemTitle?.apply {
            // The title comes from stringProvider by key and resource id; if stringProvider is
            // null the title is set to null.
            text = stringProvider?.getString(
                "payment_setting_header",
                R.string.payment_setting_header
            )
        }
        paymentSettingsMenuItem?.setOnClickListener {
            onItemDrawerClickListener?.onItemClick(PAYMENT_SETTINGS_INDEX)
        }

        selectAppsMenuItem?.findViewById<TextView>(R.id.tvSelectAppItemTitle)?.apply {
            text = stringProvider?.getString(
                "select_app_function_select_header_text",
                R.string.select_app_header
            )
        }
        selectAppsMenuItem?.setOnClickListener {
            onItemDrawerClickListener?.onItemClick(SELECT_APP_INDEX)
        }
    }

    private val onItemClickListener = object : ListItem.OnItemClickListener {
        override fun onItemClick(position: Int) {
            // NO_POSITION guards against a tap on a row that is no longer bound, which would
            // otherwise index itemAcquirerImplList out of range.
            if (position != RecyclerView.NO_POSITION) {
                onItemDrawerClickListener?.onSelectAcquirer()

                // Because the lists are parallel, position selects the AcquirerImpl whose label
                // was tapped. It is sent with the current merchant and application and the
                // ACQUIRER option.
                returnData.apply {
                    putData(
                        LauncherScreen.SELECTED_ACQUIRER,
                        itemAcquirerImplList[position].convertToOriginal()
                    )
                    putData(
                        LauncherScreen.SELECTED_MERCHANT,
                        merchantImpl
                    )
                    putData(
                        LauncherScreen.SELECTED_LAUNCHER_OPTION,
                        SelectLauncherOption.ACQUIRER
                    )
                    putData(
                        LauncherScreen.SELECTED_APPLICATION,
                        applicationImpl
                    )
                }
                returnScreenWithLauncherAction(returnData)
            }
        }
    }

    /**
     * Acts only when the converted merchant differs from the stored one, so a repeat of the same
     * merchant keeps the current application and acquirers.
     */
    override fun onMerchantSelected(merchantImpl: MerchantImpl?, itemList: List<ApplicationImpl>) {
        if (this@DrawerMenuFragment.merchantImpl != merchantImpl?.convertToOriginal()) {
            this@DrawerMenuFragment.merchantImpl = merchantImpl?.convertToOriginal()
            tvTitleLeft?.text = merchantImpl?.name
            tvTitleLeft?.requestLayout()
            // Zero or one application leaves nothing to choose, so the entry is hidden; for
            // example, two applications show it.
            if (itemList.isEmpty() || itemList.size == 1) {
                selectAppsMenuItem?.visibility = View.GONE
            } else {
                selectAppsMenuItem?.visibility = View.VISIBLE
            }
            // The application and acquirers belonged to the previous merchant, so they are
            // dropped, leaving the list empty until onApplicationSelected fills it.
            this.applicationImpl = null
            itemAcquirerImplList.clear()
            acquirerList.clear()
            acquirerAdapter.notifyRecyclerViewDataSetChanged()
        }
    }

    override fun onApplicationSelected(
        selectAppImpl: ApplicationImpl?,
        acquirerImplList: List<AcquirerImpl>,
        isMultiApp: Boolean
    ) {
        // Visibility is updated on every call, even when the application itself has not changed.
        selectAppsMenuItem?.visibility = if (isMultiApp) View.VISIBLE else View.GONE
        // Re-selecting the same application leaves the acquirer list and any scroll state
        // untouched.
        if (this@DrawerMenuFragment.applicationImpl != selectAppImpl?.convertToOriginal()) {
            this@DrawerMenuFragment.applicationImpl = selectAppImpl?.convertToOriginal()
            itemAcquirerImplList.clear()
            acquirerList.clear()
            itemAcquirerImplList.addAll(acquirerImplList)
            acquirerList.addAll(
                acquirerImplList.map {
                    // Rows are rebuilt unselected, one per acquirer and in the same order, which
                    // keeps both lists aligned by index.
                    AcquirerItem(it.name, false)
                }
            )
            acquirerAdapter.notifyRecyclerViewDataSetChanged()
        }
    }

    private fun setTheme() {
        // The when covers both DisplayMode values, each mapping to its primary colour; with no
        // context attached the result is null.
        val headerColor = when (displayMode) {
            DisplayMode.STANDARD -> {
                context?.let {
                    ContextCompat.getColor(
                        it,
                        R.color.standardPrimaryColor
                    )
                }
            }

            DisplayMode.VISUALLY_IMPAIRED -> {
                context?.let {
                    ContextCompat.getColor(
                        it,
                        R.color.visuallyImpairedPrimaryColor
                    )
                }
            }

        }
        // A null colour leaves the header background unchanged.
        headerColor?.let {
            rootViewHeader?.setBackgroundColor(it)
        }
    }

    private fun returnScreenWithLauncherAction(data: HashMap<String, Any>) {
        val activity = activity
        // The result reaches the activity only if it implements ScreenResponseCallBack; otherwise
        // nothing is delivered.
        if (activity is ScreenResponseCallBack) {
            activity.onScreenRespond(
                data,
                "com.alnolix.ingp.ui.view.ACTION_LAUNCHER_SCREEN_ACTION"
            )
        }
    }

}
