package com.alnolix.seaf.uikit.view.fragments.merchant

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Spinner

import androidx.cardview.widget.CardView

import com.alnolix.seaf.uikit.R
import com.alnolix.seaf.uikit.type.CurrencyReportType
import com.alnolix.seaf.uikit.type.ReportType
import com.alnolix.seaf.uikit.type.UiAction
import com.alnolix.seaf.uikit.type.key.putData
import com.alnolix.seaf.uikit.type.screen.SelectReportOptionScreen
import com.alnolix.seaf.uikit.view.callback.ItemSpinnerListener
import com.alnolix.seaf.uikit.view.fragments.base.BaseFragment
import com.alnolix.seaf.uikit.view.list.adapter.SpinnerCustomAdapter
import com.alnolix.ingp.uikit.impl.view.utils.HomeKeyLocker

/**
 * Fragment for select the report display options screen.
 * Creating a new instance of the fragment can be done through the newInstance method.
 * This fragment extends the BaseFragment class which defines all navigation elements.
 *
 */
class SelectReportOptionFragment : BaseFragment() {

    private val homeKeyLocker = HomeKeyLocker()
    private var hostSelectSpinnerDownArrow: ImageView? = null
    private var hostSelectSpinnerContainer: RelativeLayout? = null
    private var currencySelectSpinner: Spinner? = null
    private val hostList: MutableList<String> = ArrayList()
    private var btnConfirm: Button? = null
    /**
     * -1 means no currency has been picked yet. The specific-currency option treats it as unset.
     */
    private var currentSelectedCurrencyPosition: Int = -1

    private val spinnerItemClickListener = object : ItemSpinnerListener {
        // Drawables are compared through constantState because getDrawable returns a new Drawable
        // on each call, while drawables loaded from the same resource share one constant state.
        @SuppressLint("UseCompatLoadingForDrawables")
        override fun onItemClick(position: Int) {
            // Toggles the container outline between the blue and white stroke
            if (hostSelectSpinnerContainer?.background?.constantState == context?.getDrawable(R.drawable.default_shape_bg_blue_stroke)?.constantState
            ) {
                hostSelectSpinnerContainer?.background = context?.getDrawable(R.drawable.default_shape_bg_white_stroke)
            } else {
                hostSelectSpinnerContainer?.background = context?.getDrawable(R.drawable.default_shape_bg_blue_stroke)
            }
            currencySelectSpinner?.setSelection(position)
            // Keeping the picked position stops the specific-currency branch below from resetting
            // it to 0 when that option is chosen later.
            currentSelectedCurrencyPosition = position
            returnData.putData(SelectReportOptionScreen.selectedCurrencyPosition, position)

        }
    }

    /**
     * The adapter is built when the fragment is constructed. hostList is filled only later, in
     * setupCurrencySelectSpinner.
     */
    private val hostSelectAdapter = SpinnerCustomAdapter(items = hostList).apply {
        setItemClickListener(spinnerItemClickListener)
    }

    public override fun onProvideScreenId(): SelectReportOptionScreen {
        return SelectReportOptionScreen
    }

