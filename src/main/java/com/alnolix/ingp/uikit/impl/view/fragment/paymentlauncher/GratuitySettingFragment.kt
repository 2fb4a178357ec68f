/*
 * Lets the user switch gratuity on or off and pick percentage and/or amount options, then returns
 * both choices when the header back image is pressed. The incoming option list and enable flag
 * seed the fragment's state, which checkbox clicks and switch changes then keep updating. The
 * option list is rebuilt only on checkbox clicks. So turning the switch off unticks the boxes on
 * screen but keeps the list, and turning it back on re-ticks the earlier choices from it. The list
 * is emptied only at return time, when the switch is off.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.Switch
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.SelectGratuityTypeOption
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.type.GratuitySettingScreen
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.type.putData
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment

class GratuitySettingFragment : BaseFragment() {

    private var switchSettingState: Switch? = null
    private var checkBoxPercentage: CheckBox? = null
    private var checkBoxAmount: CheckBox? = null
    private var isGratuityEnable: Boolean = false
    private var selectedGratuityOptionList = mutableListOf<SelectGratuityTypeOption>()
    /**
     * One listener is shared by both boxes, and any click rebuilds the option list from the
     * current box states.
     */
    private var onBoxClickListener = View.OnClickListener { updateSelectedGratuityList() }

    override fun onProvideScreenId(): GratuitySettingScreen = GratuitySettingScreen

    /**
     * Only BACK is handled, and the base version is not called, so other actions get no listener
     * from this method. The result carries the option list, the enable flag and UiAction.BACK.
     */
    override fun setupUiAction(view: View, uiAction: UiAction?) {
        when (uiAction) {
            UiAction.BACK -> {
                view.setOnClickListener {
                    // A disabled gratuity setting returns no selected options
                    if (switchSettingState?.isChecked == false) {
                        selectedGratuityOptionList.clear()
                    }
                    returnData.putData(GratuitySettingScreen.SELECTED_GRATUITY_OPTION_LIST, selectedGratuityOptionList)
                    returnData.putData(GratuitySettingScreen.IS_GRATUITY_ENABLE, isGratuityEnable)
                    returnData[GratuitySettingScreen.SELECTED_UI_ACTION.value] = UiAction.BACK
                    returnScreenWithInvokedAction(returnData)
                }
                view.visibility = View.VISIBLE
            }
            else -> {}
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        switchSettingState = view.findViewById(R.id.switchGratuityState)
        checkBoxAmount = view.findViewById(R.id.cbAmount)
        checkBoxPercentage = view.findViewById(R.id.cbPercentage)

        val optionList: List<SelectGratuityTypeOption> =
            (data.getData(GratuitySettingScreen.SELECTED_GRATUITY_OPTION_LIST))
        selectedGratuityOptionList.addAll(optionList)

        // The enable flag falls back to false when the input has no value for it.
        isGratuityEnable = data.getData(GratuitySettingScreen.IS_GRATUITY_ENABLE) ?: false

        updateSettingCheckboxState()

        updateHeaderCenterTitle(
            stringProvider?.getString(
                "gratuity_setting_header_text",
                R.string.gratuity_setting_header_text
            )
        )
        checkBoxPercentage?.text =
            stringProvider?.getString("gratuity_percentage_text",
                R.string.gratuity_percentage_text)
        checkBoxAmount?.text =
            stringProvider?.getString("gratuity_amount_text",
                R.string.gratuity_amount_text)

        switchSettingState?.apply {
            // The initial state is set before the change listener is attached, so setting it does
            // not run the lock or unlock logic.
            isChecked = isGratuityEnable
            setOnCheckedChangeListener { _, isShow ->
                if (isShow) {
                    checkBoxPercentage?.isClickable = true
                    checkBoxAmount?.isClickable = true
                    updateSettingCheckboxState()
                } else {
                    lockSettingCheckbox()
                }
                // The label is refreshed first and isGratuityEnable is updated last; nothing in
                // between reads the flag.
                setTextSwitchSettingState()
                isGratuityEnable = isShow
            }
        }
        setTextSwitchSettingState()

        checkBoxAmount?.setOnClickListener(onBoxClickListener)
        checkBoxPercentage?.setOnClickListener(onBoxClickListener)

        uiActionList.forEach { uiAction ->
            if (uiAction == UiAction.BACK) {
                headerCustomView?.imgLeft?.apply {
                    setupUiAction(this, uiAction);
                    // setupUiAction makes the view visible for BACK, so the arrow icon is then
                    // applied.
                    if(this.visibility == View.VISIBLE) this.setImageResource(R.drawable.default_ic_arrow_back_white)
                }
            }
        }
        // This runs after the switch and the boxes are set up, so a disabled start leaves both
        // boxes unticked and not clickable while the list keeps the input options.
        if (!isGratuityEnable) {
            lockSettingCheckbox()
        }
    }

    /**
     * The list is rebuilt in a fixed order, PERCENTAGE then AMOUNT. With both boxes ticked it
     * becomes [PERCENTAGE, AMOUNT], and with neither ticked it is empty.
     */
    private fun updateSelectedGratuityList() {
        selectedGratuityOptionList.clear()
        if (checkBoxPercentage?.isChecked == true)
            selectedGratuityOptionList.add(SelectGratuityTypeOption.PERCENTAGE)
        if (checkBoxAmount?.isChecked == true)
            selectedGratuityOptionList.add(SelectGratuityTypeOption.AMOUNT)
    }

    private fun updateSettingCheckboxState() {
        checkBoxPercentage?.isChecked =
            selectedGratuityOptionList.contains(SelectGratuityTypeOption.PERCENTAGE)
        checkBoxAmount?.isChecked = selectedGratuityOptionList.contains(SelectGratuityTypeOption.AMOUNT)
    }

    /**
     * Unticks and blocks both boxes without touching selectedGratuityOptionList.
     */
    private fun lockSettingCheckbox() {
        with(checkBoxPercentage) {
            this?.isChecked = false
            this?.isClickable = false
        }
        with(checkBoxAmount) {
            this?.isChecked = false
            this?.isClickable = false
        }
    }

    private fun setTextSwitchSettingState() {
        // Any state other than checked, including a missing switch, takes the disabled branch.
        when (switchSettingState?.isChecked) {
            true -> switchSettingState?.text =
                stringProvider?.getString("text_enabled", R.string.text_enabled)
            else -> switchSettingState?.text =
                stringProvider?.getString("text_disabled", R.string.text_disabled)
        }
    }

    companion object {
        /**
         * As in CurrencySelectionFragment, the input map is stored as a Serializable under
         * "data_key" in the arguments.
         */
        fun newInstance(data: HashMap<String, *>): GratuitySettingFragment {
            val fragment = GratuitySettingFragment()
            val bundle = Bundle().apply {
                putSerializable("data_key", data)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
