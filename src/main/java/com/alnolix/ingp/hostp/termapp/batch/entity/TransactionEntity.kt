/*
 * Defines the Room entity that maps one row of the Transaction table to a mutable object, with a
 * companion holding every column name as a compile-time constant. Each property is a var with a
 * default, so the class keeps a no-argument constructor and an instance can be built first and
 * then filled column by column. Stored names come from the constants, not from property names, so
 * renaming a property leaves the schema alone while editing a constant changes the column that is
 * read and written. The only behaviour beyond storage is the txStatus setter, which moves the
 * current status into prevTxStatus once a status exists.
 */
package com.alnolix.ingp.hostp.termapp.batch.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.alnolix.ingp.hostp.EntryMode
import com.alnolix.ingp.hostp.termapp.batch.type.InProgressStatus
import com.alnolix.ingp.hostp.termapp.batch.type.TcUploadStatus
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionStatus
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionType

/**
 * Room entity for the transaction table
 */


@Entity(tableName = "Transaction")
class TransactionEntity {

    /**
     * The names are const val so they can appear inside annotation arguments such as
     * ColumnInfo(name = ...), which accept only compile-time constants.
     */
    companion object {
        /**
         * The backticks are part of the value because TRANSACTION is an SQLite keyword, so raw SQL
         * that names this table unquoted would not parse; the Entity annotation uses the bare name
         * because Room escapes table names in the SQL it generates.
         */
        const val TRANSACTION_TABLE = "`Transaction`"

        /* Transaction table columns*/
        const val COLUMN_ROW_ID = "id"

        const val COLUMN_PAN = "pan"

        const val COLUMN_APP_PREFERRED_NAME = "application_preferred_name"

        const val COLUMN_CARD_HOLDER_NAME = "card_holder_name"
        const val COLUMN_EXPIRATION_DATE = "expiration_date"
        const val COLUMN_SERVICE_CODE = "service_code"
        const val COLUMN_TRANSMISSION_DATETIME = "tx_datetime"
        const val COLUMN_LOCAL_TX_TIME = "local_tx_time"
        const val COLUMN_LOCAL_TX_DATE = "local_tx_date"
        const val COLUMN_INSTITUTION_ID = "institution_id"
        const val COLUMN_AUTH_STAN = "authorization_stan"
        const val COLUMN_AUTH_ID_RESPONSE = "auth_id_response"
        const val COLUMN_SALE_AUTH_ID_RESPONSE = "sale_auth_id_response"
        const val COLUMN_RRN = "rrn"
        const val COLUMN_RESPONSE_CODE = "response_code"
        const val COLUMN_TX_CERTIFICATE = "tx_certificate"
        const val COLUMN_STAN_ORIGINAL = "stan_original"
        const val COLUMN_AMOUNT = "base_amount"
        const val COLUMN_AMOUNT_DECIMAL_SHIFT = "base_amount_decimal_shift"
        const val COLUMN_TIP_AMOUNT = "tip_amount"
        const val COLUMN_TIP_CURRENCY_CODE = "tip_currency_code"
        const val COLUMN_CURRENCY_CODE = "currency_code"
        const val COLUMN_TIP_DECIMAL_SHIFT = "tip_decimal_shift"
        const val COLUMN_TOTAL_AMOUNT_NUMBER = "total_amount_number"
        const val COLUMN_TOTAL_AMOUNT_DECIMAL_SHIFT = "tip_amount_decimal_shift"
        const val COLUMN_TOTAL_AMOUNT_CURRENCY_CODE = "total_amount_currency_code"
        const val COLUMN_ENTRY_MODE = "entry_mode"
        const val COLUMN_UID = "uid"
        const val COLUMN_TX_TYPE = "tx_type"
        const val COLUMN_TC_UPLOAD_STATUS = "tc_upload_status"
        const val COLUMN_IN_PROGRESS_STATUS = "in_progress_status"
        const val COLUMN_TC_UPLOAD_STAN = "tc_upload_stan"
        const val COLUMN_PRV_TX_STATUS = "previous_tx_status"
        const val COLUMN_TX_STATUS = "tx_status"

        /**
         * From here some column names are camelCase, such as terminalSerialNo and invoiceNumber;
         * the stored name is exactly the string, so SQL written by hand must use these constants
         * and not snake-case guesses.
         */
        const val COLUMN_HOST_INDEX = "host_index"
        const val COLUMN_TERMINAL_SN = "terminalSerialNo"
        const val COLUMN_INVOICE = "invoiceNumber"
        const val COLUMN_RECONCILIATION_DATE = "reconciliation_date"
        const val COLUMN_CARD_ACQUIRED_ID = "cardAcquiredId"
        const val COLUMN_POS_DATA = "pos_data"
        const val COLUMN_POS_DATA_CODE = "pos_data_code"
        const val COLUMN_ADDITIONAL_DATA = "additionalData"
        const val COLUMN_TPDU  = "tpdu"
        const val COLUMN_PROCESSING_CODE = "processing_code"
        const val COLUMN_POS_CONDITION_CODE = "pos_condition_code"
        const val COLUMN_PIN_ENTRY_MODE = "pin_entry_mode"
        const val COLUMN_AUTHORIZATION_PROFILE = "authorization_profile"
        const val COLUMN_DISCRETIONARY_DATA = "discretionary_data"

        const val COLUMN_MERCHANT_ID = "mid"
        const val COLUMN_MERCHANT_ID_MASK = "merchant_id_mask"
        const val COLUMN_TERMINAL_ID = "tid"
        const val COLUMN_TERMINAL_ID_MASK = "terminal_id_mask"


        const val COLUMN_AID = "aid"
        const val COLUMN_AID_VERSION = "aid_version"
        const val COLUMN_SEQUENCE_COUNTER = "sequence_counter"
        const val COLUMN_ICC_DATA = "icc_data"
        const val COLUMN_APPLICATION_EXPIRY_DATE = "application_expiry_date"
        const val COLUMN_APPLICATION_USAGE_CONTROL = "application_usage_control"
        const val COLUMN_TVR = "tvr"
        const val COLUMN_TSI = "tsi"
        const val COLUMN_ORIGINAL_DATA = "original_data"
        const val COLUMN_AVAILABLE_OFFLINE_SPENDING_LIMIT = "available_offline_spending_limit"
        const val COLUMN_EXTEND_PAYMENT_DATA = "extend_payment_data"
        const val COLUMN_MSG_AUTH_CODE = "msgAuthCode"
        const val COLUMN_SECURITY_CONTROL_INFORMATION = "security_control_information"
        const val COLUMN_PAN_ENTRY_MODE = "pan_entry_mode"
        const val COLUMN_PAN_SEQUENCE_NUMBER = "pan_sequence_number"
        const val COLUMN_TIP_ADJUST_NUMBER = "tip_adjust_number"
        const val COLUMN_BATCH_NUM = "batch_num"
        const val COLUMN_PROFILE_ID = "profile_id"
        const val ISSUER_ID = "issuer_id"
        const val COLUMN_NII = "nii"
        const val COLUMN_SIGNATURE_BMP = "signature_bmp"
        const val COLUMN_SIGN_REQUIRED = "signature_required"
        const val COLUMN_IS_FALLBACK = "is_fallback"
        const val COLUMN_TX_DES = "transaction_description"
        const val COLUMN_IS_PRE_AUTH_COMPLETED = "is_pre_auth_completed"
        const val COLUMN_IS_VERIFY_PIN = "is_verify_pin"
        const val COLUMN_IS_VOIDED = "is_voided"
        const val COLUMN_UNCHANGED_LOCAL_DATE_TIME = "unchanged_local_date_time"
        const val COLUMN_ACCOUNT_ID_ONE = "account_identification_one"
        const val COLUMN_ACCOUNT_ID_TWO = "account_identification_two"
        const val COLUMN_PAYEE = "payee"
        const val COLUMN_ONLINE_AUTH_REQUIRED = "online_authorization_required"
    }

