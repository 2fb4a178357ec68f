/*
 * Shows the payment settings screen, with four items that open a further option and three switches
 * whose state lives in this fragment's boolean fields. In onViewCreated, the switch states are
 * read from the passed-in data, defaulting to false. Then the item views are bound, given
 * localized titles from stringProvider (falling back to string resources), and wired with
 * listeners. Tapping an openable item writes the chosen option, the current switch states and
 * SELECT_OPTION into returnData, then hands it to returnScreenWithInvokedAction. Only the visually
 * impaired switch also changes the UI at once, recoloring the header and status bar.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.alnolix.ingp.uikit.PaymentSettingsOption
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.type.PaymentSettingScreen
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.type.putData
import com.alnolix.ingp.uikit.impl.view.custom.SettingItemCustomView
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment

internal class PaymentSettingFragment : BaseFragment() {
    /**
     * Live switch states: seeded from data in onViewCreated, overwritten by the switch listeners,
     * and read only by prepareDataToReturn when the screen returns.
     */
    private var isCheckedVisuallyImpairedMode = false
    private var isCheckedAllowCents = false
    private var isCheckedAuthorizationSetting = false

    /**
     * Bound by findViewById in onViewCreated; if the layout lacks an id the field stays null and
     * the matching ?.apply setup block is skipped.
     */
    private var settingCurrency: SettingItemCustomView? = null
    private var settingPaymentWithGratuity: SettingItemCustomView? = null
    private var settingReceipt: SettingItemCustomView? = null
    private var settingCashierId: SettingItemCustomView? = null
    private var settingVisuallyImpairedMode: SettingItemCustomView? = null
    private var settingAllowCents: SettingItemCustomView? = null
    private var settingAuthorization: SettingItemCustomView? = null

    companion object {
        /**
         * The map is stored in the arguments bundle as a Serializable under "data_key"; HashMap is
         * serializable, so the bundle can carry it.
         */
        fun newInstance(data: HashMap<String, *>): PaymentSettingFragment {
            val fragment = PaymentSettingFragment()
            val bundle = Bundle()
            bundle.putSerializable("data_key", data)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing value yields false, so each switch starts unchecked unless the caller passed
        // true.
        isCheckedVisuallyImpairedMode = data.getData(PaymentSettingScreen.PAYMENT_SETTING_VISUALLY_IMPAIRED_MODE) ?: false
        isCheckedAllowCents = data.getData(PaymentSettingScreen.PAYMENT_SETTING_ALLOW_CENTS) ?: false
        isCheckedAuthorizationSetting = data.getData(PaymentSettingScreen.PAYMENT_SETTING_AUTHORIZATION_SETTING) ?: false
        settingCurrency = view.findViewById(R.id.settingCurrency)
        settingPaymentWithGratuity = view.findViewById(R.id.settingPaymentWithGratuity)
        settingReceipt = view.findViewById(R.id.settingReceipt)
        settingCashierId = view.findViewById(R.id.settingCashierId)
        settingVisuallyImpairedMode = view.findViewById(R.id.settingVisuallyImpairedMode)
        settingAllowCents = view.findViewById(R.id.settingAllowCents)
        settingAuthorization = view.findViewById(R.id.settingAuthorization)

        // The views must be bound above before these calls, because both setup functions reach the
        // items only through the fields.
        setupAllPaymentSettingOption()
        setupAllPaymentSettingSwitchItem(isCheckedVisuallyImpairedMode, isCheckedAllowCents, isCheckedAuthorizationSetting)

        setupUiAction()
        updateHeaderCenterTitle(stringProvider?.getString("payment_setting_header", R.string.payment_setting_header))
    }

    override fun onProvideScreenId(): Screen {
        return PaymentSettingScreen
    }

    private fun setupUiAction() {
        // Only BACK gets a handler, attached to the header's left image; every other action in
        // uiActionList is ignored here.
        for (action in uiActionList) {
            when (action) {
                UiAction.BACK -> headerCustomView?.imgLeft?.let {
                    setupUiAction(it, action)
                }
                else -> null
            }
        }
    }

    private fun setupAllPaymentSettingOption() {
        settingCurrency?.apply {
            name = PaymentSettingsOption.CURRENCY
            tvTitle?.text = stringProvider?.getString("currency_title_text", R.string.currency_title_text)
            // The click forwards only when name is non-null; it was set two lines above, so each
            // item reports its own PaymentSettingsOption.
            setOnClickListener { name?.let { onOpenableSettingOptionClicked(it) } }
        }
        settingPaymentWithGratuity?.apply {
            name = PaymentSettingsOption.PAYMENT_WITH_GRATUITY
            tvTitle?.text = stringProvider?.getString("payment_with_gratuity_title_text", R.string.payment_with_gratuity_title_text)
            setOnClickListener { name?.let { onOpenableSettingOptionClicked(it) } }
        }
        settingReceipt?.apply {
            name = PaymentSettingsOption.RECEIPT_SETTING
            tvTitle?.text = stringProvider?.getString("receipt_setting_title_text", R.string.receipt_setting_title_text)
            tvDescription?.text = stringProvider?.getString("receipt_setting_description_text", R.string.receipt_setting_description_text)
            setOnClickListener { name?.let { onOpenableSettingOptionClicked(it) } }
        }
        settingCashierId?.apply {
            name = PaymentSettingsOption.CASHIER_ID
            tvTitle?.text = stringProvider?.getString("cashier_id_title_text", R.string.cashier_id_title_text)
            tvDescription?.text = stringProvider?.getString("cashier_id_description_text", R.string.cashier_id_description_text)
            setOnClickListener { name?.let { onOpenableSettingOptionClicked(it) } }
        }
    }

    private fun setupAllPaymentSettingSwitchItem(visuallyImpairedMode: Boolean, allowCents: Boolean, authorizationSetting: Boolean) {
        settingVisuallyImpairedMode?.apply {
            tvTitle?.text = stringProvider?.getString("visually_impaired_mode_title_text", R.string.visually_impaired_mode_title_text)
            switchItem?.apply {
                // isChecked is set before the listener is attached, so applying the initial value
                // does not run the recolor code below.
                isChecked = visuallyImpairedMode
                setOnCheckedChangeListener { _, isCheck ->
                    isCheckedVisuallyImpairedMode = isCheck
                    // Turning the switch on paints the header visuallyImpairedPrimaryColor and the
                    // status bar visuallyImpairedPrimaryDarkColor; turning it off restores the
                    // standard pair, with context here coming from the switch view.
                    if(isCheckedVisuallyImpairedMode) {
                        headerCustomView?.setBackgroundHeader(ContextCompat.getColor(context, R.color.visuallyImpairedPrimaryColor))
                        activity?.window?.statusBarColor = ContextCompat.getColor(context, R.color.visuallyImpairedPrimaryDarkColor)
                    } else {
                        headerCustomView?.setBackgroundHeader(ContextCompat.getColor(context, R.color.standardPrimaryColor))
                        activity?.window?.statusBarColor = ContextCompat.getColor(context, R.color.standardPrimaryDarkColor)
                    }
                }
            }
        }
        settingAllowCents?.apply {
            tvTitle?.text = stringProvider?.getString("allow_cents_title_text", R.string.allow_cents_title_text)
            tvDescription?.text = stringProvider?.getString("allow_cents_description_text", R.string.allow_cents_description_text)
            switchItem?.apply {
                isChecked = allowCents
                // This only records the choice with no visible effect; the value leaves the screen
                // through prepareDataToReturn.
                setOnCheckedChangeListener { _, isCheck ->
                    isCheckedAllowCents = isCheck
                }
            }
        }
        settingAuthorization?.apply {
            tvTitle?.text = stringProvider?.getString("authorisation_setting_title_text", R.string.authorisation_setting_title_text)
            switchItem?.apply {
                isChecked = authorizationSetting
                setOnCheckedChangeListener { _, isCheck ->
                    isCheckedAuthorizationSetting = isCheck
                }
            }
        }
    }

    /**
     * Stores the tapped option under the PAYMENT_SETTING_OPTION key's string value, then returns
     * at once, so one tap ends the screen.
     */
    internal fun onOpenableSettingOptionClicked(paymentSettingsOption: PaymentSettingsOption) {
        returnData[PaymentSettingScreen.PAYMENT_SETTING_OPTION.value] = paymentSettingsOption
        returnScreen()
    }

    /**
     * Switch states are written first so they travel with the option. For example, enabling Allow
     * cents and tapping Currency returns CURRENCY, allow cents true, the other two switches at
     * their current values, and SELECT_OPTION.
     */
    private fun returnScreen() {
        prepareDataToReturn()
        returnData[PaymentSettingScreen.SELECTED_UI_ACTION.value] = UiAction.SELECT_OPTION
        returnScreenWithInvokedAction(returnData)
    }

    /**
     * Writes the three current field values under the screen's keys with putData, so each return
     * carries the latest switch positions rather than the initial ones.
     */
    override fun prepareDataToReturn() {
        returnData.putData(PaymentSettingScreen.PAYMENT_SETTING_VISUALLY_IMPAIRED_MODE, isCheckedVisuallyImpairedMode)
        returnData.putData(PaymentSettingScreen.PAYMENT_SETTING_ALLOW_CENTS, isCheckedAllowCents)
        returnData.putData(PaymentSettingScreen.PAYMENT_SETTING_AUTHORIZATION_SETTING, isCheckedAuthorizationSetting)
    }
}
