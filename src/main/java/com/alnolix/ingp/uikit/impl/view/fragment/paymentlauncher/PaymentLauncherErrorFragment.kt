/*
 * Shows an error screen for the payment launcher, with a title picked from an error code found in
 * the fragment's data map. newInstance stores the caller's map in the fragment arguments under
 * "data_key". getStringTitleMessage reads the code from the inherited data property and passes it
 * to a large when that turns each code into a localized string through the inherited
 * stringProvider. The arguments are set inside newInstance, before the fragment is attached, which
 * is when Android requires them. A missing map, a missing or wrongly typed code, or a missing
 * provider all end in a null title.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher

import android.os.Bundle
import com.alnolix.ingp.uikit.PaymentLauncherErrorCode
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.impl.type.PaymentLauncherErrorScreen
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseErrorFragment

/**
 * Adds only a screen id, a factory and the title lookup to BaseErrorFragment; other error-screen
 * behavior comes from the base class.
 */
class PaymentLauncherErrorFragment: BaseErrorFragment() {


    /**
     * Gives PaymentLauncherErrorScreen as the screen id. The same object also supplies the key,
     * PAYMENT_LAUNCHER_ERROR_CODE.value, that the title lookup uses on the data map, so the screen
     * type and the key come from one place.
     */
    override fun onProvideScreenId(): Screen {
        return PaymentLauncherErrorScreen
    }

    companion object {
        /**
         * Takes a HashMap rather than a plain Map because HashMap is Serializable, which
         * putSerializable needs. The values put in the map must also be Serializable, or writing
         * the Bundle out later (for example when Android saves the fragment's state) fails.
         */
        fun newInstance(data: HashMap<String, *>): PaymentLauncherErrorFragment {
            return PaymentLauncherErrorFragment().apply {
                arguments = Bundle().apply {
                    // Any code that reads this map back must use the same "data_key" literal,
                    // since nothing else links the writer and the reader.
                    putSerializable("data_key", data)
                }
            }
        }
    }
    /**
     * Returns null in each of these cases: data is null, the key is absent, or the value is not a
     * PaymentLauncherErrorCode. For example, storing the String "CARD_DECLINED" instead of the
     * enum constant gives null, because the safe cast as? turns a type mismatch into null rather
     * than throwing. Only a real enum value reaches the mapping below.
     */
    override fun getStringTitleMessage(): String? {
        return ( data?.get(PaymentLauncherErrorScreen.PAYMENT_LAUNCHER_ERROR_CODE.value) as? PaymentLauncherErrorCode)?.let { paymentLauncherResponseCodeToStringResource(it) }
    }

