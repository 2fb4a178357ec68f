/*
 * Maps one terminal configuration row to a Room table and exposes it as a TerminalConfigRecord, so
 * callers can treat the stored row as that interface type. Each constructor property becomes a
 * column, and most column names come from the string constants in the companion object. Those
 * constants must be compile-time constants because annotation arguments accept nothing else. Every
 * property after merchantId is nullable and defaults to null. An entity built with no arguments
 * therefore holds zeros in id, index and merchantId and NULL in every other column.
 */
package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.alnolix.ingp.seafconfdb.record.TerminalConfigRecord

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor on the
 * JVM, and all properties are var, so Room can both construct and populate instances. As a data
 * class, equals and hashCode include id: two entities with identical settings but ids 1 and 2
 * compare unequal. With autoGenerate, inserting an id of 0 lets Room assign the next key. index
 * carries no ColumnInfo, so its column takes the property name, and merchant_id is written as a
 * literal rather than a constant.
 */
@Entity(tableName = TerminalConfigEntity.TABLE_NAME)
data class TerminalConfigEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0L,
    override var index: Long = 0L,
    @ColumnInfo(name = "merchant_id")
    var merchantId: Long = 0L,
    @ColumnInfo(name = TAG_PROFILE_ID)
    override var profileId: String? = null,
    @ColumnInfo(name = TAG_DEFAULT_CURRENCY_INDEX)
    override var defaultCurrencyIndex: Long? = null,
    @ColumnInfo(name = TAG_MANUAL_ENTRY_ENABLED)
    override var manualEntryEnabled: Boolean? = null,
    @ColumnInfo(name = TAG_CLEAR_BATCH_ENABLED)
    override var clearBatchEnabled: Boolean? = null,
    @ColumnInfo(name = TAG_VIEW_TRANSACTIONS_ENABLED)
    override var viewTransactionsEnabled: Boolean? = null,
    @ColumnInfo(name = TAG_RECEIPT_HEADER_LINE_1)
    override var receiptHeaderLine1: String? = null,
    @ColumnInfo(name = TAG_RECEIPT_HEADER_LINE_2)
    override var receiptHeaderLine2: String? = null,
    @ColumnInfo(name = TAG_RECEIPT_HEADER_LINE_3)
    override var receiptHeaderLine3: String? = null,
    @ColumnInfo(name = TAG_RECEIPT_HEADER_LINE_4)
    override var receiptHeaderLine4: String? = null,
    @ColumnInfo(name = TAG_RECEIPT_HEADER_LINE_5)
    override var receiptHeaderLine5: String? = null,
    @ColumnInfo(name = TAG_PRINT_CUSTOMER_COPY)
    override var printCustomerCopy: Boolean? = null,
    @ColumnInfo(name = TAG_PRINT_BANK_COPY)
    override var printBankCopy: Boolean? = null,
    @ColumnInfo(name = TAG_PRINT_DECLINE_MESSAGE)
    override var printDeclineMessage: Boolean? = null,
    @ColumnInfo(name = TAG_PRE_AUTH_CLEAR_POLICY)
    override var preAuthClearPolicy: TerminalConfigRecord.PreAuthClearPolicy? = null,
    @ColumnInfo(name = TAG_PRE_AUTH_MAX_AGE)
    override var preAuthMaxAge: Long? = null,
    @ColumnInfo(name = TAG_PRE_AUTH_COMPLETION_ALLOWED_VARIANCE)
    override var preAuthCompletionAllowedVariance: Long? = null,
    @ColumnInfo(name = TAG_ADMIN_PASSWORD)
    override var adminPassword: String? = null,
    @ColumnInfo(name = TAG_SUPERVISOR_PASSWORD)
    override var supervisorPassword: String? = null,
    @ColumnInfo(name = TAG_MANAGER_PASSWORD)
    override var managerPassword: String? = null,
    @ColumnInfo(name = TAG_VOID_PWD_LEVEL)
    override var voidPwdLevel: TerminalConfigRecord.PasswordLevel? = null,
    @ColumnInfo(name = TAG_REFUND_PWD_LEVEL)
    override var refundPwdLevel: TerminalConfigRecord.PasswordLevel? = null,
    @ColumnInfo(name = TAG_OFFLINE_PWD_LEVEL)
    override var offlinePwdLevel: TerminalConfigRecord.PasswordLevel? = null,
    @ColumnInfo(name = TAG_MOTO_PWD_LEVEL)
    override var motoPwdLevel: TerminalConfigRecord.PasswordLevel? = null,
    @ColumnInfo(name = TAG_ADJUST_PWD_LEVEL)
    override var adjustPwdLevel: TerminalConfigRecord.PasswordLevel? = null,
    @ColumnInfo(name = TAG_SETTLEMENT_PWD_LEVEL)
    override var settlementPwdLevel: TerminalConfigRecord.PasswordLevel? = null,
    @ColumnInfo(name = TAG_CLEAR_BATCH_PWD_LEVEL)
    override var clearBatchPwdLevel: TerminalConfigRecord.PasswordLevel? = null,
    @ColumnInfo(name = TAG_VIEW_TXN_PWD_LEVEL)
    override var viewTxnPwdLevel: TerminalConfigRecord.PasswordLevel? = null,
    @ColumnInfo(name = TAG_TERMINAL_ID_MASK)
    override var terminalIdMask: String? = null,
    @ColumnInfo(name = TAG_MERCHANT_ID_MASK)
    override var merchantIdMask: String? = null,
    @ColumnInfo(name = TAG_TIP_PROCESSING_MODE)
    override var tipProcessingMode: TerminalConfigRecord.TipProcessingMode? = null,
    @ColumnInfo(name = TAG_TIP_ADJUST_MAX_NUMBER)
    override var tipAdjustMaxNumber: Long? = null,
    @ColumnInfo(name = TAG_TIP_ADJUST_MAX_VARIANCE)
    override var tipAdjustMaxVariance: Long? = null,
    @ColumnInfo(name = TAG_PIGGYBACK_ADVICES_ENABLED)
    override var piggybackAdvicesEnabled: Boolean? = null,
    @ColumnInfo(name = TAG_AUTO_SETTLE_TYPE)
    override var autoSettleType: TerminalConfigRecord.AutoSettleType? = null,
    @ColumnInfo(name = TAG_DAILY_TIME_AUTO_SETTLE)
    override var dailyTimeAutoSettle: String? = null,
    @ColumnInfo(name = TAG_RETRY_CARD_COUNTER)
    override var retryCardCounter: Long? = null,
    @ColumnInfo(name = TAG_CARD_DATA_INPUT_CAPABILITY)
    override var cardDataInputCapability: TerminalConfigRecord.CardDataInputCapability? = null,
    @ColumnInfo(name = TAG_CARDHOLDER_AUTHENTICATION_CAPABILITY)
    override var cardholderAuthenticationCapability: TerminalConfigRecord.CardholderAuthenticationCapability? =
        null,
    @ColumnInfo(name = TAG_CARD_CAPTURE_CAPABILITY)
    override var cardCaptureCapability: TerminalConfigRecord.CardCaptureCapability? = null,
    @ColumnInfo(name = TAG_OPERATING_ENVIRONMENT)
    override var operatingEnvironment: TerminalConfigRecord.OperatingEnvironment? = null,
    @ColumnInfo(name = TAG_CARD_DATA_OUTPUT_CAPABILITY)
    override var cardDataOutputCapability: TerminalConfigRecord.CardDataOutputCapability? = null,
    @ColumnInfo(name = TAG_TERMINAL_OUTPUT_CAPABILITY)
    override var terminalOutputCapability: TerminalConfigRecord.TerminalOutputCapability? = null,
    @ColumnInfo(name = TAG_PIN_OUTPUT_CAPABILITY)
    override var pinCaptureCapability: TerminalConfigRecord.PinCaptureCapability? = null,
    @ColumnInfo(name = TAG_ONLINE_PIN_ENCRYPTION)
    override var onlinePinEncryption: TerminalConfigRecord.OnlinePinEncryption? = null,
    @ColumnInfo(name = TAG_DRAFT_CAPTURE)
    override var draftCapture: TerminalConfigRecord.DraftCapture? = null
) : TerminalConfigRecord {

    // These constants double as the column names in the annotations above. Changing any value
    // renames a database column, which an existing database accepts only through a schema
    // migration.
    companion object {
        /**
         * The Entity annotation reads this table name. Queries that name the table must use the
         * same value to reach these rows.
         */
        const val TABLE_NAME = "terminal_config"

        /**
         * Column for profileId, a nullable text value; a row inserted from a default entity stores
         * NULL here.
         */
        const val TAG_PROFILE_ID = "profile_id"
        const val TAG_DEFAULT_CURRENCY_INDEX = "default_currency_index"
        const val TAG_MANUAL_ENTRY_ENABLED = "manual_entry_enabled"
        const val TAG_CLEAR_BATCH_ENABLED = "clear_batch_enabled"
        const val TAG_VIEW_TRANSACTIONS_ENABLED = "view_transactions_enabled"
        const val TAG_RECEIPT_HEADER_LINE_1 = "receipt_header_line_1"
        const val TAG_RECEIPT_HEADER_LINE_2 = "receipt_header_line_2"
        const val TAG_RECEIPT_HEADER_LINE_3 = "receipt_header_line_3"
        const val TAG_RECEIPT_HEADER_LINE_4 = "receipt_header_line_4"
        const val TAG_RECEIPT_HEADER_LINE_5 = "receipt_header_line_5"
        const val TAG_PRINT_CUSTOMER_COPY = "print_customer_copy"
        const val TAG_PRINT_BANK_COPY = "print_bank_copy"
        const val TAG_PRINT_DECLINE_MESSAGE = "print_decline_message"
        /**
         * Column for preAuthClearPolicy. Like the other enum-typed columns below, storing it
         * depends on Room being able to convert TerminalConfigRecord.PreAuthClearPolicy to and
         * from a column value.
         */
        const val TAG_PRE_AUTH_CLEAR_POLICY = "pre_auth_clear_policy"
        const val TAG_PRE_AUTH_MAX_AGE = "pre_auth_max_age"
        const val TAG_PRE_AUTH_COMPLETION_ALLOWED_VARIANCE = "pre_auth_completion_allowed_variance"
        /**
         * The three password columns hold the strings exactly as assigned to the properties; this
         * entity does not transform them before Room writes them.
         */
        const val TAG_ADMIN_PASSWORD = "admin_password"
        const val TAG_SUPERVISOR_PASSWORD = "supervisor_password"
        const val TAG_MANAGER_PASSWORD = "manager_password"
        /**
         * Each PWD_LEVEL column backs one PasswordLevel property, one per operation. Adding an
         * operation means adding both a property above and a constant here.
         */
        const val TAG_VOID_PWD_LEVEL = "void_pwd_level"
        const val TAG_REFUND_PWD_LEVEL = "refund_pwd_level"
        const val TAG_OFFLINE_PWD_LEVEL = "offline_pwd_level"
        const val TAG_MOTO_PWD_LEVEL = "moto_pwd_level"
        const val TAG_ADJUST_PWD_LEVEL = "adjust_pwd_level"
        const val TAG_SETTLEMENT_PWD_LEVEL = "settlement_pwd_level"
        const val TAG_CLEAR_BATCH_PWD_LEVEL = "clear_batch_pwd_level"
        const val TAG_VIEW_TXN_PWD_LEVEL = "view_txn_pwd_level"
        const val TAG_TERMINAL_ID_MASK = "terminal_id_mask"
        const val TAG_MERCHANT_ID_MASK = "merchant_id_mask"
        /**
         * Tip settings: the mode is an enum column and the two limits are nullable integer
         * columns, so a null limit is stored as NULL rather than zero.
         */
        const val TAG_TIP_PROCESSING_MODE = "tip_processing_mode"
        const val TAG_TIP_ADJUST_MAX_NUMBER = "tip_adjust_max_number"
        const val TAG_TIP_ADJUST_MAX_VARIANCE = "tip_adjust_max_variance"
        const val TAG_PIGGYBACK_ADVICES_ENABLED = "piggyback_advices_enabled"
        const val TAG_AUTO_SETTLE_TYPE = "auto_settle_type"
        /**
         * The daily auto-settle time is kept as free text; this entity places no format or range
         * on it.
         */
        const val TAG_DAILY_TIME_AUTO_SETTLE = "daily_time_auto_settle"
        const val TAG_RETRY_CARD_COUNTER = "retry_card_counter"
        /**
         * From here to the end, each capability constant backs one enum property of
         * TerminalConfigRecord, and a null property is written as NULL.
         */
        const val TAG_CARD_DATA_INPUT_CAPABILITY = "card_data_input_capability"
        const val TAG_CARDHOLDER_AUTHENTICATION_CAPABILITY = "cardholder_authentication_capability"
        const val TAG_CARD_CAPTURE_CAPABILITY = "card_capture_capability"
        const val TAG_OPERATING_ENVIRONMENT = "operating_environment"
        const val TAG_CARD_DATA_OUTPUT_CAPABILITY = "card_data_output_capability"
        const val TAG_TERMINAL_OUTPUT_CAPABILITY = "terminal_output_capability"
        const val TAG_PIN_OUTPUT_CAPABILITY = "pin_output_capability"
        const val TAG_ONLINE_PIN_ENCRYPTION = "online_pin_encryption"
        /**
         * Last column constant. Its property draftCapture is the final constructor parameter, so a
         * positional constructor call must supply every earlier argument first; named arguments
         * avoid that.
         */
        const val TAG_DRAFT_CAPTURE = "draft_capture"
    }

}
