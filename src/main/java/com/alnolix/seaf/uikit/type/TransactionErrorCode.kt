/*
 * Defines the set of transaction failure outcomes and turns each one into an Android string
 * resource id through an extension function on the enum. A caller holds a constant, calls
 * getIdString, and passes the returned id to a resource lookup such as Context.getString to get
 * the text to show. The mapping is a when expression with no else branch, so the compiler demands
 * one branch per constant. Adding a constant without its resource therefore fails to build, which
 * keeps the enum and the messages in step.
 */
package com.alnolix.seaf.uikit.type

import com.alnolix.seaf.uikit.R

/** Host response and merchant function errors of the seaf screens; [getIdString] gives each its message. */
enum class TransactionErrorCode {
    /**
     * Declaration order fixes each constant's ordinal, so inserting or reordering entries changes
     * the ordinal of every later one, while storage by name is affected only by renames. For every
     * entry up to REQUEST_IN_PROGRESS, the resource name in getIdString is the seaf_ prefix plus
     * the constant name in lowercase.
     */
    HONOUR_WITH_ID,
    APPROVED_PARTIAL,
    APPROVED_VIP,
    APPROVED_UPDATE_TRACK_3,
    DO_NOT_HONOUR,
    EXPIRED_CARD,
    SUSPECTED_FRAUD,
    CONTACT_ACQUIRER,
    RESTRICTED_CARD,
    CALL_ACQUIRER_SECURITY,
    PIN_TRIES_EXCEEDED,
    REFER_TO_CARD_ISSUER,
    REFER_TO_CARD_ISSUER_SPECIAL,
    INVALID_MERCHANT,
    INVALID_AMOUNT,
    INVALID_CARD_NUMBER,
    UNACCEPTABLE_FEE,
    NO_ACCOUNT_OF_REQUESTED_TYPE,
    FUNCTION_NOT_SUPPORTED,
    NOT_SUFFICIENT_FUNDS,
    INCORRECT_PIN,
    NO_CARD_RECORD,
    TRAN_NOT_PERMITTED_CARDHOLDER,
    TRAN_NOT_PERMITTED_TERMINAL,
    EXCEEDS_WITHDRAWAL_AMOUNT_LIMIT,
    SECURITY_VIOLATION,
    EXCEEDS_WITHDRAWAL_FREQUENCY_LIMIT,
    VIOLATION_OF_LAW,
    /**
     * The PICK_UP constants map to their own resources and never reuse those of the plain
     * constants with the same stem. For example, DO_NOT_HONOUR gives seaf_do_not_honour, while
     * DO_NOT_HONOUR_PICK_UP gives seaf_do_not_honour_pick_up.
     */
    DO_NOT_HONOUR_PICK_UP,
    EXPIRED_CARD_PICK_UP,
    SUSPECTED_FRAUD_PICK_UP,
    CONTACT_ACQUIRER_PICK_UP,
    RESTRICTED_CARD_PICK_UP,
    CALL_ACQUIRER_SECURITY_PICK_UP,
    PIN_TRIES_EXCEEDED_PICK_UP,
    SPECIAL_CONDITIONS_PICK_UP,
    LOST_CARD_PICK_UP,
    STOLEN_CARD_PICK_UP,
    FILE_ACTION_NOT_SUPPORTED,
    FILE_RECORD_NOT_FOUND,
    FILE_FIELD_EDIT_ERROR,
    FILE_LOCKED_OUT,
    FILE_ACTION_NOT_SUCCESSFUL,
    FILE_DUPLICATE_RECORD_REJECTED,
    INVALID_TRANSACTION,
    RE_ENTER_TRANSACTION,
    FORMAT_ERROR,
    ACQUIRER_NOT_SUPPORTED,
    CUTOVER_IN_PROGRESS,
    ISSUER_OR_SWITCH_INOPERATIVE,
    ROUTING_ERROR,
    SYSTEM_MALFUNCTION,
    CARD_ISSUER_TIMED_OUT,
    DUPLICATE_TRANSMISSION,
    CUTOVER_OR_CHECKPOINT_ERROR,
    SECURITY_ERROR_NO_ACTION,
    REQUEST_IN_PROGRESS,
    /**
     * From here on, the name-to-resource pattern stops holding. Apart from UNDEFINED, these
     * constants map to resources without the seaf_ prefix, and DOWNLOAD_FAIL and DO_REVERSAL_FAIL
     * also map to differently worded names, so searching the resources by constant name will not
     * find them.
     */
    DOWNLOAD_FAIL,
    DO_REVERSAL_FAIL,
    UNDEFINED,
    CARD_NOT_SUPPORT_CASH_BACK,
    NO_PENDING_REVERSAL,
    MANUAL_REVERSAL_FAIL
}

