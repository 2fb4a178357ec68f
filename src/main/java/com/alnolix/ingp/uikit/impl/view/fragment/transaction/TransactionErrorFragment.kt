/*
 * Shows a transaction failure screen whose title text is picked from the error code handed to the
 * fragment. A caller builds the fragment through newInstance, which packs a HashMap into the
 * arguments Bundle under "data_key". When a title is requested, getStringTitleMessage reads the
 * TRANSACTION_ERROR_CODE entry from `data`. transactionResponseCodeToStringResource then turns
 * that code into text through stringProvider, passing both a text key and a bundled string
 * resource id. onProvideScreenId ties the fragment to TransactionErrorScreen, the same object that
 * names the map key.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.transaction

import android.os.Bundle
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.TransactionErrorCode
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.TransactionErrorScreen
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseErrorFragment

/**
 * Overrides only the title lookup and the screen id; everything else is inherited from
 * BaseErrorFragment unchanged.
 */
class TransactionErrorFragment : BaseErrorFragment() {

    /**
     * Returns null when no usable code is present. Otherwise it returns whatever the mapping
     * produces, which can itself be null when stringProvider is null.
     */
    override fun getStringTitleMessage(): String? {
        // The key comes from TransactionErrorScreen, so whoever fills the data map must store the
        // code under key.value for a title to appear.
        val key = TransactionErrorScreen.TRANSACTION_ERROR_CODE
        // The safe cast yields null both when the entry is missing and when it holds something
        // other than a TransactionErrorCode, such as the code's name as a plain String; either
        // case falls through to the null return below.
        val transactionErrorCode = data[key.value] as? TransactionErrorCode
        // The return inside let leaves getStringTitleMessage itself, not just the lambda, so the
        // final null return only runs when the cast produced null.
        transactionErrorCode?.let {
            return transactionResponseCodeToStringResource(it)
        }
        // Reached only when the key is absent or its value is not a TransactionErrorCode.
        return null
    }

