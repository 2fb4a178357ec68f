/*
 * Defines a flat set of compile-time string constants, each holding a snake_case identifier for
 * one piece of terminal text: host responses, card-reader outcomes, printer faults, receipt
 * titles, settings screens and entry dialogs. The object has no methods, no mutable state and no
 * set-up order, so callers only read its members. Each member is a `const val`, so Kotlin copies
 * the literal into every calling site when that site is compiled, and a changed value reaches
 * other modules only after they are recompiled. Several names look alike but hold different
 * values, and a few different names hold the same value, so the literal, not the name, decides
 * which text is meant.
 */
package com.alnolix.seaf.uikit.view.locale

/**
 * Text resources.
 */
object StringResources {
    /**
     * Holds "lb_timeout", which is separate from TIME_OUT ("timeout"). The two are different
     * identifiers, so using one in place of the other changes which text is shown.
     */
    const val LB_TIMEOUT = "lb_timeout"

    const val LB_SEARCH = "lb_search"

    const val APPRV_CALL_AMEX = "apprv_call_amex"

    /**
     * EXPIRED_CARD_PICK_UP, EXPIRED_CARD and HOST_RESPONSE_EXPIRED_CARD are three distinct values.
     * A caller has to choose between the pick-up, generic and host-response forms of an
     * expired-card message.
     */
    const val EXPIRED_CARD_PICK_UP = "expired_card_pick_up"

    const val INTERVENE_BANK_APPROVAL_REQUIRED = "intervene_bank_approval_required"

    const val INVALID_CARD_NUMBER = "invalid_card_number"

    const val NOT_ALLOW_TIP_ADJUST = "not_allow_tip_adjust"

    const val NOT_SUFFICIENT_FUNDS = "not_sufficient_funds"

    const val PICK_UP_CARD = "pick_up_card"

    const val PICK_UP_CARD_SPECIAL_CONDITION = "pick_up_card_special_condition"

    const val REFER_TO_CARD_ISSUER_SPECIAL_CONDITION = "refer_to_card_issuer_special_condition"

    const val RESTRICTED_CARD_PICK_UP = "restricted_card_pick_up"

    const val APPROVED_CODE = "approved_code"

    const val APPROVED_PARTIAL = "approved_partial"

    const val APPROVED_VIP = "approved_vip"

    const val AMOUNT_TEXT = "amount_text"

    /**
     * BAD_CVV2 ("bad_cvv2") and HOST_RESPONSE_DECLINED_CVV2 are different identifiers, so the
     * host-response variant does not resolve to this text.
     */
    const val BAD_CVV2 = "bad_cvv2"

    const val CALL_BANK = "call_bank"

    const val CARD_TYPE_AMEX = "card_type_amex"

    const val CARD_TYPE_DISCOVER = "card_type_discover"

    /**
     * In this constant and the next, the value adds a "_text" suffix that the constant name lacks.
     * Searching for "checking_card" or "checking_invoice" without the suffix will not match the
     * identifier these constants hold.
     */
    const val CHECKING_CARD = "checking_card_text"

    const val CHECKING_INVOICE = "checking_invoice_text"

    const val CHECKING_HOST_APPROVED = "checking_host_approved"

    const val CONNECT_HOST_FAILED = "connect_host_failed"

    const val CONTACT_TO_CARD_ISSUER = "contact_to_card_issuer"

    const val CURRENCY_SELECTION_HEADER_TEXT = "currency_selection_header_text"

    const val CURRENCY_SELECTION_TITLE_TEXT = "currency_selection_title_text"

    const val CURRENCY_TITLE_TEXT = "currency_title_text"

    const val CUSTOMER_CONFIRMATION = "customer_confirmation"

    const val ENTER_INVOICE_NUMBER = "enter_invoice_number"

    const val ENTER_PIN = "enter_pin"

    const val ERROR_MESSAGE_WITH_CODE = "error_message_with_code"

    /**
     * The value is only "error", with none of the constant name's other words. A text search built
     * from the name will not find this identifier elsewhere.
     */
    const val ERROR_TITLTE_HEADER = "error"

    const val EXCEEDS_WITHDRAWAL_FREQUENCY = "exceeds_withdrawal_frequency"

    const val EXCEEDS_WITHDRAWAL_LIMIT = "exceeds_withdrawal_limit"

    const val EXPIRED_CARD = "expired_card"

    const val FRAUD = "fraud"

    const val GRATUITY_AMOUNT_EXCEEDED_LIMIT_MESSAGE = "gratuity_amount_exceeded_limit_message"

    const val GRATUITY_AMOUNT_INVALID_MESSAGE = "gratuity_amount_invalid_message"

    const val GRATUITY_BASE_AMOUNT = "gratuity_base_amount"

    const val GRATUITY_TOTAL_AMOUNT = "gratuity_total_amount"

    /**
     * Holds "invalid_amount", the same value as INVALID_AMOUNT further down, so both constants
     * resolve to the same text. In a Kotlin `when` on the string, branches for both would test the
     * same value, and only the first one listed would ever run.
     */
    const val HOST_INVALID_AMOUNT = "invalid_amount"

    /**
     * The HOST_RESPONSE_ constants hold their own identifiers, separate from similar generic ones.
     * For example, HOST_RESPONSE_DO_NOT_HONOR is "host_response_do_not_honor", while DO_NOT_HONOUR
     * is "do_not_honour", spelled differently, so neither one resolves to the other's text.
     */
    const val HOST_RESPONSE_ACCEPTED = "host_response_accepted"

    const val HOST_RESPONSE_ACTIVITY_COUNT_LIMIT_EXCEEDED = "host_response_activity_count_limit_exceeded"

    /**
     * Differs from BAD_BATCH_NUMBER ("bad_batch_number") only by the "host_response_" prefix. The
     * same holds for HOST_RESPONSE_BATCH_TRANSFER_WAIT and BATCH_TRANSFER_WAIT, so each pair stays
     * as two separate entries.
     */
    const val HOST_RESPONSE_BAD_BATCH_NUMBER = "host_response_bad_batch_number"

    const val HOST_RESPONSE_BALANCE_DUE = "host_response_balance_due"

    const val HOST_RESPONSE_BATCH_NOT_FOUND = "host_response_batch_not_found"

    const val HOST_RESPONSE_BATCH_TRANSFER_WAIT = "host_response_batch_transfer_wait"

    const val HOST_RESPONSE_DECLINED = "host_response_declined"

    const val HOST_RESPONSE_DO_NOT_HONOR = "host_response_do_not_honor"

    const val HOST_RESPONSE_DECLINED_CVV2 = "host_response_declined_cvv2"

    /**
     * These CALL_HELP constants share the prefix "host_response_error_call_help_", and only the
     * trailing two-letter segment of the value tells them apart. The segment is used exactly as
     * written.
     */
    const val HOST_RESPONSE_ERROR_CALL_HELP_NT = "host_response_error_call_help_nt"

    const val HOST_RESPONSE_ERROR_CALL_HELP_RE = "host_response_error_call_help_re"

    const val HOST_RESPONSE_ERROR_CALL_HELP_AM = "host_response_error_call_help_am"

    const val HOST_RESPONSE_ERROR_CALL_HELP_SN = "host_response_error_call_help_sn"

