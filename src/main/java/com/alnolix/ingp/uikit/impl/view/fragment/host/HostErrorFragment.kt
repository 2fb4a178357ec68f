/*
 * Turns a host error code found in the screen's data map into the title text of an error screen.
 * The class builds on BaseErrorFragment and overrides two hooks: one supplies the title message,
 * the other names the screen as HostErrorScreen. For the title, it reads the HOST_ERROR_CODE entry
 * from data. If that entry is a HostErrorCode, a large when maps it to a text key and a bundled
 * resource id, and stringProvider resolves the pair. Instances are built through newInstance,
 * which stores a map in the fragment's arguments under "data_key".
 */
package com.alnolix.ingp.uikit.impl.view.fragment.host

import android.os.Bundle
import com.alnolix.ingp.uikit.HostErrorCode
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.impl.type.HostErrorScreen
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseErrorFragment

class HostErrorFragment : BaseErrorFragment() {
    /**
     * Returns null in three cases: the HOST_ERROR_CODE key is absent, its value is not a
     * HostErrorCode, or stringProvider is null. Any caller of this override must therefore accept
     * a null title.
     */
    override fun getStringTitleMessage(): String? {
        // A key that is present but mapped to null gives the same result as an absent key, because
        // the safe cast below turns null into null.
        val hostErrorCode = if (data.containsKey(HostErrorScreen.HOST_ERROR_CODE.value)) {
            // The safe cast means a value of any other type, such as an Int or a String, gives
            // null instead of throwing ClassCastException, and the screen simply gets no title
            // from this method.
            data[HostErrorScreen.HOST_ERROR_CODE.value] as? HostErrorCode
        } else {
            null
        }
        // let runs the lookup only for a non-null code; otherwise null is returned without
        // touching stringProvider.
        return hostErrorCode?.let { hostResponseCodeToStringResource(it)}
    }

    /**
     * The screen id is the HostErrorScreen object itself, the same type whose HOST_ERROR_CODE key
     * is read above, so the data this fragment expects is tied to that screen type.
     */
    override fun onProvideScreenId(): Screen = HostErrorScreen