    /**
     * Called once the fragment view has been created.
     *
     * @param view The created view of the fragment.
     * @param savedInstanceState The saved instance state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lock is taken on every view creation and released in onDestroyView, so each lock is
        // paired with one unlock.
        activity?.let { homeKeyLocker.lock(it) }
        initHeaderBar()
        initText(view)

        setupCurrencySelectSpinner(view)
        setupRadioButtons(view)


        // Confirm returns whatever returnData holds at that moment, including the defaults set
        // when the radio groups were first checked.
        btnConfirm?.setOnClickListener{
            returnData[SelectReportOptionScreen.selectedUiAction.value] = UiAction.OK
            returnScreenWithInvokedAction(returnData)
        }

    }

    override fun onDestroyView() {
        homeKeyLocker.unlock()
        super.onDestroyView()
    }

    companion object{
        /**
         * Creates a new instance of the SelectReportOptionFragment with the given data.
         *
         * @param data A HashMap containing the data to be passed to the fragment.
         * @return A new instance of SelectReportOptionFragment.
         */
        fun newInstance(data: HashMap<String, Any?>): SelectReportOptionFragment {
            return SelectReportOptionFragment().apply {
                val args = Bundle()
                // The whole map is stored as one Serializable under "data_key". HashMap is
                // Serializable.
                args.putSerializable("data_key", data)
                this.arguments = args
            }
        }
    }

    /**
     * Initializes the header bar of the fragment.
     */
    private fun initHeaderBar(){
        headerCustomView?.imgLeft?.let { setupUiAction(it,UiAction.BACK) }
        updateHeaderCenterTitle(stringResources?.getString(R.string.merchant_report_title))
    }

    /**
     * Initializes the text elements of the fragment.
     *
     * @param view The view of the fragment.
     */
    private fun initText(view : View){
        val detailBtn = view.findViewById<RadioButton>(R.id.rbReportDetails)
        val summaryBtn = view.findViewById<RadioButton>(R.id.rbReportSummary)
        val allCurrencyBtn = view.findViewById<RadioButton>(R.id.rbReportAllCurrency)
        val specificCurrencyBtn = view.findViewById<RadioButton>(R.id.rbReportSpecificCurrency)
        btnConfirm = view.findViewById<Button>(R.id.btnReportConfirm)
        btnConfirm?.visibility = View.VISIBLE

        detailBtn?.text = stringResources?.getString(R.string.merchant_report_detail_type)
        summaryBtn?.text = stringResources?.getString(R.string.merchant_report_summary_type)
        allCurrencyBtn?.text = stringResources?.getString(R.string.merchant_report_all_currency_type)
        specificCurrencyBtn?.text = stringResources?.getString(R.string.merchant_report_specific_currency_type)
        btnConfirm?.text = stringResources?.getString(R.string.merchant_report_button_text)
    }

    /**
     * Configures the currency selection spinner.
     *
     * @param view The view of the fragment.
     */
    private fun setupCurrencySelectSpinner(view : View){
        currencySelectSpinner = view.findViewById<Spinner>(R.id.spinnerCurrencyReport)

        hostSelectSpinnerContainer = view.findViewById(R.id.spinnerCurrencyReportLayout)
        hostSelectSpinnerDownArrow = view.findViewById(R.id.hostReportDownArrowSpinner)
        hostList.clear()
        // A missing or non-list currency entry gives an empty list instead of failing the cast.
        @Suppress("UNCHECKED_CAST")
        hostList.addAll(data[SelectReportOptionScreen.currencyList.value] as? List<String> ?: emptyList())

        currencySelectSpinner?.adapter = hostSelectAdapter

        // This selects the first currency before the count check decides whether the spinner stays
        // enabled.
        currencySelectSpinner?.setSelection(0)

        // With a single currency the spinner is locked and shown without the drop-down arrow
        currencySelectSpinner?.adapter?.let { adapter ->
            if (adapter.count <= 1){
                // With one currency or none, the spinner is disabled and there is nothing to pick.
                currencySelectSpinner?.isEnabled=false
                hostSelectSpinnerDownArrow?.visibility = View.GONE
                // New LayoutParams carry no RelativeLayout rules from the layout, so the spinner
                // is only sized to its content and centred by gravity.
                currencySelectSpinner?.layoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                currencySelectSpinner?.gravity = Gravity.CENTER
            }
        }

    }

    /**
     * Configures the radio buttons for selecting the report type and currency type.
     *
     * @param view The view of the fragment.
     */
    private fun setupRadioButtons(view : View){
        val reportTypeRadioGroup = view.findViewById<RadioGroup>(R.id.rgReportType)
        val currencyReportTypeRadioGroup = view.findViewById<RadioGroup>(R.id.rgCurrencyReport)
        val currencyReportCardView = view.findViewById<CardView>(R.id.cardViewCurrencyReport)
        currencyReportCardView?.visibility = View.VISIBLE

        // Listeners are attached before the default check() calls at the end, so those calls
        // already write the default report type and currency type into returnData.
        reportTypeRadioGroup?.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbReportDetails -> {
                    returnData[SelectReportOptionScreen.selectedReportType.value] = ReportType.DETAIL


                }
                R.id.rbReportSummary -> {
                    returnData[SelectReportOptionScreen.selectedReportType.value] = ReportType.SUMMARY

                }
            }
        }

        currencyReportTypeRadioGroup?.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbReportAllCurrency -> {
                    returnData[SelectReportOptionScreen.selectedCurrencyReportType.value] = CurrencyReportType.ALL_CURRENCY
                }
                R.id.rbReportSpecificCurrency -> {
                    returnData[SelectReportOptionScreen.selectedCurrencyReportType.value] = CurrencyReportType.SPECIFIC_CURRENCY
                    // Defaults to the first currency when none has been picked yet
                    if (  currentSelectedCurrencyPosition== -1 ){
                        // With an empty currency list the position stays -1 and no selected
                        // position is written.
                        if (hostList.isNotEmpty()) {
                            currentSelectedCurrencyPosition = 0
                            returnData.putData(SelectReportOptionScreen.selectedCurrencyPosition, currentSelectedCurrencyPosition)
                        }
                    }

                }
            }
        }

        // Default options: summary report for all currencies
        reportTypeRadioGroup?.check(R.id.rbReportSummary)
        // The summary check runs first, so the report type is set before the currency type.
        currencyReportTypeRadioGroup?.check(R.id.rbReportAllCurrency)

    }

}