    const val HOST_RESPONSE_ERROR_CALL_HELP_SEL = "host_response_error_call_help_se"

    const val HOST_RESPONSE_ERROR_CALL_HELP_SQ = "host_response_error_call_help_sq"

    const val HOST_RESPONSE_ERROR_CALL_HELP_NA = "host_response_error_call_help_na"

    const val HOST_RESPONSE_ERROR_CALL_HELP_TR = "host_response_error_call_help_tr"

    const val HOST_RESPONSE_ERROR_CALL_HELP_DC = "host_response_error_call_help_dc"

    const val HOST_RESPONSE_ERROR_CALL_HELP_FE = "host_response_error_call_help_fe"

    const val HOST_RESPONSE_EXPIRED_CARD = "host_response_expired_card"

    const val HOST_RESPONSE_INCORRECT_PIN = "host_response_incorrect_pin"

    /**
     * This value has no "error_" segment, unlike the CALL_HELP constants above. Code that builds
     * an identifier by adding a suffix to "host_response_error_call_help_" can therefore never
     * produce this one.
     */
    const val HOST_RESPONSE_CALL_HELP_NS = "host_response_call_help_ns"

    const val HOST_RESPONSE_INVALID_TRANSACTION = "host_response_invalid_transaction"

    const val HOST_RESPONSE_NO_CLOSED_SOC_SLOTS = "host_response_no_closed_soc_slots"

    const val HOST_RESPONSE_NO_SUSP_SOC_SLOTS = "host_response_no_susp_soc_slots"

    const val HOST_RESPONSE_PLEASE_CALL = "host_response_please_call"

    const val HOST_RESPONSE_PLEASE_CALL_CC = "host_response_please_call_cc"

    const val HOST_RESPONSE_PLEASE_CALL_LC = "host_response_please_call_lc"

    const val HOST_RESPONSE_RECONCILE_ERROR = "host_response_reconcole_error"

    const val HOST_RESPONSE_REFERRAL = "host_response_referral"

    /**
     * The Z3 and Z1 offline-decline values are distinct from each other and from OFFLINE_DECLINED
     * ("offline_declined"). Each of the three resolves to its own text.
     */
    const val HOST_RESPONSE_Z3_OFFLINE_DECLINED = "host_response_z3_offline_declined"

    const val HOST_RESPONSE_Z1_OFFLINE_DECLINED = "host_response_z1_offline_declined"

    /**
     * Holds "host_response_bad_terminal_id", which is not the same as INVALID_TERMINAL_ID
     * ("invalid_terminal_id"), even though the two names describe a similar condition.
     */
    const val HOST_RESPONSE_BAD_TERMINAL_ID = "host_response_bad_terminal_id"

    const val HOST_RESPONSE_RE_ENTER_TRANSACTION = "host_response_re_enter_transaction"

    const val HOST_RESPONSE_TRANS_NOT_FOUND = "host_response_trans_not_found"

    /**
     * INCORRECT_PIN and HOST_RESPONSE_INCORRECT_PIN hold different values. The same is true of
     * PIN_TRIES_EXCEEDED and PIN_TRY_LIMIT_EXCEEDED, whose values differ in wording.
     */
    const val INCORRECT_PIN = "incorrect_pin"

    const val INVALID_APPROVAL_CODE = "invalid_approval_code"

    const val INVALID_INVOICE_NUMBER = "invalid_invoice_number"

    const val INVALID_REFERENCE_NUMBER = "invalid_reference_number"

    const val INVALID_RESPONSE = "invalid_response"

    const val INVALID_TERMINAL_ID = "invalid_terminal_id"

    /**
     * INVALID_TRANSACTION, TRANSACTION_INVALID and HOST_RESPONSE_INVALID_TRANSACTION are three
     * separate identifiers. Swapping word order in the name also changes the value.
     */
    const val INVALID_TRANSACTION = "invalid_transaction"

    const val INVOICE_NOT_FOUND = "invoice_not_found"

    const val NO_CHECK_ACCOUNT = "no_check_account"

    const val NO_CREDIT_ACCOUNT = "no_credit_account"

    const val NO_SAVINGS_ACCOUNT = "no_savings_account"

    const val NO_TRANSACTION_AVAILABLE = "no_transaction_available"

    const val NO_UNIVERSAL_ACCOUNT = "no_universal_account"

    /**
     * Generic offline decline. Its value contains no host-response prefix and no Z1 or Z3 marker.
     */
    const val OFFLINE_DECLINED = "offline_declined"

    const val OTHER_TRANSACTION = "other_transaction"

    const val PIN_ENTRY = "pin_entry"

    const val PIN_PAD_MALFUNCTIONED = "pin_pad_malfunctioned"

    const val PIN_TRIES_EXCEEDED = "pin_tries_exceeded"

    const val PLEASE_WAIT = "please_wait"

    /**
     * The value reorders the name's words into "printing_receipt_comms_error_title". It is
     * separate from PRINT_CONFIRM_COMMS_ERROR_TITLE, which belongs to the print-confirmation
     * group.
     */
    const val PRINTING_COMMUNICATION_ERROR_RECEIPT_TITLE = "printing_receipt_comms_error_title"

    const val PRINTING_RECEIPT_FOR_MERCHANT_TITLE = "printing_receipt_for_merchant_title"

    const val PRINTING_RECEIPT_FOR_CUSTOMER_TITLE = "printing_receipt_for_customer_title"

    const val PRINTING_DECLINED_RECEIPT_TITLE = "printing_declined_receipt_title"

    const val PRINTING_RECEIPT_FOR_BANK_TITLE = "printing_receipt_for_bank_title"

    const val PREPAID_CODE_NOT_FOUND = "prepaid_code_not_found"

    /**
     * The value is shortened to "progress_title". The word "screen" in the constant name does not
     * appear in it.
     */
    const val PROGRESS_SCREEN_TITLE = "progress_title"

    const val RESTRICTED_CARD = "restricted_card"

    const val REQUEST_IN_PROGRESS = "request_in_progress"

    const val CUT_OFF_IN_PROGRESS = "cut_off_in_progress"

    const val REVERSAL = "reversal"

    const val SETTLEMENT_PROCESSING = "settlement_processing"

    const val TRANSACTION_UNABLE_SEND_TO_HOST = "transaction_unable_send_to_host"

    /**
     * The value adds "host" after "receive" ("transaction_unable_receive_host_response"), so it is
     * longer than the constant name suggests.
     */
    const val TRANSACTION_UNABLE_RECEIVE_RESPONSE = "transaction_unable_receive_host_response"

    const val TRANSACTION_NOT_ALLOWED = "transaction_not_allowed"

    const val UNSUCCESSFUL = "unsuccessful"

    const val UPLOADING_BATCH = "uploading_batch"

    const val VOIDED = "voided"

    /**
     * The name stops at "TO", but the value ends in "_text". No object follows "to" in the stored
     * value.
     */
    const val WAITING_ON_CARDHOLDER_TO = "waiting_on_cardholder_to_text"

    const val VERIFY_PIN = "verify_pin_text"

    const val BALANCE_INFORMATION_TITLE = "balance_information_title"

    const val LOST_CARD = "lost_card"

    const val BANK_NOT_SUPPORTED = "bank_not_supported"