    /**
     * Every branch calls stringProvider.getString with two things: a name that is the enum
     * constant in lowercase with a "payment_launcher_" prefix, and the R.string id with that same
     * name. Adding a constant therefore means adding a string resource with the matching name.
     * Because stringProvider is nullable, the whole result is null when no provider is present.
     */
    private fun paymentLauncherResponseCodeToStringResource(errorCode: PaymentLauncherErrorCode): String? {
        // Because of the else branch, this when compiles even if PaymentLauncherErrorCode gains
        // new constants. Any constant without its own branch silently shows the unknown_error
        // text, so the compiler will not point out a missing mapping.
        return when (errorCode) {
            // Each power-up failure variant (allow retry, fallback cless, fallback icc) has its
            // own string, so the user sees a different next step for each one.
            PaymentLauncherErrorCode.POWERUP_FAIL_ALLOW_RETRY -> stringProvider?.getString("payment_launcher_powerup_fail_allow_retry", R.string.payment_launcher_powerup_fail_allow_retry)
            PaymentLauncherErrorCode.POWERUP_FAIL_FALLBACK_CLESS -> stringProvider?.getString("payment_launcher_powerup_fail_fallback_cless", R.string.payment_launcher_powerup_fail_fallback_cless)
            PaymentLauncherErrorCode.POWERUP_FAIL_FALLBACK_ICC -> stringProvider?.getString("payment_launcher_powerup_fail_fallback_icc", R.string.payment_launcher_powerup_fail_fallback_icc)
            PaymentLauncherErrorCode.ACTIVATE_FAIL_ALLOW_RETRY -> stringProvider?.getString("payment_launcher_activate_fail_allow_retry", R.string.payment_launcher_activate_fail_allow_retry)
            PaymentLauncherErrorCode.ACTIVATE_FAIL_FALLBACK_ICC -> stringProvider?.getString("payment_launcher_activate_fail_fallback_icc", R.string.payment_launcher_activate_fail_fallback_icc)
            PaymentLauncherErrorCode.ACTIVATE_FAIL_FALLBACK_CLESS -> stringProvider?.getString("payment_launcher_activate_fail_fallback_cless", R.string.payment_launcher_activate_fail_fallback_cless)
            PaymentLauncherErrorCode.STATE_ERROR -> stringProvider?.getString("payment_launcher_state_error", R.string.payment_launcher_state_error)
            PaymentLauncherErrorCode.INVALID_PARAMETER -> stringProvider?.getString("payment_launcher_invalid_parameter", R.string.payment_launcher_invalid_parameter)
            PaymentLauncherErrorCode.RESULT_BUSY -> stringProvider?.getString("payment_launcher_result_busy", R.string.payment_launcher_result_busy)
            PaymentLauncherErrorCode.RESULT_SERVER -> stringProvider?.getString("payment_launcher_result_server", R.string.payment_launcher_result_server)
            PaymentLauncherErrorCode.RESULT_NOAPP_ALLOW_RETRY -> stringProvider?.getString("payment_launcher_result_noapp_allow_retry", R.string.payment_launcher_result_noapp_allow_retry)
            PaymentLauncherErrorCode.RESULT_NOAPP_FALLBACK_CLESS -> stringProvider?.getString("payment_launcher_result_noapp_fallback_cless", R.string.payment_launcher_result_noapp_fallback_cless)
            PaymentLauncherErrorCode.RESULT_NOAPP_FALLBACK_ICC -> stringProvider?.getString("payment_launcher_result_noapp_fallback_icc", R.string.payment_launcher_result_noapp_fallback_icc)
            PaymentLauncherErrorCode.RESULT_NOPUBKEY -> stringProvider?.getString("payment_launcher_result_nopubkey", R.string.payment_launcher_result_nopubkey)
            PaymentLauncherErrorCode.RESULT_EXPIRY -> stringProvider?.getString("payment_launcher_result_expiry", R.string.payment_launcher_result_expiry)
            PaymentLauncherErrorCode.RESULT_FLASHCARD -> stringProvider?.getString("payment_launcher_result_flashcard", R.string.payment_launcher_result_flashcard)
            PaymentLauncherErrorCode.RESULT_STOP -> stringProvider?.getString("payment_launcher_result_stop", R.string.payment_launcher_result_stop)
            PaymentLauncherErrorCode.RESULT_REPOWERICC -> stringProvider?.getString("payment_launcher_result_repowericc", R.string.payment_launcher_result_repowericc)
            PaymentLauncherErrorCode.RESULT_REFUSESERVICE -> stringProvider?.getString("payment_launcher_result_refuseservice", R.string.payment_launcher_result_refuseservice)
            PaymentLauncherErrorCode.RESULT_CARDLOCK -> stringProvider?.getString("payment_launcher_result_cardlock", R.string.payment_launcher_result_cardlock)
            PaymentLauncherErrorCode.RESULT_APPLOCK -> stringProvider?.getString("payment_launcher_result_applock", R.string.payment_launcher_result_applock)
            PaymentLauncherErrorCode.RESULT_EXCEED_CTLMT -> stringProvider?.getString("payment_launcher_result_exceed_ctlmt", R.string.payment_launcher_result_exceed_ctlmt)
            // The APDU search and read failures each come in three variants (allow retry, fallback
            // icc, fallback cless), and every variant needs its own resource entry.
            PaymentLauncherErrorCode.RESULT_APDU_ERROR_SEARCHING_CARD_ALLOW_RETRY -> stringProvider?.getString("payment_launcher_result_apdu_error_searching_card_allow_retry", R.string.payment_launcher_result_apdu_error_searching_card_allow_retry)
            PaymentLauncherErrorCode.RESULT_APDU_ERROR_SEARCHING_CARD_FALLBACK_ICC -> stringProvider?.getString("payment_launcher_result_apdu_error_searching_card_fallback_icc", R.string.payment_launcher_result_apdu_error_searching_card_fallback_icc)
            PaymentLauncherErrorCode.RESULT_APDU_ERROR_SEARCHING_CARD_FALLBACK_CLESS -> stringProvider?.getString("payment_launcher_result_apdu_error_searching_card_fallback_cless", R.string.payment_launcher_result_apdu_error_searching_card_fallback_cless)
            PaymentLauncherErrorCode.RESULT_APDU_ERROR_READING_CARD_ALLOW_RETRY -> stringProvider?.getString("payment_launcher_result_apdu_error_reading_card_allow_retry", R.string.payment_launcher_result_apdu_error_reading_card_allow_retry)
            PaymentLauncherErrorCode.RESULT_APDU_ERROR_READING_CARD_FALLBACK_CLESS -> stringProvider?.getString("payment_launcher_result_apdu_error_reading_card_fallback_cless", R.string.payment_launcher_result_apdu_error_reading_card_fallback_cless)
            PaymentLauncherErrorCode.RESULT_APDU_ERROR_READING_CARD_FALLBACK_ICC -> stringProvider?.getString("payment_launcher_result_apdu_error_reading_card_fallback_icc", R.string.payment_launcher_result_apdu_error_reading_card_fallback_icc)
            PaymentLauncherErrorCode.RESULT_APDU_STATUS_ERROR -> stringProvider?.getString("payment_launcher_result_apdu_status_error", R.string.payment_launcher_result_apdu_status_error)
            PaymentLauncherErrorCode.RESULT_ALL_FLASH_CARD -> stringProvider?.getString("payment_launcher_result_all_flash_card", R.string.payment_launcher_result_all_flash_card)
            PaymentLauncherErrorCode.RESULT_AMOUNT_EMPTY -> stringProvider?.getString("payment_launcher_result_amount_empty", R.string.payment_launcher_result_amount_empty)
            PaymentLauncherErrorCode.RESULT_MISSING_TAGS -> stringProvider?.getString("payment_launcher_result_missing_tags", R.string.payment_launcher_result_missing_tags)
            PaymentLauncherErrorCode.RESULT_FALLFORWARD_SWIPE_TO_CONTACT_CLESS_CARD -> stringProvider?.getString("payment_launcher_result_fallforward_swipe_to_contact_cless_card", R.string.payment_launcher_result_fallforward_swipe_to_contact_cless_card)
            // The search-card retry codes, and the codes after them, use names without the RESULT_
            // prefix. They follow the same naming rule for their resource names.
            PaymentLauncherErrorCode.SEARCH_CARD_FAIL_RETRY -> stringProvider?.getString("payment_launcher_search_card_fail_retry", R.string.payment_launcher_search_card_fail_retry)
            PaymentLauncherErrorCode.SEARCH_CARD_FAIL_RETRY_WITH_ICC -> stringProvider?.getString("payment_launcher_search_card_fail_retry_with_icc", R.string.payment_launcher_search_card_fail_retry_with_icc)
            PaymentLauncherErrorCode.CARD_REMOVED -> stringProvider?.getString("payment_launcher_card_removed", R.string.payment_launcher_card_removed)
            PaymentLauncherErrorCode.SYSTEM_ERROR -> stringProvider?.getString("payment_launcher_system_error", R.string.payment_launcher_system_error)
            PaymentLauncherErrorCode.EMPTY_AMOUNT -> stringProvider?.getString("payment_launcher_empty_amount", R.string.payment_launcher_empty_amount)
            PaymentLauncherErrorCode.READ_CARD_FAILED -> stringProvider?.getString("payment_launcher_read_card_failed", R.string.payment_launcher_read_card_failed)
            PaymentLauncherErrorCode.CARD_NOT_SUPPORTED -> stringProvider?.getString("payment_launcher_card_not_supported", R.string.payment_launcher_card_not_supported)
            // CARD_LOCK, APP_LOCK, EXCEED_LIMIT and CARD_EXPIRED each have RESULT_ counterparts
            // above (RESULT_CARDLOCK, RESULT_APPLOCK, RESULT_EXCEED_CTLMT, RESULT_EXPIRY), and
            // each has a separate resource. A wording change has to be made in both places if both
            // should match.
            PaymentLauncherErrorCode.CARD_LOCK -> stringProvider?.getString("payment_launcher_card_lock", R.string.payment_launcher_card_lock)
            PaymentLauncherErrorCode.APP_LOCK -> stringProvider?.getString("payment_launcher_app_lock", R.string.payment_launcher_app_lock)
            PaymentLauncherErrorCode.EXCEED_LIMIT -> stringProvider?.getString("payment_launcher_exceed_limit", R.string.payment_launcher_exceed_limit)
            PaymentLauncherErrorCode.CARD_EXPIRED -> stringProvider?.getString("payment_launcher_card_expired", R.string.payment_launcher_card_expired)
            PaymentLauncherErrorCode.SWIPE_FAIL -> stringProvider?.getString("payment_launcher_swipe_fail", R.string.payment_launcher_swipe_fail)
            PaymentLauncherErrorCode.INSERT_FAIL -> stringProvider?.getString("payment_launcher_insert_fail", R.string.payment_launcher_insert_fail)
            PaymentLauncherErrorCode.CLESS_FAIL -> stringProvider?.getString("payment_launcher_cless_fail", R.string.payment_launcher_cless_fail)
            PaymentLauncherErrorCode.CANCELLED -> stringProvider?.getString("payment_launcher_cancelled", R.string.payment_launcher_cancelled)
            PaymentLauncherErrorCode.INVALID_AMOUNT -> stringProvider?.getString("payment_launcher_invalid_amount", R.string.payment_launcher_invalid_amount)
            PaymentLauncherErrorCode.INVALID_PAN -> stringProvider?.getString("payment_launcher_invalid_pan", R.string.payment_launcher_invalid_pan)

            // The branches from here to APPLICATION_BLOCKED follow the same pattern: one constant,
            // one name key and one R.string id.
            PaymentLauncherErrorCode.CARD_DECLINED -> stringProvider?.getString("payment_launcher_card_declined", R.string.payment_launcher_card_declined)
            PaymentLauncherErrorCode.INSERT_OR_TAP_CARD -> stringProvider?.getString("payment_launcher_insert_or_tap_card", R.string.payment_launcher_insert_or_tap_card)
            // Acquirer and operation configuration codes are shown as titles in the same way as
            // card errors. Nothing in this method tells the different kinds of error apart.
            PaymentLauncherErrorCode.ACQUIRER_UNSUPPORTED_ANY_OPERATION -> stringProvider?.getString("payment_launcher_acquirer_unsupported_any_operation", R.string.payment_launcher_acquirer_unsupported_any_operation)
            PaymentLauncherErrorCode.OPERATION_MISSING_PASSWORD_CONFIG -> stringProvider?.getString("payment_launcher_operation_missing_password_config", R.string.payment_launcher_operation_missing_password_config)
            // The transaction lookup and void codes map to three separate strings: not found, not
            // allowed to void, and already voided.
            PaymentLauncherErrorCode.TRANSACTION_NOT_FOUND -> stringProvider?.getString("payment_launcher_transaction_not_found", R.string.payment_launcher_transaction_not_found)
            PaymentLauncherErrorCode.TRANSACTION_NOT_ALLOWED_TO_VOID -> stringProvider?.getString("payment_launcher_transaction_not_allowed_to_void", R.string.payment_launcher_transaction_not_allowed_to_void)
            PaymentLauncherErrorCode.TRANSACTION_VOIDED -> stringProvider?.getString("payment_launcher_transaction_voided", R.string.payment_launcher_transaction_voided)
            // APPLICATION_BLOCKED is the last code with its own branch. Any code after it in this
            // list must be added above the else branch, or it will show the generic text.
            PaymentLauncherErrorCode.APPLICATION_BLOCKED -> stringProvider?.getString("payment_launcher_application_blocked", R.string.payment_launcher_application_blocked)
            
            
            else -> stringProvider?.getString("unknown_error", R.string.unknown_error)
            
            
        }
    }

}