/**
 * Returns a string resource id from this module's R rather than text, so the caller must resolve
 * it against a Context. Every branch yields a different id, so no two constants share a message.
 * For example, EXPIRED_CARD returns R.string.seaf_expired_card and SUSPECTED_FRAUD_PICK_UP returns
 * R.string.seaf_suspected_fraud_pick_up.
 */
fun TransactionErrorCode.getIdString(): Int {
    return when (this) {
        TransactionErrorCode.HONOUR_WITH_ID -> R.string.seaf_honour_with_id
        TransactionErrorCode.APPROVED_PARTIAL -> R.string.seaf_approved_partial
        TransactionErrorCode.APPROVED_VIP -> R.string.seaf_approved_vip
        TransactionErrorCode.APPROVED_UPDATE_TRACK_3 -> R.string.seaf_approved_update_track_3
        TransactionErrorCode.DO_NOT_HONOUR -> R.string.seaf_do_not_honour
        TransactionErrorCode.EXPIRED_CARD -> R.string.seaf_expired_card
        TransactionErrorCode.SUSPECTED_FRAUD -> R.string.seaf_suspected_fraud
        TransactionErrorCode.CONTACT_ACQUIRER -> R.string.seaf_contact_acquirer
        TransactionErrorCode.RESTRICTED_CARD -> R.string.seaf_restricted_card
        TransactionErrorCode.CALL_ACQUIRER_SECURITY -> R.string.seaf_call_acquirer_security
        TransactionErrorCode.PIN_TRIES_EXCEEDED -> R.string.seaf_pin_tries_exceeded
        TransactionErrorCode.REFER_TO_CARD_ISSUER -> R.string.seaf_refer_to_card_issuer
        TransactionErrorCode.REFER_TO_CARD_ISSUER_SPECIAL -> R.string.seaf_refer_to_card_issuer_special
        TransactionErrorCode.INVALID_MERCHANT -> R.string.seaf_invalid_merchant
        TransactionErrorCode.INVALID_AMOUNT -> R.string.seaf_invalid_amount
        TransactionErrorCode.INVALID_CARD_NUMBER -> R.string.seaf_invalid_card_number
        TransactionErrorCode.UNACCEPTABLE_FEE -> R.string.seaf_unacceptable_fee
        TransactionErrorCode.NO_ACCOUNT_OF_REQUESTED_TYPE -> R.string.seaf_no_account_of_requested_type
        TransactionErrorCode.FUNCTION_NOT_SUPPORTED -> R.string.seaf_function_not_supported
        TransactionErrorCode.NOT_SUFFICIENT_FUNDS -> R.string.seaf_not_sufficient_funds
        TransactionErrorCode.INCORRECT_PIN -> R.string.seaf_incorrect_pin
        TransactionErrorCode.NO_CARD_RECORD -> R.string.seaf_no_card_record
        TransactionErrorCode.TRAN_NOT_PERMITTED_CARDHOLDER -> R.string.seaf_tran_not_permitted_cardholder
        TransactionErrorCode.TRAN_NOT_PERMITTED_TERMINAL -> R.string.seaf_tran_not_permitted_terminal
        TransactionErrorCode.EXCEEDS_WITHDRAWAL_AMOUNT_LIMIT -> R.string.seaf_exceeds_withdrawal_amount_limit
        TransactionErrorCode.SECURITY_VIOLATION -> R.string.seaf_security_violation
        TransactionErrorCode.EXCEEDS_WITHDRAWAL_FREQUENCY_LIMIT -> R.string.seaf_exceeds_withdrawal_frequency_limit
        TransactionErrorCode.VIOLATION_OF_LAW -> R.string.seaf_violation_of_law
        TransactionErrorCode.DO_NOT_HONOUR_PICK_UP -> R.string.seaf_do_not_honour_pick_up
        TransactionErrorCode.EXPIRED_CARD_PICK_UP -> R.string.seaf_expired_card_pick_up
        TransactionErrorCode.SUSPECTED_FRAUD_PICK_UP -> R.string.seaf_suspected_fraud_pick_up
        TransactionErrorCode.CONTACT_ACQUIRER_PICK_UP -> R.string.seaf_contact_acquirer_pick_up
        TransactionErrorCode.RESTRICTED_CARD_PICK_UP -> R.string.seaf_restricted_card_pick_up
        TransactionErrorCode.CALL_ACQUIRER_SECURITY_PICK_UP -> R.string.seaf_call_acquirer_security_pick_up
        TransactionErrorCode.PIN_TRIES_EXCEEDED_PICK_UP -> R.string.seaf_pin_tries_exceeded_pick_up
        TransactionErrorCode.SPECIAL_CONDITIONS_PICK_UP -> R.string.seaf_special_conditions_pick_up
        TransactionErrorCode.LOST_CARD_PICK_UP -> R.string.seaf_lost_card_pick_up
        TransactionErrorCode.STOLEN_CARD_PICK_UP -> R.string.seaf_stolen_card_pick_up
        TransactionErrorCode.FILE_ACTION_NOT_SUPPORTED -> R.string.seaf_file_action_not_supported
        TransactionErrorCode.FILE_RECORD_NOT_FOUND -> R.string.seaf_file_record_not_found
        TransactionErrorCode.FILE_FIELD_EDIT_ERROR -> R.string.seaf_file_field_edit_error
        TransactionErrorCode.FILE_LOCKED_OUT -> R.string.seaf_file_locked_out
        TransactionErrorCode.FILE_ACTION_NOT_SUCCESSFUL -> R.string.seaf_file_action_not_successful
        TransactionErrorCode.FILE_DUPLICATE_RECORD_REJECTED -> R.string.seaf_file_duplicate_record_rejected
        TransactionErrorCode.INVALID_TRANSACTION -> R.string.seaf_invalid_transaction
        TransactionErrorCode.RE_ENTER_TRANSACTION -> R.string.seaf_re_enter_transaction
        TransactionErrorCode.FORMAT_ERROR -> R.string.seaf_format_error
        TransactionErrorCode.ACQUIRER_NOT_SUPPORTED -> R.string.seaf_acquirer_not_supported
        TransactionErrorCode.CUTOVER_IN_PROGRESS -> R.string.seaf_cutover_in_progress
        TransactionErrorCode.ISSUER_OR_SWITCH_INOPERATIVE -> R.string.seaf_issuer_or_switch_inoperative
        TransactionErrorCode.ROUTING_ERROR -> R.string.seaf_routing_error
        TransactionErrorCode.SYSTEM_MALFUNCTION -> R.string.seaf_system_malfunction
        TransactionErrorCode.CARD_ISSUER_TIMED_OUT -> R.string.seaf_card_issuer_timed_out
        TransactionErrorCode.DUPLICATE_TRANSMISSION -> R.string.seaf_duplicate_transmission
        TransactionErrorCode.CUTOVER_OR_CHECKPOINT_ERROR -> R.string.seaf_cutover_or_checkpoint_error
        TransactionErrorCode.SECURITY_ERROR_NO_ACTION -> R.string.seaf_security_error_no_action
        TransactionErrorCode.REQUEST_IN_PROGRESS -> R.string.seaf_request_in_progress
        // This branch and the ones below it use resources outside the seaf_ naming, such as
        // merchant_working_key_download_error here. Renaming such a resource means updating its
        // branch too, or the build breaks on the missing R field.
        TransactionErrorCode.DOWNLOAD_FAIL -> R.string.merchant_working_key_download_error
        TransactionErrorCode.DO_REVERSAL_FAIL -> R.string.reversal_error
        // UNDEFINED keeps the seaf_ prefix, unlike the other constants around it, so its resource
        // sits with the host response messages.
        TransactionErrorCode.UNDEFINED -> R.string.seaf_undefined
        TransactionErrorCode.CARD_NOT_SUPPORT_CASH_BACK -> R.string.card_not_support_cash_back
        TransactionErrorCode.NO_PENDING_REVERSAL -> R.string.no_pending_reversal
        TransactionErrorCode.MANUAL_REVERSAL_FAIL -> R.string.manual_reversal_fail
    }
}