    /**
     * Both columns are non-null with defaults of SALE and INSERT, so an entity inserted without
     * setting them is stored as that type and mode and is not rejected; entryMode's type is
     * inferred from its default.
     */
    @ColumnInfo(name = COLUMN_TX_TYPE)
    var txType: TransactionType = TransactionType.SALE

    @ColumnInfo(name = COLUMN_ENTRY_MODE)
    var entryMode = EntryMode.INSERT

    /**
     * With autoGenerate on, a rowId of 0 counts as unset on insert and SQLite assigns the next id;
     * any nonzero value is inserted as that exact id.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = COLUMN_ROW_ID)
    var rowId: Long = 0

    @ColumnInfo(name = COLUMN_PAN)
    var pan: String? = null

    @ColumnInfo(name = COLUMN_APP_PREFERRED_NAME)
    var applicationPreferredName: String? = null

    @ColumnInfo(name = COLUMN_CARD_HOLDER_NAME)
    var cardHolderName: String? = null

    @ColumnInfo(name = COLUMN_EXPIRATION_DATE)
    var expirationDate: String? = null

    @ColumnInfo(name = COLUMN_SERVICE_CODE)
    var serviceCode: String? = null

    @ColumnInfo(name = COLUMN_TRANSMISSION_DATETIME)
    var transmissionDateTime: String? = null

    @ColumnInfo(name = COLUMN_LOCAL_TX_TIME)
    var localTransactionTime: String? = null

    @ColumnInfo(name = COLUMN_LOCAL_TX_DATE)
    var localTransactionDate: String? = null

    @ColumnInfo(name = COLUMN_INSTITUTION_ID)
    var acquiringInstitutionIDCode: String? = null

    /**
     * authorizationStan and stanOriginal are non-null Ints, so Room declares them NOT NULL and a
     * row always holds a number here, 0 until assigned; tcUploadStan below is nullable and can be
     * stored as NULL.
     */
    @ColumnInfo(name = COLUMN_AUTH_STAN)
    var authorizationStan: Int = 0