    /**
     * Shares "invalid_amount" with HOST_INVALID_AMOUNT above. It is distinct from
     * PAYMENT_LAUNCHER_INVALID_AMOUNT ("payment_launcher_invalid_amount").
     */
    const val INVALID_AMOUNT = "invalid_amount"

    const val NO_SUCH_ISSUER = "no_such_issuer"

    const val ISSUER_RESPONSE_TIMED_OUT = "issuer_response_timed_out"

    /**
     * Holds "duplicate_transaction". No other constant here shares this value.
     */
    const val DUPLICATE_TRANSACTION = "duplicate_transaction"

    const val ADJUSTED = "adjusted"

    const val PIN_TRY_LIMIT_EXCEEDED = "pin_try_limit_exceeded"

    const val DEFAULT_AMOUNT_ENTRY_TITLE = "default_amount_entry_title"

    const val BATCH_TRANSFER_WAIT = "batch_transfer_wait"

    const val BAD_BATCH_NUMBER = "bad_batch_number"

    const val BATCH_LOCKED = "batch_locked"

    const val ADMIN_FUNCTION_SELECT_HEADER = "admin_function_select_header"

    const val MERCHANT_FUNCTION_SELECT_HEADER = "merchant_function_select_header_text"

    const val ALL_ITEMS = "all_items"

    /**
     * Holds "clear_batch_title", the same value as CLEAR_BATCH_SCREEN_TITLE further down. Both
     * names resolve to the same text, and a change to one literal splits them apart.
     */
    const val CLEAR_BATCH_TITLE = "clear_batch_title"

    const val CLEAR_REVERSAL_TITLE = "clear_reversal_title"

    /**
     * Refers to expired pre-authorisations by name. The related screen title,
     * CLEAR_PRE_AUTH_TITLE, carries "expired" only in its value, not in its constant name.
     */
    const val CONFIRM_CLEAR_EXPIRED_PRE_AUTH = "confirm_clear_expired_pre_auth"

    /**
     * In this constant and the next, the value ends in "_text", which the name omits. These are
     * the no and yes button labels for the clear-batch confirmation.
     */
    const val CONFIRM_CLEAR_BATCH_BUTTON_NO = "confirm_clear_batch_button_no_text"

    const val CONFIRM_CLEAR_BATCH_BUTTON_YES = "confirm_clear_batch_button_yes_text"

    /**
     * The CLEAR_REVERSAL_ constants label fields and the clear button of one screen. They all
     * share the "clear_reversal_" prefix and differ in the trailing segment.
     */
    const val CLEAR_REVERSAL_AMOUNT = "clear_reversal_amount"

    const val CLEAR_REVERSAL_APPROVE_CODE = "clear_reversal_approve_code"

    const val CLEAR_REVERSAL_BTN_CLEAR = "clear_reversal_btn_clear"

    const val CLEAR_REVERSAL_CARD_NUMBER = "clear_reversal_card_number"

    const val CLEAR_REVERSAL_DATE_TIME = "clear_reversal_date_time"

    const val CLEAR_REVERSAL_INVOICE_NUMBER = "clear_reversal_invoice_number"

    const val DO_NOT_HONOUR = "do_not_honour"

    /**
     * DO_PENDING_ADVICE_FAILED is "do_pending_advice_failed", while
     * TRANSACTION_DO_PENDING_ADVICE_FAILED drops the "do" and holds
     * "transaction_pending_advice_failed". The reversal pair follows the same pattern.
     */
    const val DO_PENDING_ADVICE_FAILED = "do_pending_advice_failed"

    const val DO_REVERSAL_FAILED = "do_reversal_failed"

    /**
     * EMPTY_BATCH and MERCHANT_EMPTY_BATCH_MESSAGE hold different identifiers, so a generic
     * empty-batch text and a merchant-specific one can differ.
     */
    const val EMPTY_BATCH = "empty_batch"

    const val MERCHANT_EMPTY_BATCH_MESSAGE = "merchant_empty_batch_message"

    const val FUNCTION_NOT_SUPPORT = "function_not_support"

    const val HONOUR_WITH_IDENTIFICATION = "honour_with_identification"

    const val LOGON = "logon"

    const val NO_LOGON_REQUIRED = "no_logon_required"

    const val NO_REVERSAL = "no_reversal"

    /**
     * The PAYMENT_LAUNCHER_RESULT_ values are a separate set from the plain PAYMENT_LAUNCHER_
     * values later on. For example, RESULT_APPLOCK ("payment_launcher_result_applock") and
     * APP_LOCK ("payment_launcher_app_lock") do not match, and the same holds for RESULT_CARDLOCK
     * and CARD_LOCK, and for RESULT_EXPIRY and CARD_EXPIRED.
     */
    const val PAYMENT_LAUNCHER_RESULT_ALL_FLASH_CARD = "payment_launcher_result_all_flash_card"

    const val PAYMENT_LAUNCHER_RESULT_APPLOCK = "payment_launcher_result_applock"

    const val PAYMENT_LAUNCHER_RESULT_AMOUNT_EMPTY = "payment_launcher_result_amount_empty"

    /**
     * The APDU error values cover reading and searching, each with an allow-retry, a
     * contactless-fallback and a chip-fallback ending, for six combinations. Only the trailing
     * words of the value pick the combination.
     */
    const val PAYMENT_LAUNCHER_RESULT_APDU_ERROR_READING_CARD_ALLOW_RETRY = "payment_launcher_result_apdu_error_reading_card_allow_retry"

    const val PAYMENT_LAUNCHER_RESULT_APDU_ERROR_SEARCHING_CARD_ALLOW_RETRY = "payment_launcher_result_apdu_error_searching_card_allow_retry"

    const val PAYMENT_LAUNCHER_RESULT_APDU_ERROR_READING_CARD_FALLBACK_CLESS = "payment_launcher_result_apdu_error_reading_card_fallback_cless"

    const val PAYMENT_LAUNCHER_RESULT_APDU_ERROR_SEARCHING_CARD_FALLBACK_CLESS = "payment_launcher_result_apdu_error_searching_card_fallback_cless"

    const val PAYMENT_LAUNCHER_RESULT_APDU_ERROR_READING_CARD_FALLBACK_ICC = "payment_launcher_result_apdu_error_reading_card_fallback_icc"

    const val PAYMENT_LAUNCHER_RESULT_APDU_ERROR_SEARCHING_CARD_FALLBACK_ICC = "payment_launcher_result_apdu_error_searching_card_fallback_icc"

    const val PAYMENT_LAUNCHER_RESULT_APDU_STATUS_ERROR = "payment_launcher_result_apdu_status_error"

    const val PAYMENT_LAUNCHER_RESULT_BUSY = "payment_launcher_result_busy"

    const val PAYMENT_LAUNCHER_RESULT_CARDLOCK = "payment_launcher_result_cardlock"

    const val PAYMENT_LAUNCHER_RESULT_EXCEED_CTLMT = "payment_launcher_result_exceed_ctlmt"

    const val PAYMENT_LAUNCHER_RESULT_EXPIRY = "payment_launcher_result_expiry"

    /**
     * Holds the fall-forward value for the launcher-result set. It is separate from the
     * WARNING_FALL_FORWARD_ constants and from FALL_FORWARD_CLESS_TO_CONTACT_CARD_FAILED_TEXT.
     */
    const val PAYMENT_LAUNCHER_RESULT_FALLFORWARD_SWIPE_TO_CONTACT_CLESS_CARD = "payment_launcher_result_fallforward_swipe_to_contact_cless_card"