    /**
     * Each branch passes two things to getString: a text key and a fallback resource id. The key
     * usually equals the lowercased enum name and matches the resource name, but not always, so a
     * new entry must spell out both rather than derive one from the other. Every branch goes
     * through stringProvider?., so a null provider makes each branch, the fallback one included,
     * yield null rather than the bundled text.
     */
    private fun hostResponseCodeToStringResource(hostErrorCode: HostErrorCode): String? {
        // Looks up the localized string by key, with the bundled resource as the default
        val stringResource = when (hostErrorCode) {
            HostErrorCode.TRANSACTION_DECLINED -> stringProvider?.getString("transaction_declined", R.string.transaction_declined)
            HostErrorCode.CONTACT_TO_CARD_ISSUER -> stringProvider?.getString("contact_to_card_issuer", R.string.contact_to_card_issuer)
            HostErrorCode.REFER_TO_CARD_ISSUER_SPECIAL_CONDITION -> stringProvider?.getString("refer_to_card_issuer_special_condition", R.string.refer_to_card_issuer_special_condition)
            HostErrorCode.FORMAT_ERROR -> stringProvider?.getString("format_error", R.string.format_error)
            HostErrorCode.PICK_UP_CARD -> stringProvider?.getString("pick_up_card", R.string.pick_up_card)
            HostErrorCode.DO_NOT_HONOUR -> stringProvider?.getString("do_not_honour", R.string.do_not_honour)
            HostErrorCode.PICK_UP_CARD_SPECIAL_CONDITION -> stringProvider?.getString("pick_up_card_special_condition", R.string.pick_up_card_special_condition)
            HostErrorCode.HONOUR_WITH_IDENTIFICATION -> stringProvider?.getString("honour_with_identification", R.string.honour_with_identification)
            HostErrorCode.REQUEST_IN_PROGRESS -> stringProvider?.getString("request_in_progress", R.string.request_in_progress)
            HostErrorCode.APPROVED_PARTIAL -> stringProvider?.getString("approved_partial", R.string.approved_partial)
            HostErrorCode.APPROVED_VIP -> stringProvider?.getString("approved_vip", R.string.approved_vip)
            HostErrorCode.INVALID_TRANSACTION -> stringProvider?.getString("invalid_transaction", R.string.invalid_transaction)
            // Here the key and the resource name differ: the key is "invalid_amount", while the
            // bundled default is R.string.host_invalid_amount.
            HostErrorCode.INVALID_AMOUNT -> stringProvider?.getString("invalid_amount", R.string.host_invalid_amount)
            HostErrorCode.INVALID_CARD_NUMBER -> stringProvider?.getString("invalid_card_number", R.string.invalid_card_number)
            HostErrorCode.NO_SUCH_ISSUER -> stringProvider?.getString("no_such_issuer", R.string.no_such_issuer)
            HostErrorCode.RE_ENTER_TRANSACTION -> stringProvider?.getString("re_enter_transaction", R.string.re_enter_transaction)
            HostErrorCode.INVALID_RESPONSE -> stringProvider?.getString("invalid_response", R.string.invalid_response)
            HostErrorCode.CARD_NOT_INITIALIZED -> stringProvider?.getString("card_not_initialized", R.string.card_not_initialized)
            HostErrorCode.SUSPECTED_MALFUNCTION -> stringProvider?.getString("suspected_malfunction", R.string.suspected_malfunction)
            HostErrorCode.CAN_NOT_FIND_ORIGINAL_TRANSACTION -> stringProvider?.getString("can_not_find_original_transaction", R.string.can_not_find_original_transaction)
            HostErrorCode.BANK_NOT_SUPPORTED -> stringProvider?.getString("bank_not_supported", R.string.bank_not_supported)
            HostErrorCode.EXPIRED_CARD_PICK_UP -> stringProvider?.getString("expired_card_pick_up", R.string.expired_card_pick_up)
            HostErrorCode.SUSPECTED_FRAUD_PICK_UP -> stringProvider?.getString("suspected_fraud_pick_up", R.string.suspected_fraud_pick_up)
            HostErrorCode.FRAUD -> stringProvider?.getString("fraud", R.string.fraud)
            HostErrorCode.RESTRICTED_CARD_PICK_UP -> stringProvider?.getString("restricted_card_pick_up", R.string.restricted_card_pick_up)
            HostErrorCode.PIN_TRIES_EXCEEDED -> stringProvider?.getString("pin_tries_exceeded", R.string.pin_tries_exceeded)
            HostErrorCode.NO_CREDIT_ACCOUNT -> stringProvider?.getString("no_credit_account", R.string.no_credit_account)
            HostErrorCode.FUNCTION_NOT_SUPPORT -> stringProvider?.getString("function_not_support", R.string.function_not_support)
            HostErrorCode.LOST_CARD -> stringProvider?.getString("lost_card", R.string.lost_card)
            HostErrorCode.NO_UNIVERSAL_ACCOUNT -> stringProvider?.getString("no_universal_account", R.string.no_universal_account)
            HostErrorCode.STOLEN_CARD -> stringProvider?.getString("stolen_card", R.string.stolen_card)
            HostErrorCode.FALLBACK_NOT_ALLOWED -> stringProvider?.getString("fallback_not_allowed", R.string.fallback_not_allowed)
            HostErrorCode.NOT_SUFFICIENT_FUNDS -> stringProvider?.getString("not_sufficient_funds", R.string.not_sufficient_funds)
            HostErrorCode.NO_CHECK_ACCOUNT -> stringProvider?.getString("no_check_account", R.string.no_check_account)

            HostErrorCode.NO_SAVINGS_ACCOUNT -> stringProvider?.getString("no_savings_account", R.string.no_savings_account)

            HostErrorCode.EXPIRED_CARD -> stringProvider?.getString("expired_card", R.string.expired_card)

            HostErrorCode.INCORRECT_PIN -> stringProvider?.getString("incorrect_pin", R.string.incorrect_pin)

            HostErrorCode.NO_CARD_RECORD -> stringProvider?.getString("no_card_record", R.string.no_card_record)

            HostErrorCode.TRANSACTION_NOT_PERMITTED_TO_CARDHOLDER -> stringProvider?.getString("transaction_not_permitted_to_cardholder", R.string.transaction_not_permitted_to_cardholder)

            HostErrorCode.SUSPECTED_FRAUD -> stringProvider?.getString("suspected_fraud", R.string.suspected_fraud)

            HostErrorCode.CALL_BANK -> stringProvider?.getString("call_bank", R.string.call_bank)

            HostErrorCode.EXCEEDS_WITHDRAWAL_LIMIT -> stringProvider?.getString("exceeds_withdrawal_limit", R.string.exceeds_withdrawal_limit)

            HostErrorCode.RESTRICTED_CARD -> stringProvider?.getString("restricted_card", R.string.restricted_card)

            HostErrorCode.SECURITY_VIOLATION -> stringProvider?.getString("security_violation", R.string.security_violation)

            HostErrorCode.ORIGINAL_AMOUNT_INCORRECT -> stringProvider?.getString("original_amount_incorrect", R.string.original_amount_incorrect)

            HostErrorCode.EXCEEDS_WITHDRAWAL_FREQUENCY -> stringProvider?.getString("exceeds_withdrawal_frequency", R.string.exceeds_withdrawal_frequency)

            HostErrorCode.ISSUER_RESPONSE_TIMED_OUT -> stringProvider?.getString("issuer_response_timed_out", R.string.issuer_response_timed_out)

            HostErrorCode.INTERVENE_BANK_APPROVAL_REQUIRED -> stringProvider?.getString("intervene_bank_approval_required", R.string.intervene_bank_approval_required)

            HostErrorCode.BAD_CVV2 -> stringProvider?.getString("bad_cvv2", R.string.bad_cvv2)

            HostErrorCode.BAD_BATCH_NUMBER -> stringProvider?.getString("bad_batch_number", R.string.bad_batch_number)

            HostErrorCode.WRONG_FORMAT_OF_CUSTOMER -> stringProvider?.getString("wrong_format_of_customer", R.string.wrong_format_of_customer)

            HostErrorCode.PREPAID_CODE_NOT_FOUND -> stringProvider?.getString("prepaid_code_not_found", R.string.prepaid_code_not_found)

            HostErrorCode.CUSTOMER_CONFIRMATION -> stringProvider?.getString("customer_confirmation", R.string.customer_confirmation)

            HostErrorCode.ENTER_PIN -> stringProvider?.getString("enter_pin", R.string.enter_pin)

            HostErrorCode.APPRV_CALL_AMEX -> stringProvider?.getString("apprv_call_amex", R.string.apprv_call_amex)

            HostErrorCode.INVALID_TERMINAL_ID -> stringProvider?.getString("invalid_terminal_id", R.string.invalid_terminal_id)

            HostErrorCode.CUT_OFF_IN_PROGRESS -> stringProvider?.getString("cut_off_in_progress", R.string.cut_off_in_progress)

            HostErrorCode.ISSUER_OR_SWITCH_INOPERATIVE -> stringProvider?.getString("issuer_or_switch_inoperative", R.string.issuer_or_switch_inoperative)

            HostErrorCode.ROUTING_ERROR -> stringProvider?.getString("routing_error", R.string.routing_error)

            HostErrorCode.DUPLICATE_TRANSACTION -> stringProvider?.getString("duplicate_transaction", R.string.duplicate_transaction)

            HostErrorCode.RECONCILE_ERROR -> stringProvider?.getString("reconcile_error", R.string.reconcile_error)

            HostErrorCode.SYSTEM_ERROR -> stringProvider?.getString("system_error", R.string.system_error)

            HostErrorCode.DATE_ERROR -> stringProvider?.getString("date_error", R.string.date_error)

            HostErrorCode.UNSUCCESSFUL -> stringProvider?.getString("unsuccessful", R.string.unsuccessful)
            HostErrorCode.OFFLINE_DECLINED -> stringProvider?.getString("offline_declined", R.string.offline_declined)
            HostErrorCode.COMMUNICATION_ERROR -> stringProvider?.getString("communication_error", R.string.communication_error)
            HostErrorCode.NO_INTERNET -> stringProvider?.getString("no_internet", R.string.no_internet)
            HostErrorCode.NO_CONNECTION -> stringProvider?.getString("no_connection", R.string.no_connection)
            // TIME_OUT uses the key "timeout", with no underscore, unlike its enum name.
            HostErrorCode.TIME_OUT -> stringProvider?.getString("timeout", R.string.timeout)
            HostErrorCode.ALREADY_VOIDED -> stringProvider?.getString("already_voided", R.string.already_voided)
            HostErrorCode.ALREADY_ADJUSTED -> stringProvider?.getString("already_adjusted", R.string.already_adjusted)
            HostErrorCode.EMPTY_BATCH -> stringProvider?.getString("empty_batch", R.string.empty_batch)
            HostErrorCode.TOTAL_MISMATCH -> stringProvider?.getString("total_mismatch", R.string.total_mismatch)
            HostErrorCode.DO_REVERSAL_FAILED -> stringProvider?.getString("do_reversal_failed", R.string.do_reversal_failed)
            HostErrorCode.SETTLEMENT_ERROR -> stringProvider?.getString("settlement_error", R.string.settlement_error)
            HostErrorCode.BATCH_LOCKED -> stringProvider?.getString("batch_locked", R.string.batch_locked)
            HostErrorCode.NO_REVERSAL_FOUND -> stringProvider?.getString("no_reversal_found", R.string.no_reversal_found)
            HostErrorCode.TRANSACTION_NOT_FOUND -> stringProvider?.getString("transaction_not_found", R.string.transaction_not_found)
            HostErrorCode.RECEIPT_NOT_FOUND -> stringProvider?.getString("receipt_not_found", R.string.receipt_not_found)
            HostErrorCode.CONNECT_HOST_FAILED -> stringProvider?.getString("connect_host_failed", R.string.connect_host_failed)
            // LOGON_ERROR and INJECT_KEY_FAILED use keys prefixed with "message_" whose words
            // differ from the enum names, for example "message_logon_failed" for LOGON_ERROR.
            HostErrorCode.LOGON_ERROR -> stringProvider?.getString("message_logon_failed", R.string.message_logon_failed)
            HostErrorCode.INJECT_KEY_FAILED -> stringProvider?.getString("message_inject_key_failed", R.string.message_inject_key_failed)
            HostErrorCode.VOID_NOT_ALLOWED -> stringProvider?.getString("void_not_allowed", R.string.void_not_allowed)
            HostErrorCode.TRANSACTION_INVALID -> stringProvider?.getString("transaction_invalid", R.string.transaction_invalid)
            HostErrorCode.ERROR_INJECT_KEY -> stringProvider?.getString("error_inject_key", R.string.error_inject_key)
            HostErrorCode.DO_PENDING_ADVICE_FAILED -> stringProvider?.getString("do_pending_advice_failed", R.string.do_pending_advice_failed)
            // The key and resource here carry a "host_response_" prefix that the enum name lacks.
            // Any HostErrorCode not named above, including any constant added to the enum, falls
            // to the else branch and gets the unknown_error text. The compiler will not flag a
            // missing branch, because else is present.
            HostErrorCode.BATCH_TRANSFER_WAIT -> stringProvider?.getString("host_response_batch_transfer_wait", R.string.host_response_batch_transfer_wait)
            else -> stringProvider?.getString("unknown_error", R.string.unknown_error)
        }
        // The value is returned unchanged, with no trimming or formatting, so the title shown is
        // exactly what stringProvider returned, or null.
        return stringResource
    }

    companion object {
        /**
         * Builds the fragment with the no-argument constructor and passes input through arguments,
         * which Android keeps and restores when it recreates the fragment, unlike constructor
         * parameters.
         */
        fun newInstance(data: HashMap<String, *>): HostErrorFragment {
            val fragment = HostErrorFragment()
            val args = Bundle()
            // HashMap is Serializable, so putSerializable accepts it, but every value in the map
            // must also be serializable for the Bundle to be written out, for example when the
            // fragment's state is saved. A HostErrorCode value qualifies, since Kotlin enums
            // extend java.lang.Enum.
            args.putSerializable("data_key", data)
            // Assigning the arguments right after construction keeps this step before the fragment
            // is added, since Android rejects new arguments once a fragment's state has been
            // saved.
            fragment.arguments = args
            return fragment
        }

    }
}