    @ColumnInfo(name = COLUMN_AUTH_ID_RESPONSE)
    var authIdResponse: String? = null

    @ColumnInfo(name = COLUMN_SALE_AUTH_ID_RESPONSE)
    var saleAuthIdResponse: String? = null

    @ColumnInfo(name = COLUMN_RRN)
    var rrn : String? = null

    @ColumnInfo(name = COLUMN_STAN_ORIGINAL)
    var stanOriginal: Int = 0

    @ColumnInfo(name = COLUMN_RESPONSE_CODE)
    var responseCode: String? = null

    @ColumnInfo(name = COLUMN_TX_CERTIFICATE)
    var transactionCertificate: String? = null

    /**
     * The base amount is a whole Long with its decimal shift in a separate column, and the same
     * amount, shift and currency layout repeats for the tip and the total, so no amount is
     * persisted as floating point and reading one back needs its shift column too.
     */
    @ColumnInfo(name = COLUMN_AMOUNT)
    var baseAmount : Long = 0

    @ColumnInfo(name = COLUMN_CURRENCY_CODE)
    var currencyCode: Int = 999

    @ColumnInfo(name = COLUMN_AMOUNT_DECIMAL_SHIFT)
    var baseAmountDecimalShift: Int = 0

    /**
     * tipAmount is the only tip column that is null on a fresh entity; tipCurrencyCode and
     * tipAmountDecimalShift start non-null, so a row with no tip still carries a currency code and
     * a shift of 0.
     */
    @ColumnInfo(name = COLUMN_TIP_AMOUNT)
    var tipAmount: Long? = null

    @ColumnInfo(name = COLUMN_TIP_CURRENCY_CODE)
    var tipCurrencyCode: Int? = 999

    @ColumnInfo(name = COLUMN_TIP_DECIMAL_SHIFT)
    var tipAmountDecimalShift: Int? = 0

    /**
     * The total is its own stored column and is not computed from base and tip in this class, so
     * code that changes the base or tip amount must set it as well for the row to stay consistent.
     */
    @ColumnInfo(name = COLUMN_TOTAL_AMOUNT_NUMBER)
    var totalAmountNumber: Long = 0

    @ColumnInfo(name = COLUMN_TOTAL_AMOUNT_DECIMAL_SHIFT)
    var totalAmountDecimalShift: Int = 0

    @ColumnInfo(name = COLUMN_TOTAL_AMOUNT_CURRENCY_CODE)
    var totalAmountCurrencyCode: Int = 0

    @ColumnInfo(name = COLUMN_UID)
    var uid: String? = null

    /**
     * Both status columns are nullable enums with no default, so a newly built entity stores NULL
     * in them until they are assigned.
     */
    @ColumnInfo(name = COLUMN_TC_UPLOAD_STATUS)
    var tcUploadStatus: TcUploadStatus? = null