    /**
     * Maps each listed code to its own pair of text key and R.string id, with an else branch that
     * asks for the unknown_error text for any code not listed. Every branch calls through
     * stringProvider?., so a null provider makes the result null whatever the code is.
     */
    private fun transactionResponseCodeToStringResource(transactionErrorCode: TransactionErrorCode): String? {
        // Because the else branch makes this when exhaustive, a new TransactionErrorCode constant
        // compiles without its own branch and shows the unknown_error text until a case is added
        // above the else.
        return when (transactionErrorCode) {
            // In every branch the text key and the R.string id carry the same name, so a new case
            // should keep the two in step.
            TransactionErrorCode.ERROR_INJECT_KEY -> stringProvider?.getString(
                "error_inject_key",
                R.string.error_inject_key
            )

            // LOGON_ERROR reuses the message_inject_key_failed text rather than a key named after
            // logon.
            TransactionErrorCode.LOGON_ERROR -> stringProvider?.getString(
                "message_inject_key_failed",
                R.string.message_inject_key_failed
            )

            TransactionErrorCode.NO_LOGON_REQUIRED -> stringProvider?.getString(
                "no_logon_required",
                R.string.no_logon_required
            )

            TransactionErrorCode.STATE_ERROR -> stringProvider?.getString(
                "transaction_state_error",
                R.string.transaction_state_error
            )

            TransactionErrorCode.COMMUNICATION_ERROR -> stringProvider?.getString(
                "transaction_comms_error",
                R.string.transaction_comms_error
            )

            TransactionErrorCode.UNABLE_SEND_TO_HOST -> stringProvider?.getString(
                "transaction_unable_send_to_host",
                R.string.transaction_unable_send_to_host
            )

            TransactionErrorCode.NO_INTERNET -> stringProvider?.getString(
                "transaction_no_internet",
                R.string.transaction_no_internet
            )

            TransactionErrorCode.NO_CONNECTION -> stringProvider?.getString(
                "transaction_no_connection",
                R.string.transaction_no_connection
            )

            TransactionErrorCode.UNABLE_RECEIVE_HOST_RESPONSE -> stringProvider?.getString(
                "transaction_unable_receive_host_response",
                R.string.transaction_unable_receive_host_response
            )

            TransactionErrorCode.TRANSACTION_DECLINED -> stringProvider?.getString(
                "transaction_error_declined",
                R.string.transaction_error_declined
            )

            TransactionErrorCode.DO_REVERSAL_FAILED -> stringProvider?.getString(
                "transaction_reversal_failed",
                R.string.transaction_reversal_failed
            )

            TransactionErrorCode.DO_PENDING_ADVICE_FAILED -> stringProvider?.getString(
                "transaction_pending_advice_failed",
                R.string.transaction_pending_advice_failed
            )

            TransactionErrorCode.CARD_HAS_BEEN_REMOVED -> stringProvider?.getString(
                "transaction_card_has_been_removed",
                R.string.transaction_card_has_been_removed
            )

            TransactionErrorCode.TRANSACTION_NOT_FOUND -> stringProvider?.getString(
                "transaction_not_found",
                R.string.transaction_not_found
            )

            TransactionErrorCode.TRANSACTION_NOT_ALLOWED -> stringProvider?.getString(
                "transaction_not_allowed",
                R.string.transaction_not_allowed
            )

            TransactionErrorCode.BATCH_LOCKED -> stringProvider?.getString(
                "batch_locked",
                R.string.batch_locked
            )

            TransactionErrorCode.CARD_DECLINED -> stringProvider?.getString(
                "transaction_error_card_declined",
                R.string.transaction_error_card_declined
            )

            TransactionErrorCode.HOST_RESPONSE_PLEASE_CALL -> stringProvider?.getString(
                "host_response_please_call",
                R.string.host_response_please_call
            )

            TransactionErrorCode.HOST_RESPONSE_REFERRAL -> stringProvider?.getString(
                "host_response_referral",
                R.string.host_response_referral
            )

            TransactionErrorCode.HOST_RESPONSE_ERROR_CALL_HELP_SN -> stringProvider?.getString(
                "host_response_error_call_help_sn",
                R.string.host_response_error_call_help_sn
            )

            TransactionErrorCode.HOST_RESPONSE_DO_NOT_HONOR -> stringProvider?.getString(
                "host_response_do_not_honor",
                R.string.host_response_do_not_honor
            )

            // HOST_RESPONSE_ACCEPTED is routed through this same error screen and gets its own
            // host_response_accepted text.
            TransactionErrorCode.HOST_RESPONSE_ACCEPTED -> stringProvider?.getString(
                "host_response_accepted",
                R.string.host_response_accepted
            )

            TransactionErrorCode.HOST_RESPONSE_BALANCE_DUE -> stringProvider?.getString(
                "host_response_balance_due",
                R.string.host_response_balance_due
            )

            TransactionErrorCode.HOST_RESPONSE_ERROR_CALL_HELP_TR -> stringProvider?.getString(
                "host_response_error_call_help_tr",
                R.string.host_response_error_call_help_tr
            )

            TransactionErrorCode.HOST_RESPONSE_ERROR_CALL_HELP_AM -> stringProvider?.getString(
                "host_response_error_call_help_am",
                R.string.host_response_error_call_help_am
            )

            TransactionErrorCode.HOST_RESPONSE_ERROR_CALL_HELP_RE -> stringProvider?.getString(
                "host_response_error_call_help_re",
                R.string.host_response_error_call_help_re
            )

            TransactionErrorCode.HOST_RESPONSE_RE_ENTER_TRANSACTION -> stringProvider?.getString(
                "host_response_re_enter_transaction",
                R.string.host_response_re_enter_transaction
            )

            TransactionErrorCode.HOST_RESPONSE_ERROR_CALL_HELP_NT -> stringProvider?.getString(
                "host_response_error_call_help_nt",
                R.string.host_response_error_call_help_nt
            )

            TransactionErrorCode.HOST_RESPONSE_ERROR_CALL_HELP_FE -> stringProvider?.getString(
                "host_response_error_call_help_fe",
                R.string.host_response_error_call_help_fe
            )

            TransactionErrorCode.HOST_RESPONSE_CALL_HELP_NS -> stringProvider?.getString(
                "host_response_call_help_ns",
                R.string.host_response_call_help_ns
            )

            TransactionErrorCode.HOST_RESPONSE_PLEASE_CALL_LC -> stringProvider?.getString(
                "host_response_please_call_lc",
                R.string.host_response_please_call_lc
            )

            TransactionErrorCode.HOST_RESPONSE_PLEASE_CALL_CC -> stringProvider?.getString(
                "host_response_please_call_cc",
                R.string.host_response_please_call_cc
            )

            TransactionErrorCode.HOST_RESPONSE_DECLINED -> stringProvider?.getString(
                "host_response_declined",
                R.string.host_response_declined
            )

            TransactionErrorCode.HOST_RESPONSE_EXPIRED_CARD -> stringProvider?.getString(
                "host_response_expired_card",
                R.string.host_response_expired_card
            )

            TransactionErrorCode.HOST_RESPONSE_INCORRECT_PIN -> stringProvider?.getString(
                "host_response_incorrect_pin",
                R.string.host_response_incorrect_pin
            )

            TransactionErrorCode.HOST_RESPONSE_INVALID_TRANSACTION -> stringProvider?.getString(
                "host_response_invalid_transaction",
                R.string.host_response_invalid_transaction
            )

            TransactionErrorCode.HOST_RESPONSE_ERROR_CALL_HELP_DC -> stringProvider?.getString(
                "host_response_error_call_help_dc",
                R.string.host_response_error_call_help_dc
            )

            TransactionErrorCode.HOST_RESPONSE_RECONCILE_ERROR -> stringProvider?.getString(
                "host_response_reconcole_error",
                R.string.host_response_reconcole_error
            )

            TransactionErrorCode.HOST_RESPONSE_TRANS_NOT_FOUND -> stringProvider?.getString(
                "host_response_trans_not_found",
                R.string.host_response_trans_not_found
            )

            TransactionErrorCode.HOST_RESPONSE_DECLINED_CVV2 -> stringProvider?.getString(
                "host_response_declined_cvv2",
                R.string.host_response_declined_cvv2
            )

            TransactionErrorCode.HOST_RESPONSE_BAD_BATCH_NUMBER -> stringProvider?.getString(
                "host_response_bad_batch_number",
                R.string.host_response_bad_batch_number
            )

            TransactionErrorCode.HOST_RESPONSE_NO_CLOSED_SOC_SLOTS -> stringProvider?.getString(
                "host_response_no_closed_soc_slots",
                R.string.host_response_no_closed_soc_slots
            )

            TransactionErrorCode.HOST_RESPONSE_NO_SUSP_SOC_SLOTS -> stringProvider?.getString(
                "host_response_no_susp_soc_slots",
                R.string.host_response_no_susp_soc_slots
            )

            TransactionErrorCode.HOST_RESPONSE_BATCH_NOT_FOUND -> stringProvider?.getString(
                "host_response_batch_not_found",
                R.string.host_response_batch_not_found
            )

            TransactionErrorCode.HOST_RESPONSE_BAD_TERMINAL_ID -> stringProvider?.getString(
                "host_response_bad_terminal_id",
                R.string.host_response_bad_terminal_id
            )

            TransactionErrorCode.HOST_RESPONSE_ERROR_CALL_HELP_NA -> stringProvider?.getString(
                "host_response_error_call_help_na",
                R.string.host_response_error_call_help_na
            )

            TransactionErrorCode.HOST_RESPONSE_ERROR_CALL_HELP_SQ -> stringProvider?.getString(
                "host_response_error_call_help_sq",
                R.string.host_response_error_call_help_sq
            )

            TransactionErrorCode.HOST_RESPONSE_BATCH_TRANSFER_WAIT -> stringProvider?.getString(
                "host_response_batch_transfer_wait",
                R.string.host_response_batch_transfer_wait
            )

            // The SEL constant maps to the key and resource ending in _se, so a search for a _sel
            // resource will not find it.
            TransactionErrorCode.HOST_RESPONSE_ERROR_CALL_HELP_SEL -> stringProvider?.getString(
                "host_response_error_call_help_se",
                R.string.host_response_error_call_help_se
            )

            // The two offline decline codes, Z1 and Z3, each get a separate text key rather than
            // sharing one.
            TransactionErrorCode.HOST_RESPONSE_Z1_OFFLINE_DECLINED -> stringProvider?.getString(
                "host_response_z1_offline_declined",
                R.string.host_response_z1_offline_declined
            )

            TransactionErrorCode.HOST_RESPONSE_Z3_OFFLINE_DECLINED -> stringProvider?.getString(
                "host_response_z3_offline_declined",
                R.string.host_response_z3_offline_declined
            )

            // Last explicit case; any enum constant not matched above reaches the else branch and
            // the unknown_error text.
            TransactionErrorCode.HOST_RESPONSE_ACTIVITY_COUNT_LIMIT_EXCEEDED -> stringProvider?.getString(
                "host_response_activity_count_limit_exceeded",
                R.string.host_response_activity_count_limit_exceeded
            )

            else -> stringProvider?.getString("unknown_error", R.string.unknown_error)

        }
    }

    /**
     * Returns the TransactionErrorScreen object, the same one whose TRANSACTION_ERROR_CODE key
     * getStringTitleMessage reads, so the screen id and the data key come from one source.
     */
    override fun onProvideScreenId(): Screen {
        return TransactionErrorScreen
    }

    companion object {

        /**
         * The map goes into the Bundle as a Serializable, so every value in it must be
         * serializable for Android to save and restore the fragment's arguments. An entry that is
         * not serializable fails when that state is written.
         */
        fun newInstance(data: HashMap<String, *>): TransactionErrorFragment {
            return TransactionErrorFragment().apply {
                val args = Bundle()
                // The argument key is the literal "data_key", and any code that reads these
                // arguments must use the same string.
                args.putSerializable("data_key", data)
                // Assigning arguments inside apply, before the fragment is returned, puts the
                // Bundle in place before any transaction adds the fragment. This matters because
                // Android throws if arguments are set after the fragment is added and its state
                // has been saved.
                arguments = args
            }
        }
    }
}