    const val PAYMENT_LAUNCHER_RESULT_FLASHCARD = "payment_launcher_result_flashcard"

    const val PAYMENT_LAUNCHER_RESULT_MISSING_TAGS = "payment_launcher_result_missing_tags"

    /**
     * The three NOAPP values repeat the retry, contactless-fallback and chip-fallback endings used
     * by the APDU group above.
     */
    const val PAYMENT_LAUNCHER_RESULT_NOAPP_ALLOW_RETRY = "payment_launcher_result_noapp_allow_retry"

    const val PAYMENT_LAUNCHER_RESULT_NOAPP_FALLBACK_CLESS = "payment_launcher_result_noapp_fallback_cless"

    const val PAYMENT_LAUNCHER_RESULT_NOAPP_FALLBACK_ICC = "payment_launcher_result_noapp_fallback_icc"

    const val PAYMENT_LAUNCHER_RESULT_NOPUBKEY = "payment_launcher_result_nopubkey"

    const val PAYMENT_LAUNCHER_RESULT_REFUSESERVICE = "payment_launcher_result_refuseservice"

    const val PAYMENT_LAUNCHER_RESULT_REPOWERICC = "payment_launcher_result_repowericc"

    const val PAYMENT_LAUNCHER_RESULT_SERVER = "payment_launcher_result_server"

    const val PAYMENT_LAUNCHER_RESULT_STOP = "payment_launcher_result_stop"

    /**
     * Holds "payment_launcher_transaction_not_allowed_to_void". This is distinct from
     * VOID_NOT_ALLOWED ("void_not_allowed"), although both names describe a refused void.
     */
    const val PAYMENT_LAUNCHER_TRANSACTION_NOT_ALLOWED_TO_VOID = "payment_launcher_transaction_not_allowed_to_void"

    const val PAYMENT_LAUNCHER_TRANSACTION_NOT_FOUND = "payment_launcher_transaction_not_found"

    const val PAYMENT_LAUNCHER_TRANSACTION_VOIDED = "payment_launcher_transaction_voided"

    const val PRE_AUTH_TRANSACTION = "pre_auth_transaction"

    const val PRE_AUTH_COMP_TRANSACTION = "pre_auth_comp_transaction"

    const val PROCESS_DEFAULT = "process_default"

    const val PROCESS_PENDING_ADVICES = "process_pending_advices"

    /**
     * Generic reconcile error. It is a different identifier from HOST_RESPONSE_RECONCILE_ERROR,
     * and the two literals differ in more than the prefix.
     */
    const val RECONCILE_ERROR = "reconcile_error"

    const val RECURRING_TRANSACTION = "recurring_transaction"

    const val RE_ENTER_TRANSACTION = "re_enter_transaction"

    /**
     * The *_TRANSACTION constants from here on hold transaction-type labels. Each value repeats
     * the constant name in lower case.
     */
    const val SALE_TRANSACTION = "sale_transaction"

    const val SETUP_HEADER = "setup_header"

    const val NOTIFY_HEADER = "notify_header"

    const val SETTLEMENT_TRANSACTION = "settlement_transaction"

    const val STOLEN_CARD = "stolen_card"

    /**
     * FRAUD, SUSPECTED_FRAUD and SUSPECTED_FRAUD_PICK_UP are three different values, so each
     * resolves to its own text.
     */
    const val SUSPECTED_FRAUD = "suspected_fraud"

    const val SUSPECTED_FRAUD_PICK_UP = "suspected_fraud_pick_up"

    const val SUSPECTED_MALFUNCTION = "suspected_malfunction"

    const val SYSTEM_ERROR = "system_error"

    const val TRANSACTION_DECLINED = "transaction_declined"

    /**
     * TRANSACTION_ERROR_CARD_DECLINED, TRANSACTION_ERROR_DECLINED, TRANSACTION_DECLINED and
     * PAYMENT_LAUNCHER_CARD_DECLINED are all separate identifiers. None of them shares a value
     * with another.
     */
    const val TRANSACTION_ERROR_CARD_DECLINED = "transaction_error_card_declined"

    const val TRANSACTION_ERROR_DECLINED = "transaction_error_declined"

    /**
     * The value drops the name's "do" and holds "transaction_reversal_failed". It is therefore not
     * the same as DO_REVERSAL_FAILED ("do_reversal_failed").
     */
    const val TRANSACTION_DO_REVERSAL_FAILED = "transaction_reversal_failed"

    const val TRANSACTION_DO_PENDING_ADVICE_FAILED = "transaction_pending_advice_failed"

    const val TRANSACTION_STATE_ERROR = "transaction_state_error"

    const val TRANSACTION_NOT_PERMITTED_TO_CARDHOLDER = "transaction_not_permitted_to_cardholder"

    const val TRANSACTION_INVALID = "transaction_invalid"

    const val TRANSACTION_NOT_FOUND = "transaction_not_found"

    /**
     * TRANSACTION_NO_CONNECTION, TRANSACTION_NO_INTERNET and TRANSACTION_COMMUNICATION_ERROR
     * differ from NO_CONNECTION, NO_INTERNET and COMMUNICATION_ERROR. The last of these in the
     * transaction group abbreviates the value to "comms".
     */
    const val TRANSACTION_NO_CONNECTION = "transaction_no_connection"

    const val TRANSACTION_NO_INTERNET = "transaction_no_internet"

    const val TRANSACTION_COMMUNICATION_ERROR = "transaction_comms_error"

    const val TRANSACTION_CARD_HAS_BEEN_REMOVED = "transaction_card_has_been_removed"

    const val UNKNOWN_ERROR = "unknown_error"

    const val VIEW_ALL = "view_all"

    const val VOID_CASH_TRANSACTION = "void_cash_transaction"

    const val VOID_NOT_ALLOWED = "void_not_allowed"

    const val VOID_PRE_AUTH_TRANSACTION = "void_pre_auth_transaction"

    const val VOID_PURCHASE_TRANSACTION = "void_purchase_transaction"

    const val VOID_SALE_TRANSACTION = "void_sale_transaction"

    const val VOID_TRANSACTION = "void_transaction"

    const val VOID_WITHDRAWAL_TRANSACTION = "void_withdrawal_transaction"

    const val DATE_ERROR = "date_error"

    const val RECEIPT_NOT_FOUND = "receipt_not_found"

    const val CAN_NOT_FIND_ORIGINAL_TRANSACTION = "can_not_find_original_transaction"

    const val CASH_TRANSACTION = "cash_transaction"

    /**
     * Duplicates the value of CLEAR_BATCH_TITLE ("clear_batch_title"), so both constants name the
     * same text.
     */
    const val CLEAR_BATCH_SCREEN_TITLE = "clear_batch_title"

    /**
     * The value includes "expired" ("clear_expired_pre_auth_title"), which the constant name
     * leaves out.
     */
    const val CLEAR_PRE_AUTH_TITLE = "clear_expired_pre_auth_title"