    @ColumnInfo(name = COLUMN_IN_PROGRESS_STATUS)
    var inProgressStatus: InProgressStatus? = null

    @ColumnInfo(name = COLUMN_TC_UPLOAD_STAN)
    var tcUploadStan: Int? = null

    /**
     * Can also be written directly, but any value stored here is replaced on the next txStatus
     * assignment made while txStatus is non-null.
     */
    @ColumnInfo(name = COLUMN_PRV_TX_STATUS)
    var prevTxStatus: TransactionStatus? = null

    //Setting a new status keeps the old one in prevTxStatus
    @ColumnInfo(name = COLUMN_TX_STATUS)
    var txStatus: TransactionStatus? = null
        set(value) {
            // This line must run before field is written: reversed, prevTxStatus would receive the
            // new value and the old one would be lost. Every assignment made while txStatus is
            // non-null overwrites prevTxStatus, so assigning the same status twice leaves both
            // properties equal.
            if (txStatus != null) prevTxStatus = txStatus
            // On a fresh object txStatus starts null, so the first assignment, including one made
            // while a row is loaded, leaves prevTxStatus as it is, whichever of the two columns is
            // filled first. Trace: setting X leaves prevTxStatus null; then setting Y makes
            // prevTxStatus X and txStatus Y; then assigning null moves Y into prevTxStatus and
            // clears txStatus.
            field = value
        }

    @ColumnInfo(name = COLUMN_HOST_INDEX)
    var hostIndex: Int = 0

    @ColumnInfo(name = COLUMN_TERMINAL_SN)
    var terminalSerialNo: String? = null

    /**
     * Nullable, so a row can be stored with no invoice number; the stored column is invoiceNumber,
     * not the property name.
     */
    @ColumnInfo(name = COLUMN_INVOICE)
    var invoice: Int? = null

    @ColumnInfo(name = COLUMN_RECONCILIATION_DATE)
    var reconciliationDate: String? = null

    @ColumnInfo(name = COLUMN_CARD_ACQUIRED_ID)
    var cardAcquiredId: String? = null

    @ColumnInfo(name = COLUMN_POS_DATA)
    var posData: String? = null

    @ColumnInfo(name = COLUMN_POS_DATA_CODE)
    var posDataCode: String? = null

    @ColumnInfo(name = COLUMN_ADDITIONAL_DATA)
    var additionalDataIso8583: String? = null

    @ColumnInfo(name = COLUMN_TPDU)
    var tpdu: String? = null

    @ColumnInfo(name = COLUMN_PROCESSING_CODE)
    var processingCode: String? = null

    @ColumnInfo(name = COLUMN_POS_CONDITION_CODE)
    var posConditionCode: String? = null

    @ColumnInfo(name = COLUMN_PIN_ENTRY_MODE)
    var pinEntryMode: String? = null

    @ColumnInfo(name = COLUMN_AUTHORIZATION_PROFILE)
    var authorizationProfile: String? = null

    @ColumnInfo(name = COLUMN_DISCRETIONARY_DATA)
    var discretionaryData: String? = null

    @ColumnInfo(name = COLUMN_MERCHANT_ID)
    var merchantId: String? = null

    @ColumnInfo(name = COLUMN_MERCHANT_ID_MASK)
    var merchantIdMask: String? = null

    @ColumnInfo(name = COLUMN_TERMINAL_ID)
    var terminalId: String? = null

    @ColumnInfo(name = COLUMN_TERMINAL_ID_MASK)
    var terminalIdMask: String? = null

    /**
     * aid, iccData, tvr, tsi and signatureBmp declare BLOB affinity explicitly; the other
     * ByteArray columns such as aidExpiryDate leave it undefined, and Room then derives BLOB from
     * the ByteArray type, so every byte-array column is stored as raw bytes.
     */
    @ColumnInfo(name = COLUMN_AID, typeAffinity = ColumnInfo.BLOB)
    var aid: ByteArray? = null

    @ColumnInfo(name = COLUMN_AID_VERSION)
    var aidVersionNumber: Long? = null

    @ColumnInfo(name = COLUMN_SEQUENCE_COUNTER)
    var sequenceCounter: Int? = null

    @ColumnInfo(name = COLUMN_ICC_DATA, typeAffinity = ColumnInfo.BLOB)
    var iccData: ByteArray? = null

