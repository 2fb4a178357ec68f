/*
 * Shows a warning screen whose title text is picked from a warning code held in the inherited
 * `data` map, looked up with `WarningScreen` keys. `onViewCreated` reads the warning type, sends
 * control to the payment-launcher or transaction title updater, then sets the icon and the header,
 * and binds the OK and CANCEL buttons from `uiActionList`. `handleUiActionView` sets the labels on
 * those buttons. Each visible text is fetched through `stringProvider` with a string key and a
 * fallback resource id; if `stringProvider` is null the call yields null and the text comes out
 * empty.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.common

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.alnolix.ingp.uikit.PaymentLauncherWarningCode
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.TransactionLogicWarningCode
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.WarningScreen
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment

internal class WarningFragment : BaseFragment() {

    companion object {
        /**
         * The map goes into the arguments as a single Serializable entry under "data_key", so
         * every value in it must also be serializable or saving the bundle fails.
         */
        fun newInstance(data: HashMap<String, *>): WarningFragment {
            val fragment = WarningFragment()
            val bundle = Bundle()
            bundle.putSerializable("data_key", data)
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val warningTitle = view.findViewById<TextView>(R.id.textViewWarningScreenMessage)
        // The `!!` checks throw a NullPointerException at once if the inflated layout lacks one of
        // these ids.
        val imgContent = view.findViewById<ImageView>(R.id.imageViewWarningScreen)!!
        val buttonWarningScreenConfirm = view.findViewById<Button>(R.id.buttonWarningScreenConfirm)!!
        val buttonWarningScreenCancel = view.findViewById<Button>(R.id.buttonWarningScreenCancel)!!

        // The safe cast turns a missing key, or a value of another type, into null; then neither
        // title updater runs and the title keeps whatever text the layout gave it.
        val warningType = data[WarningScreen.WARNING_TYPE.value] as? WarningScreen.WarningType
        warningType?.let {
            // call type then update warning content by code
            when (it) {
                WarningScreen.WarningType.TYPE_PAYMENT_LAUNCHER -> updatePaymentLauncherWarningTitle(view)
                WarningScreen.WarningType.TYPE_TRANSACTION -> updateTransactionWarningTitle(view)
            }
        }

        imgContent.setImageResource(R.drawable.ui_kit_common_ic_warning)
        // With a null `stringProvider` the header update receives null rather than the fallback
        // resource.
        updateHeaderCenterTitle(
            stringProvider?.getString(
                "waring_header_text",
                R.string.warning_header_text
            )
        )

        // Only OK and CANCEL are bound, to the confirm and cancel buttons; any other action is
        // ignored. If the list holds OK twice, `setupUiAction` runs twice on the same button.
        uiActionList.forEach {
            when (it) {
                UiAction.OK -> {
                    setupUiAction(buttonWarningScreenConfirm, it)
                }

                UiAction.CANCEL -> {
                    setupUiAction(buttonWarningScreenCancel, it)
                }

                else -> {}
            }
        }
    }

    /**
     * Reads the code under `PAYMENT_LAUNCHER_WARNING_CODE`; a missing code or a code of the wrong
     * type leaves the title unchanged.
     */
    private fun updatePaymentLauncherWarningTitle(view: View) {
        val tvTitle = view.findViewById<TextView>(R.id.textViewWarningScreenTitle)!!
        val warningCode =
            data[WarningScreen.PAYMENT_LAUNCHER_WARNING_CODE.value] as? PaymentLauncherWarningCode
        warningCode?.let {
            // The `when` covers each `PaymentLauncherWarningCode` constant, and each branch
            // returns the provider's string for its own key. For example `UNSUPPORTED_CARD` looks
            // up "warning_unsupported_card", with `R.string.warning_unsupported_card` as the
            // fallback.
            tvTitle.text = when (it) {
                // This key and resource are the same ones the transaction path uses for its own
                // `ERROR_PLS_TAP_CARD_AGAIN`, so both paths show the same text.
                PaymentLauncherWarningCode.ERROR_PLS_TAP_CARD_AGAIN -> stringProvider?.getString(
                    "warning_please_tap_card_again",
                    R.string.warning_please_tap_card_again
                )

                PaymentLauncherWarningCode.FALL_FORWARD_READ_CARD -> stringProvider?.getString(
                    "warning_fall_forward_read_card",
                    R.string.warning_fall_forward_read_card
                )

                PaymentLauncherWarningCode.FALL_FORWARD_SEARCH_CARD -> stringProvider?.getString(
                    "warning_fall_forward_search_card",
                    R.string.warning_fall_forward_search_card
                )

                PaymentLauncherWarningCode.OTHER -> stringProvider?.getString(
                    "warning_other",
                    R.string.warning_other
                )

                PaymentLauncherWarningCode.FALLBACK_READ_CARD -> stringProvider?.getString(
                    "warning_fall_back_read_card",
                    R.string.warning_fall_back_read_card
                )

                PaymentLauncherWarningCode.FALLBACK_SEARCH_CARD -> stringProvider?.getString(
                    "warning_fall_back_search_card",
                    R.string.warning_fall_back_search_card
                )

                PaymentLauncherWarningCode.READ_CARD_FAIL_TRY_AGAIN -> stringProvider?.getString(
                    "warning_read_card_fail_try_again",
                    R.string.warning_read_card_fail_try_again
                )

                PaymentLauncherWarningCode.SEARCH_CARD_FAIL_TRY_AGAIN -> stringProvider?.getString(
                    "warning_search_card_fail_try_again",
                    R.string.warning_search_card_fail_try_again
                )

                PaymentLauncherWarningCode.UNSUPPORTED_CARD -> stringProvider?.getString(
                    "warning_unsupported_card",
                    R.string.warning_unsupported_card
                )

                PaymentLauncherWarningCode.PRESENT_ONE_CARD_ONLY -> stringProvider?.getString(
                    "please_present_one_card_only",
                    R.string.please_present_one_card_only
                )

                PaymentLauncherWarningCode.EMV_RESULT_REPOWERICC -> stringProvider?.getString(
                    "warning_emv_result_repowericc",
                    R.string.warning_emv_result_repowericc
                )
            }
        }
    }

    /**
     * Works like the payment-launcher updater, but reads `TRANSACTION_WARNING_CODE` and maps
     * `TransactionLogicWarningCode` values. A value stored under the other code key is not found
     * here.
     */
    private fun updateTransactionWarningTitle(view: View) {
        val tvTitle = view.findViewById<TextView>(R.id.textViewWarningScreenTitle)!!
        val warningCode =
            data[WarningScreen.TRANSACTION_WARNING_CODE.value] as? TransactionLogicWarningCode
        warningCode?.let {
            tvTitle.text = when (it) {
                TransactionLogicWarningCode.ERROR_PLS_SEE_PHONE -> stringProvider?.getString(
                    "warning_please_see_phone",
                    R.string.warning_please_see_phone
                )

                TransactionLogicWarningCode.ERROR_PLS_TAP_CARD_AGAIN -> stringProvider?.getString(
                    "warning_please_tap_card_again",
                    R.string.warning_please_tap_card_again
                )

                TransactionLogicWarningCode.FALL_FORWARD_CLESS_TO_CONTACT_CARD_FAILED -> stringProvider?.getString(
                    "warning_fall_forward_cless_to_contact_card_failed",
                    R.string.warning_fall_forward_cless_to_contact_card_failed
                )

                TransactionLogicWarningCode.UNSUPPORTED_CARD -> stringProvider?.getString(
                    "warning_unsupported_card",
                    R.string.warning_unsupported_card
                )

                // `OTHER` shares "warning_other" with the payment-launcher mapping.
                TransactionLogicWarningCode.OTHER -> stringProvider?.getString(
                    "warning_other",
                    R.string.warning_other
                )
            }
        }
    }

    /**
     * Runs the base handling first, then replaces the label for OK and CANCEL. The safe cast skips
     * views that are not a `Button`, and actions other than these two keep their base behaviour.
     */
    override fun handleUiActionView(view: View, uiAction: UiAction) {
        super.handleUiActionView(view, uiAction)
        when (uiAction) {
            UiAction.OK -> {
                (view as? Button)?.run {
                    text = stringProvider?.getString(
                        "warning_button_confirm_text",
                        R.string.warning_button_confirm_text
                    )
                }
            }

            UiAction.CANCEL -> {
                (view as? Button)?.run {
                    text = stringProvider?.getString(
                        "warning_button_cancel_text",
                        R.string.warning_button_cancel_text
                    )
                }
            }
            else -> {}
        }
    }

    /**
     * Returns the same `WarningScreen` object whose keys are used above to read the warning type
     * and the two code entries.
     */
    override fun onProvideScreenId(): Screen {
        return WarningScreen
    }
}