    /**
     * These two values reorder the name to "clear_batch_confirm_…" and end in "_message" rather
     * than "title". The no-reversal and with-reversal variants differ only in that segment.
     */
    const val CONFIRM_CLEAR_BATCH_TITLE_NO_REVERSAL = "clear_batch_confirm_no_reversal_message"

    const val CONFIRM_CLEAR_BATCH_TITLE_WITH_REVERSAL = "clear_batch_confirm_with_reversal_message"

    const val CREDIT_ADJUST_TRANSACTION = "credit_adjust_transaction"

    const val DEBIT_ADJUST_TRANSACTION = "debit_adjust_transaction"

    const val INVOICE_INFO = "invoice_info"

    const val INVOICE_INFO_TITLE = "invoice_info_title"

    const val INVOICE_NUMBER_TITLE = "invoice_number_title"

    const val INJECT_KEY = "inject_key"

    const val MESSAGE_BUTTON_NOT_SUPPORTED = "message_button_not_supported"

    /**
     * The values end in "failed" and "successfully", while the names end in "FAIL" and "SUCCESS".
     * Matching these two values must use the stored forms.
     */
    const val MESSAGE_INJECT_KEY_FAIL = "message_inject_key_failed"

    const val MESSAGE_INJECT_KEY_SUCCESS = "message_inject_key_successfully"

    const val MESSAGE_INPUT_INVOICE = "message_input_invoice"

    const val MESSAGE_LOGON_FAILED = "message_logon_failed"

    const val ERROR_INJECT_KEY = "error_inject_key"

    const val FORMAT_ERROR = "format_error"

    const val CARD_INFO_USER_NAME = "card_info_user_name"

    const val CARD_INFORMATION = "card_information"

    /**
     * ALREADY_VOIDED, VOIDED and PAYMENT_LAUNCHER_TRANSACTION_VOIDED are three distinct
     * identifiers. ALREADY_VOIDED_INVOICE_NUMBER is a fourth.
     */
    const val ALREADY_ADJUSTED = "already_adjusted"

    const val ALREADY_VOIDED = "already_voided"

    const val ALREADY_VOIDED_INVOICE_NUMBER = "already_voided_invoice_number"

    const val ORIGINAL_AMOUNT_INCORRECT = "original_amount_incorrect"

    const val INVOICE = "invoice"

    const val SETTLEMENT_ERROR = "settlement_error"

    const val SETTLEMENT_SUCCESSFUL = "settlement_successful"

    /**
     * TIP_ADJUSTMENT, TIPS_ADJUSTMENT and TIPS_ADJUSTMENT_TRANSACTION differ only by "s" or a
     * trailing segment, but each is its own value.
     */
    const val TIP_ADJUSTMENT = "tip_adjustment"

    const val TIPS_ADJUSTMENT = "tips_adjustment"

    const val TIP_ADJUST_MAX_NUMBER = "tip_adjust_max_number"

    const val TIPS_ADJUSTMENT_TRANSACTION = "tips_adjustment_transaction"

    const val TITLE_REFERENCE_NUMBER = "title_reference_number"

    const val LABEL_REFERENCE_NUMBER = "label_reference_number"

    const val BATCH_UP_TRANSACTION = "batch_up_transaction"

    const val NO_REVERSAL_FOUND = "no_reversal_found"

    /**
     * OFFLINE_SALE and OFFLINE_SALE_TRANSACTION are separate values, as are MOTO_SALE_TRANSACTION
     * and MOTO_TRANSACTION below.
     */
    const val OFFLINE_SALE = "offline_sale"

    const val OFFLINE_SALE_TRANSACTION = "offline_sale_transaction"

    const val MOTO_SALE_TRANSACTION = "moto_sale_transaction"

    const val MOTO_TRANSACTION = "moto_transaction"

    /**
     * The PIN_ENTRY_ values share a prefix with PIN_ENTRY ("pin_entry"), but none of them equals
     * it.
     */
    const val PIN_ENTRY_ATTEMPTS_REMAINED = "pin_entry_attempts_remained"

    const val PIN_ENTRY_ENTER_YOUR_PIN_CODE = "pin_entry_enter_your_pin_code"

    const val PIN_ENTRY_FIRST_ATTEMPT = "pin_entry_first_attempt"

    const val PIN_ENTRY_LAST_ATTEMPT = "pin_entry_last_attempt"

    const val PURCHASE_WITH_CASHBACK_TRANSACTION = "purchase_with_cashback_transaction"

    const val REFUND_TRANSACTION = "refund_transaction"

    const val ACCOUNT_TRANSFER_TRANSACTION = "account_transfer_transaction"

    const val BALANCE_INQUIRY_TRANSACTION = "balance_inquiry_transaction"

    const val TRANSACTION_INFO_TRANSACTION_TYPE = "transaction_info_transaction_type"

    const val TRANSACTION_INFO_AMOUNT = "transaction_info_amount"

    const val TRANSACTION_INFO_CARD_NUMBER = "transaction_info_card_number"

    const val TRANSACTION_INFO_TIP_AMOUNT = "transaction_info_tip_amount"

    /**
     * The name runs "BASEAMOUNT" together, while the value splits it as "base_amount". The other
     * TRANSACTION_INFO_ values match their names word for word.
     */
    const val TRANSACTION_INFO_BASEAMOUNT = "transaction_info_base_amount"

    const val TRANSACTION_INFO_APPROVE_CODE = "transaction_info_approve_code"

    const val TRANSACTION_INFO_GRATUITY_AMOUNT = "transaction_info_gratuity_amount"

    const val TRANSACTION_INFO_DATE_TIME = "transaction_info_date_time"

    const val TRANSACTION_INFO_INVOICE_NUMBER = "transaction_info_invoice_number"

    const val TRANSACTION_INFO_TITLE = "transaction_info_title"

    const val TRANSACTION_INFO_TOTAL_AMOUNT = "transaction_info_total_amount"

    /**
     * Holds "timeout", which differs from LB_TIMEOUT ("lb_timeout") and from
     * ISSUER_RESPONSE_TIMED_OUT.
     */
    const val TIME_OUT = "timeout"

    const val COMMUNICATION_ERROR = "communication_error"

    const val NO_CONNECTION = "no_connection"

    const val CARD_NOT_INITIALIZED = "card_not_initialized"

    const val FALLBACK_NOT_ALLOWED = "fallback_not_allowed"

    const val PLEASE_PRESENT_ONE_CARD_ONLY = "please_present_one_card_only"

    const val WRONG_FORMAT_OF_CUSTOMER = "wrong_format_of_customer"

    /**
     * The MENU_OPTION_ values label menu entries. Each repeats its constant name in lower case.
     */
    const val MENU_OPTION_MORE = "menu_option_more"

    const val MENU_OPTION_GRATUITY = "menu_option_gratuity"

    const val MENU_OPTION_ACCEPT_CASH = "menu_option_accept_cash"

    const val MENU_OPTION_PAN_KEY_ENTRY = "menu_option_pan_key_entry"

    const val SECURITY_VIOLATION = "security_violation"

    const val REMOVE_CARD = "remove_card"

    const val REMOVE_CARD_DIALOG_MESSAGE_TEXT = "remove_card_dialog_message_text"

    /**
     * The INSTRUCTION_ values share the "instruction_" prefix. The button and title entries carry
     * "btn_" and "tv_" segments in both name and value.
     */
    const val INSTRUCTION_BTN_SKIP = "instruction_btn_skip"