    @ColumnInfo(name = COLUMN_APPLICATION_EXPIRY_DATE)
    var aidExpiryDate: ByteArray? = null

    @ColumnInfo(name = COLUMN_APPLICATION_USAGE_CONTROL)
    var aidUsageControl: ByteArray? = null

    @ColumnInfo(name = COLUMN_TVR, typeAffinity = ColumnInfo.BLOB)
    var tvr: ByteArray? = null

    @ColumnInfo(name = COLUMN_TSI, typeAffinity = ColumnInfo.BLOB)
    var tsi: ByteArray? = null

    @ColumnInfo(name = COLUMN_ORIGINAL_DATA)
    var originalData: String? = null

    @ColumnInfo(name = COLUMN_AVAILABLE_OFFLINE_SPENDING_LIMIT)
    var availableOfflineSpendingLimit: Int? = null

    @ColumnInfo(name = COLUMN_EXTEND_PAYMENT_DATA)
    var extendPaymentData: Int? = null

    /* Message authentication code */
    @ColumnInfo(name = COLUMN_MSG_AUTH_CODE)
    var msgAuthCode: String? = null

    @ColumnInfo(name = COLUMN_SECURITY_CONTROL_INFORMATION)
    var securityControlInformation: ByteArray? = null

    @ColumnInfo(name = COLUMN_PAN_ENTRY_MODE)
    var panEntryMode: String? = null

    @ColumnInfo(name = COLUMN_PAN_SEQUENCE_NUMBER)
    var panSequenceNumber: Int? = null //Card seq. num

    @ColumnInfo(name = COLUMN_TIP_ADJUST_NUMBER)
    var tipAdjustedCounter: Int? = null

    @ColumnInfo(name = COLUMN_BATCH_NUM)
    var batchNum: Int? = null

    @ColumnInfo(name = COLUMN_PROFILE_ID)
    var profileId: String? = null

    /**
     * Qualified with the class name, but it resolves to the same companion constant as the
     * unqualified names used elsewhere.
     */
    @ColumnInfo(name = TransactionEntity.ISSUER_ID)
    var issuerID: String? = null

    @ColumnInfo(name = COLUMN_NII)
    var nii: String? = null

    /**
     * The whole image is kept inline in the row, so each row with a signature grows by the image
     * size and any query selecting all columns loads those bytes.
     */
    @ColumnInfo(name = COLUMN_SIGNATURE_BMP, typeAffinity = ColumnInfo.BLOB)
    var signatureBmp: ByteArray? = null

    /**
     * Boolean columns are non-null and default to false; Room stores them as INTEGER 0 or 1
     * because SQLite has no boolean type.
     */
    @ColumnInfo(name = COLUMN_SIGN_REQUIRED)
    var signatureRequire: Boolean = false

    @ColumnInfo(name = COLUMN_IS_FALLBACK)
    var isFallback: Boolean = false

    @ColumnInfo(name = COLUMN_TX_DES)
    var transactionDescription: String? = null

    @ColumnInfo(name = COLUMN_IS_PRE_AUTH_COMPLETED)
    var isPreAuthCompleted: Boolean = false

    @ColumnInfo(name = COLUMN_IS_VERIFY_PIN)
    var isVerifyPin: Boolean = false

    @ColumnInfo(name = COLUMN_IS_VOIDED)
    var isVoided: Boolean = false

    /**
     * Kept as a separate column beside local_tx_date and local_tx_time, so assigning those two
     * does not change this value.
     */
    @ColumnInfo(name = COLUMN_UNCHANGED_LOCAL_DATE_TIME)
    var unchangedLocalDateTime: String? = null

    @ColumnInfo(name = COLUMN_ACCOUNT_ID_ONE)
    var accountIdentificationOne: String? = null

    @ColumnInfo(name = COLUMN_ACCOUNT_ID_TWO)
    var accountIdentificationTwo: String? = null

    @ColumnInfo(name = COLUMN_PAYEE)
    var payee: String? = null

    /**
     * Like the other flags it defaults to false, so an entity built without setting it is stored
     * as not requiring online authorization.
     */
    @ColumnInfo(name = COLUMN_ONLINE_AUTH_REQUIRED)
    var onlineAuthorizationRequired: Boolean = false
}