    const val INSTRUCTION_INSERT = "instruction_insert"

    const val INSTRUCTION_PLACE = "instruction_place"

    const val INSTRUCTION_TAKE_OUT = "instruction_take_out"

    const val INSTRUCTION_TV_TITLE = "instruction_tv_title"

    const val NO_CARD_RECORD = "no_card_record"

    const val PAYMENT_LAUNCHER_CANCELLED = "payment_launcher_cancelled"

    const val PAYMENT_LAUNCHER_CARD_DECLINED = "payment_launcher_card_declined"

    const val PAYMENT_LAUNCHER_CARD_EXPIRED = "payment_launcher_card_expired"

    const val PAYMENT_LAUNCHER_CARD_LOCK = "payment_launcher_card_lock"

    const val PAYMENT_LAUNCHER_CARD_NOT_SUPPORTED = "payment_launcher_card_not_supported"

    const val PAYMENT_LAUNCHER_CARD_REMOVED = "payment_launcher_card_removed"

    const val PAYMENT_LAUNCHER_EMPTY_AMOUNT = "payment_launcher_empty_amount"

    const val PAYMENT_LAUNCHER_EXCEED_LIMIT = "payment_launcher_exceed_limit"

    const val PAYMENT_LAUNCHER_INVALID_AMOUNT = "payment_launcher_invalid_amount"

    const val PAYMENT_LAUNCHER_INVALID_PAN = "payment_launcher_invalid_pan"

    const val PAYMENT_LAUNCHER_APP_LOCK = "payment_launcher_app_lock"

    const val PAYMENT_LAUNCHER_INSERT_OR_TAP_CARD = "payment_launcher_insert_or_tap_card"

    const val PAYMENT_LAUNCHER_INVALID_PARAMETER = "payment_launcher_invalid_parameter"

    const val PAYMENT_LAUNCHER_ACQUIRER_UNSUPPORTED_ANY_OPERATION = "payment_launcher_acquirer_unsupported_any_operation"

    const val PAYMENT_LAUNCHER_OPERATION_MISSING_PASSWORD_CONFIG = "payment_launcher_operation_missing_password_config"

    /**
     * The POWERUP_FAIL and ACTIVATE_FAIL groups each have the same three endings as the APDU and
     * NOAPP groups: allow_retry, fallback_cless and fallback_icc.
     */
    const val PAYMENT_LAUNCHER_POWERUP_FAIL_ALLOW_RETRY = "payment_launcher_powerup_fail_allow_retry"

    const val PAYMENT_LAUNCHER_POWERUP_FAIL_FALLBACK_CLESS = "payment_launcher_powerup_fail_fallback_cless"

    const val PAYMENT_LAUNCHER_POWERUP_FAIL_FALLBACK_ICC = "payment_launcher_powerup_fail_fallback_icc"

    const val PAYMENT_LAUNCHER_ACTIVATE_FAIL_ALLOW_RETRY = "payment_launcher_activate_fail_allow_retry"

    const val PAYMENT_LAUNCHER_ACTIVATE_FAIL_FALLBACK_CLESS = "payment_launcher_activate_fail_fallback_cless"

    const val PAYMENT_LAUNCHER_ACTIVATE_FAIL_FALLBACK_ICC = "payment_launcher_activate_fail_fallback_icc"

    const val PAYMENT_LAUNCHER_APPLICATION_BLOCKED = "payment_launcher_application_blocked"

    const val PAYMENT_LAUNCHER_STATE_ERROR = "payment_launcher_state_error"

    const val PAYMENT_LAUNCHER_CLESS_FAIL = "payment_launcher_cless_fail"

    const val PAYMENT_LAUNCHER_INSERT_FAIL = "payment_launcher_insert_fail"

    const val PAYMENT_LAUNCHER_READ_CARD_FAILED = "payment_launcher_read_card_failed"

    /**
     * The WITH_ICC variant extends the retry value with "_with_icc", giving two separate
     * search-failure texts.
     */
    const val PAYMENT_LAUNCHER_SEARCH_CARD_FAIL_RETRY = "payment_launcher_search_card_fail_retry"

    const val PAYMENT_LAUNCHER_SEARCH_CARD_FAIL_RETRY_WITH_ICC = "payment_launcher_search_card_fail_retry_with_icc"

    const val PAYMENT_LAUNCHER_SWIPE_FAIL = "payment_launcher_swipe_fail"

    const val PAYMENT_LAUNCHER_SYSTEM_ERROR = "payment_launcher_system_error"

    const val WARNING_EMV_RESULT_REPOWERICC = "warning_emv_result_repowericc"

    const val WARNING_FALL_FORWARD_READ_CARD = "warning_fall_forward_read_card"

    const val WARNING_FALL_FORWARD_SEARCH_CARD = "warning_fall_forward_search_card"

    /**
     * In this constant and the next, the value spells "fall_back" as two words, while the names
     * say FALLBACK. The fall-forward constants just above use "fall_forward".
     */
    const val WARNING_FALLBACK_READ_CARD = "warning_fall_back_read_card"

    const val WARNING_FALLBACK_SEARCH_CARD = "warning_fall_back_search_card"

    const val WARNING_UNSUPPORTED_CARD = "warning_unsupported_card"

    const val WARNING_OTHER = "warning_other"

    /**
     * The value begins with "host_response_" and includes a numeric segment, so it is not equal to
     * HOST_RESPONSE_ACTIVITY_COUNT_LIMIT_EXCEEDED, even though the names describe the same limit.
     */
    const val WARNING_ACTIVITY_COUNT_LIMIT_EXCEEDED = "host_response_65_activity_count_limit_exceeded"

    const val WARNING_PLEASE_SEE_PHONE = "warning_please_see_phone"

    const val WARNING_PLEASE_TAP_CARD_AGAIN = "warning_please_tap_card_again"

    const val WARNING_READ_CARD_FAIL_TRY_AGAIN = "warning_read_card_fail_try_again"

    const val WARNING_SEARCH_CARD_FAIL_TRY_AGAIN = "warning_search_card_fail_try_again"

    const val WARNING_HEADER_TEXT = "waring_header_text"

    /**
     * The warning button labels are separate from TEXT_CANCEL and TEXT_CONFIRM, so warning dialogs
     * and general dialogs can show different wording.
     */
    const val WARNING_BUTTON_CONFIRM_TEXT = "warning_button_confirm_text"

    const val WARNING_BUTTON_CANCEL_TEXT = "warning_button_cancel_text"

    const val ISSUER_OR_SWITCH_INOPERATIVE = "issuer_or_switch_inoperative"

    const val ROUTING_ERROR = "routing_error"

    const val TOTAL_MISMATCH = "total_mismatch"

    /**
     * CLEAR_SUCCESSFUL_MESSAGE and CHANGE_SUCCESSFUL_MESSAGE differ by one word in both name and
     * value.
     */
    const val CLEAR_SUCCESSFUL_MESSAGE = "clear_successful_message"

    const val CHANGE_SUCCESSFUL_MESSAGE = "change_successful_message"

    const val TRANSACTION_RESULT_HEADER = "transaction_result_header"

    const val TRANSACTION_RESULT_MESSAGE_DECLINED_TEXT = "transaction_result_message_declined_text"

    const val TRANSACTION_RESULT_MESSAGE_SUCCESS_TEXT = "transaction_result_message_success_text"

    const val GRATUITY_PERCENTAGE_TEXT = "gratuity_percentage_text"

    const val PAYMENT_WITH_GRATUITY_TITLE_TEXT = "payment_with_gratuity_title_text"

    const val LOADING_AID = "loading_aid_text"

    const val LOADING_VIEW_ALL = "loading_view_all_text"

    /**
     * PRINT_ERROR_HEADER heads the printer-fault group. Most values in the group end in "_text",
     * but PRINT_ERROR_MESSAGE_FAILED_TO_PRINT ends in "print_failed".
     */
    const val PRINT_ERROR_HEADER = "print_error_header"

    const val PRINT_ERROR_MESSAGE_NOT_INIT_TEXT = "print_error_message_not_init_text"

    const val PRINT_ERROR_MESSAGE_PAPER_RENDERING_TEXT = "print_error_message_paper_rendering_text"

    const val PRINT_ERROR_MESSAGE_BUFFER_OVERFLOW_TEXT = "print_error_message_buffer_overflow_text"

    const val PRINT_ERROR_MESSAGE_LOW_VOL_TEXT = "print_error_message_low_vol_text"

    const val PRINT_ERROR_MESSAGE_PRINTER_BUSY_TEXT = "print_error_message_printer_busy_text"

    const val PRINT_ERROR_MESSAGE_PAPER_JAM_TEXT = "print_error_message_payer_jam_text"

    const val PRINT_ERROR_MESSAGE_OVERHEAT_TEXT = "print_error_message_overheat_text"

    const val PRINT_ERROR_MESSAGE_PENO_FOUND_TEXT = "print_error_message_peno_found_text"

    const val PRINT_ERROR_MESSAGE_LIFT_HEAT_TEXT = "print_error_message_lift_heat_text"

    const val PRINT_ERROR_MESSAGE_WRONG_BATTERY_PLACE_TEXT = "print_error_message_wrong_battery_place_text"

    const val PRINT_ERROR_MESSAGE_LOW_TEMP_TEXT = "print_error_message_low_temp_text"

    const val PRINT_ERROR_MESSAGE_PARAMETER_ERROR_TEXT = "print_error_message_parameter_error_text"

    const val PRINT_ERROR_MESSAGE_POWER_SOURCE_OPEN_TEXT = "print_error_message_power_source_open_text"

    const val PRINT_ERROR_MESSAGE_MOTOR_ERROR_TEXT = "print_error_message_motor_error_text"

    const val PRINT_ERROR_MESSAGE_WRONG_CUTTER_POSITION_TEXT = "print_error_message_wrong_cutter_position_text"

    const val PRINT_ERROR_MESSAGE_NO_BLACK_MARK_TEXT = "print_error_message_no_black_mark_text"

    const val PRINT_ERROR_MESSAGE_NO_PAPER_TEXT = "print_error_message_no_paper_text"

    const val PRINT_ERROR_MESSAGE_BM_BLACK_SIGNAL_TEXT = "print_error_message_bm_black_signal_text"

    const val PRINT_ERROR_MESSAGE_COMMUNICATION_FAIL_TEXT = "print_error_message_communication_fail_text"

    const val PRINT_ERROR_MESSAGE_OTHER_TEXT = "print_error_message_other_text"

    const val PRINT_ERROR_MESSAGE_FAILED_TO_PRINT = "print_error_message_print_failed"

    const val TRANSACTION_TYPE_SELECTION_HEADER = "transaction_type_selection_header"

    const val TRANSACTION__TYPE_SELECTION_TITLE_TEXT = "transaction_type_selection_title_text"

    const val SELECTION_FUNCTION_TITLE = "selection_function_title"

    const val SELECTION_FUNCTION_ADMIN = "selection_function_admin"

    const val SELECTION_FUNCTION_MERCHANT = "selection_function_merchant"

    const val GRATUITY_SETTING_HEADER_TEXT = "gratuity_setting_header_text"

    /**
     * The CUSTOM and SELECT values both repeat "percentage" ("gratuity_percentage_percentage_…"),
     * which the constant names do not.
     */
    const val GRATUITY_PERCENTAGE_CUSTOM = "gratuity_percentage_percentage_custom"

    const val GRATUITY_PERCENTAGE_SELECT = "gratuity_percentage_percentage_select"

    const val GRATUITY_AMOUNT_TEXT = "gratuity_amount_text"

    const val SELECT_MERCHANT_HEADER_TEXT = "select_merchant_header_text"

    /**
     * The name has no "title", but the value is "select_merchant_title_text".
     */
    const val SELECT_MERCHANT_TEXT = "select_merchant_title_text"

    /**
     * The value begins with "text_", which the name leaves out. SELECT_SERVICE_TITLE_TEXT follows
     * the same pattern.
     */
    const val AID_SELECTION_TITLE_TEXT = "text_aid_selection_title_text"

    /**
     * The value spells "authorisation" with an "s", while the name uses a "z". Only the value's
     * spelling is what this constant supplies.
     */
    const val AUTHORIZATION_SETTING_TITLE_TEXT = "authorisation_setting_title_text"

    const val ALLOW_CENTS_DESCRIPTION_TEXT = "allow_cents_description_text"

    const val ALLOW_CENTS_TITLE_TEXT = "allow_cents_title_text"

    const val CASHIER_ID_DESCRIPTION_TEXT = "cashier_id_description_text"

    const val CASHIER_ID_TITLE_TEXT = "cashier_id_title_text"

    const val ACQUIRER_SELECTION_HEADER_TEXT = "acquirer_selection_header_text"

    const val ACQUIRER_SELECTION_TITLE_TEXT = "acquirer_selection_title_text"

    const val MULTI_HOST_SELECTION_HEADER = "multi_host_selection_header"

    const val MULTI_HOST_SELECTION_TITLE_TEXT = "multi_host_selection_title_text"

    const val VISAULLY_IMPAIRED_MODE_TITLE_TEXT = "visually_impaired_mode_title_text"

    /**
     * The four TEXT_CONNECTION_ state values, from connected to receiving, are distinct from the
     * general TEXT_CONNECTION_MESSAGE.
     */
    const val TEXT_CONNECTION_CONNECTED = "text_connection_connected"

    const val TEXT_CONNECTION_CONNECTING = "text_connection_connecting"

    const val TEXT_CONNECTION_SENDING = "text_connection_sending"

    const val TEXT_CONNECTION_RECEIVING = "text_connection_receiving"

    const val TEXT_CONNECTION_MESSAGE = "text_connection_message"

    const val TEXT_CANCEL = "text_cancel"

    const val TEXT_CONFIRM = "text_confirm"

    const val TEXT_ENABLED = "text_enabled"

    const val TEXT_DISABLED = "text_disabled"

    const val PAYMENT_SETTING_HEADER = "payment_setting_header"

    const val CARD_CAPTURE_HEADER_TEXT = "card_capture_header_text"

    const val CARD_CAPTURE_CHIP_INTERFACE_TEXT = "card_capture_chip_interface_text"

    const val CARD_CAPTURE_DEVICE_INTERFACE_TEXT = "card_capture_device_interface_text"

    /**
     * The value says "magstripe" where the name says MAG.
     */
    const val CARD_CAPTURE_MAG_INTERFACE_TEXT = "card_capture_magstripe_interface_text"

    const val CARD_CAPTURE_CONTACTLESS_INTERFACE_TEXT = "card_capture_contactless_interface_text"

    /**
     * The value reads "card_capture_button_more_payment_means_text", adding "button" and using
     * "means" in place of METHOD.
     */
    const val CARD_CAPTURE_MORE_PAYMENT_METHOD_TEXT = "card_capture_button_more_payment_means_text"

    const val MANUAL_ENTRY_HEADER_TEXT = "manual_entry_header_text"

    const val MANUAL_ENTRY_TITLE_TEXT = "manual_entry_title_text"

    const val MANUAL_ENTRY_CARD_NUMBER_INPUT_HINT_TEXT = "manual_entry_card_number_input_hint_text"

    const val MANUAL_ENTRY_CARD_NUMBER_INPUT_TITLE_TEXT = "manual_entry_card_number_input_title_text"

    /**
     * The CVV constants hold "security_code" values, and the EXPIRY_DATE constants hold
     * "expiration_date" values. MANUAL_ENTRY_INVALID_CVV_MESSAGE and
     * MANUAL_ENTRY_INVALID_EXPIRY_DATE_MESSAGE keep "cvv" and "expiry_date".
     */
    const val MANUAL_ENTRY_CVV_INPUT_HINT_TEXT = "manual_entry_security_code_input_hint_text"

    const val MANUAL_ENTRY_CVV_INPUT_TITLE_TEXT = "manual_entry_security_code_input_title_text"

    const val MANUAL_ENTRY_EXPIRY_DATE_INPUT_HINT_TEXT = "manual_entry_expiration_date_input_hint_text"

    const val MANUAL_ENTRY_EXPIRY_DATE_INPUT_TITLE_TEXT = "manual_entry_expiration_date_input_title_text"

    const val MANUAL_ENTRY_INVALID_CARD_NUMBER_MESSAGE = "manual_entry_invalid_card_number_message"

    const val MANUAL_ENTRY_INVALID_CVV_MESSAGE = "manual_entry_invalid_cvv_message"

    const val MANUAL_ENTRY_INVALID_EXPIRY_DATE_MESSAGE = "manual_entry_invalid_expiry_date_message"

    /**
     * The value is "manual_entry_unsupported_this_card_message", which inserts "this" compared
     * with the name.
     */
    const val MANUAL_ENTRY_UNSUPPORTED_CARD_MESSAGE = "manual_entry_unsupported_this_card_message"

    /**
     * SELECT_SERVICE_TITLE_TEXT ("text_select_service_title_text") and SELECT_SERVICE_TITLE_SCREEN
     * ("select_service_title_screen") are two different identifiers.
     */
    const val SELECT_SERVICE_TITLE_TEXT = "text_select_service_title_text"

    /**
     * The INPUT_PASSWORD_ values are separate from the MERCHANT_PASSWORD_ENTRY_ values, so the two
     * password screens hold independent texts.
     */
    const val INPUT_PASSWORD_HEADER_TEXT = "input_password_header_text"

    const val INPUT_PASSWORD_DESCRIPTION_TEXT = "input_password_description_text"

    const val INPUT_PASSWORD_MESAGE_TEXT = "input_password_message_text"

    const val INPUT_PASSWORD_TITLE_TEXT = "input_password_title_text"

    /**
     * The INPUT_CVV_ values differ from the MANUAL_ENTRY_ security-code values above.
     */
    const val INPUT_CVV_HEADER_TEXT = "input_cvv_header_text"

    const val INPUT_CVV_MESSAGE_TEXT = "input_cvv_message_text"

    const val INPUT_CVV_TITLE_TEXT = "input_cvv_title_text"

    const val INPUT_APPROVAL_DIALOG_MESSAGE_TEXT = "input_approval_dialog_message_text"

    const val INPUT_APPROVAL_DIALOG_TITLE_TEXT = "input_approval_dialog_title_text"

    const val MERCHANT_PASSWORD_ENTRY_DESCRIPTION_TEXT = "merchant_password_entry_description_text"

    const val MERCHANT_PASSWORD_ENTRY_HEADER_TEXT = "merchant_password_entry_header_text"

    const val MERCHANT_PASSWORD_ENTRY_MESSAGE_TEXT = "merchant_password_entry_message_text"

    const val MERCHANT_PASSWORD_ENTRY_TITLE_TEXT = "merchant_password_entry_title_text"

    const val SELECT_APP_FUNCTION_SELECT_HEADER = "select_app_function_select_header_text"

    const val RECEIPT_SETTING_TITLE_TEXT = "receipt_setting_title_text"

    const val RECEIPT_SETTING_DESCRIPTION_TEXT = "receipt_setting_description_text"

    const val SELECT_SERVICE_TITLE_SCREEN = "select_service_title_screen"

    const val NO_INTERNET = "no_internet"

    /**
     * The value starts with "warning_", which the constant name does not include.
     */
    const val FALL_FORWARD_CLESS_TO_CONTACT_CARD_FAILED_TEXT = "warning_fall_forward_cless_to_contact_card_failed"

    /**
     * The PRINT_CONFIRM_ values mirror the PRINTING_ receipt titles for merchant, customer, bank,
     * declined and comms-error receipts, but none of them shares a value with the PRINTING_ group.
     */
    const val PRINT_CONFIRM_HEADER_TEXT = "print_confirm_header_text"

    const val PRINT_CONFIRM_FOR_MERCHANT_TITLE = "print_confirm_for_merchant_title"

    const val PRINT_CONFIRM_FOR_CUSTOMER_TITLE = "print_confirm_for_customer_title"

    const val PRINT_CONFIRM_FOR_BANK_TITLE = "print_confirm_for_bank_title"

    const val PRINT_CONFIRM_DECLINED_RECEIPT_TITLE = "print_confirm_declined_receipt_title"

    const val PRINT_CONFIRM_COMMS_ERROR_TITLE = "print_confirm_comms_error_title"

    const val PRINT_CONFIRM_BUTTON_PRINT = "print_confirm_button_print"

    /**
     * The gratuity dialog values are separate from GRATUITY_SETTING_HEADER_TEXT and the
     * GRATUITY_PERCENTAGE_ constants.
     */
    const val SELECT_GRATUITY_TYPE_DIALOG_TITLE_TEXT = "select_gratuity_type_dialog_title_text"

    const val CONFIRM_SELECT_GRATUITY_DIALOG_TITLE_TEXT = "confirm_select_gratuity_dialog_title_text"

    const val CONFIRM_SELECT_GRATUITY_DIALOG_BUTTON_YES_TEXT = "confirm_select_gratuity_dialog_button_yes_text"

    const val CONFIRM_SELECT_GRATUITY_DIALOG_BUTTON_NO_TEXT = "confirm_select_gratuity_dialog_button_no_text"

    /**
     * ENTER_APPROVAL_CODE differs from INPUT_APPROVAL_DIALOG_TITLE_TEXT and from
     * INVALID_APPROVAL_CODE, so entry, dialog and validation texts each have their own identifier.
     */
    const val ENTER_APPROVAL_CODE = "enter_approval_code"
}
