/*
 * Holds the mutable state of one card transaction in the batch, built up step by step as the card
 * is read, the request is sent to the host and the response is checked. Nearly every field starts
 * out null, false or zero, and the class itself never checks whether fields are consistent with
 * one another. Three setters keep derived fields in step: assigning amount or otherAmount
 * recomputes totalAmount, and assigning posEntryMode splits it into panEntryMode and pinEntryMode.
 * The companion object holds the bounds for sequenceCounter.
 */
package com.alnolix.ingp.hostp.termapp.batch

import com.alnolix.ingp.hostp.EntryMode
import com.alnolix.ingp.hostp.termapp.batch.type.InProgressStatus
import com.alnolix.ingp.hostp.termapp.batch.type.MtiClass
import com.alnolix.ingp.hostp.termapp.batch.type.TcUploadStatus
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionStatus
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionType
import com.alnolix.ingp.hostp.termapp.util.plus
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.ber.TagValues
import com.alnolix.ingp.types.emv.Track2EquivalentData
import com.alnolix.ingp.types.iso7812.Pan
import com.alnolix.ingp.types.iso7816.Aid
import java.util.UUID

/**
 * Transaction record held in the batch.
 *
 * @property transactionType holds the type of this transaction e.g. Purchase
 */
class Transaction(var transactionType: TransactionType) {
    /**
     * Stays 0 until a caller assigns it.
     */
    var id: Long = 0
    var txnStatus: TransactionStatus? = null
    var inProgressStatus: InProgressStatus? = null
    var tcUploadStatus: TcUploadStatus? = null
    var tcUploadStan: Int? = null
    var onlineAuthorizationResult: String? = null
    var cardAcquiredId: String? = null
    var nii: String? = null
    var tpdu: String? = null
    var isPreAuthCompleted: Boolean = false
    var posDataCode: String? = null // ISO 8583 DE 22
    var pan: Pan? = null
    var processingCode: String? = null
    /**
     * Written by the amount and otherAmount setters, so a value assigned here directly is replaced
     * the next time either of those is set.
     */
    var totalAmount: Amount? = null
    var amount: Amount? = null
        set(value) {
            field = value
            // When amount is null, the safe call leaves totalAmount null whatever otherAmount
            // holds. Otherwise the imported plus extension gets otherAmount as it is, even when it
            // is null.
            totalAmount = amount?.plus(otherAmount)
        }//Transaction Amount (e.g. 19.99 $)
    var otherAmount: Amount? = null
        set(value) {
            field = value
            // This uses the same formula as the amount setter, so the order of assignment does not
            // matter. If otherAmount is set first, the total is still correct once amount arrives.
            totalAmount = amount?.plus(otherAmount)
        }
    /**
     * Only the posEntryMode setter writes this field, as the private setter blocks callers outside
     * the class.
     */
    var pinEntryMode: String? = null
        private set
    /**
     * Like pinEntryMode, only the posEntryMode setter writes this field.
     */
    var panEntryMode: String? = null
        private set
    var posEntryMode: String? = null
        set(value) {
            field = value
            // Only a four-character value is split. For example, "0510" gives panEntryMode "051"
            // and pinEntryMode "0". A null value or any other length is still stored, but
            // panEntryMode and pinEntryMode keep whatever they held before.
            if (value != null && value.length == 4) {
                panEntryMode = value.substring(0, 3)
                pinEntryMode = value.substring(3, 4)
            }
        }
    var cardIndex: Int? = null
    var approvalCode: Int? = null
    var expirationDate: String? = null
    var iccData: ByteArray? = null // Field 55 ISO 8583
    var panSequenceNumber: Int? = null
    var posConditionCode: String? = null //ISO 8583 DE 25
    var transactionDescription: String? = null
    var reconciliationCurrencyCode: String? = null
    var responseCode: String? = null
    var authIdResponse: String? = null
    var onlineAuthorizationRequired: Boolean = false
    var merchantId: String? = null
    var terminalId: String? = null
    var merchantIdMask: String? = null
    var terminalIdMask: String? = null
    var transmissionDateTime: String? = null
    var messageAuthenticationCode: String? = null
    /**
     * A new random UUID is made for each instance, so two transactions do not share a uid even
     * when both still have id 0.
     */
    var uid: UUID = UUID.randomUUID()
    var authorizationStan: Int = 0
    var authorizationProfile: String? = null
    var additionalDataISO8583: String? = null
    var hostIndex: Int = 0
    var saleAuthIdResponse: String? = null
    var extendPaymentData: Int? = null
    var functionCode: Int? = null
    var batchNum: Int? = null
    var cvvInfo: Int? = null
    var debitsNumber: String? = null
    var debitsAmount: String? = null
    var debitsFeeAmounts: String? = null
    var creditsNumber: String? = null
    var creditsAmount: String? = null
    var creditsFeeAmounts: String? = null
    var reconciliationDate: String? = null
    var debitsReversalNumber: String? = null
    var debitsReversalAmount: String? = null
    var amountNetReconciliation: String? = null
    var receivingInstitutionIDCode: Int? = null
    var acquiringInstitutionIDCode: String? = null
    var issuerID: String? = null
    var amountsFee: String? = null

    var invoiceECRRef: String? = null
    var authorizationsNumber: String? = null
    var creditsReversalNumberCode: String? = null
    var authorizationsReversalNumber: String? = null
    var creditsReversalAmount: String? = null
    var payee: String? = null
    var productCodes: String? = null
    var accountIdentificationOne: String? = null
    var accountIdentificationTwo: String? = null
    var keyManagementData: String? = null
    var originalDataElements: String? = null
    // the pre-auth a void pre-auth voids (not stored); its field 56 names it
    var originalTransaction: Transaction? = null
    var additionalData: TagValues? = null
    var transportData: String? = null
    var posData: String? = null
    var discretionaryData: String? = null
    var serviceCode: Int? = null
    var hostResponseCardAcquiredIdValid: Boolean? = null
    var hostResponsePanValid: Boolean? = null
    var hostResponseProcessingCodeValid: Boolean? = null
    var hostResponseAmount: String? = null
    var hostResponseTransportDataValid: Boolean? = null
    var hostResponseCurrencyCodeValid: Boolean? = null
    var hostResponseTerminalIdValid: Boolean? = null
    var hostResponsePosDataCodeValid: Boolean? = null
    var hostResponsePanSequenceNumberValid: Boolean? = null
    var hostResponseTrack2Valid: Boolean? = null
    var hostResponseTerminalId: String? = null
    var hostResponseStanValid: Boolean? = null
    var invoice: Int? = null
    var signatureRequire = false
    var signatureBmp: ByteArray? = null
    var localTransactionDate: String? = null //Transaction Date (ISO 8583, DE 13 MMDDYYYY, 4b)
    var localTransactionTime: String? = null //Transaction Time (ISO 8583, DE 12 HHMMSS, 3b)
    val localTransactionDateTime: String?
        get() = localTransactionDate + localTransactionTime

    var issuerAuthenticationData: ByteArray? = null
    var issuerScriptsBefore: List<ByteArray>? = null
    var issuerScriptsAfter: List<ByteArray>? = null
    var tsi: ByteArray? = null
    var tvr: ByteArray? = null
    var auc: ByteArray? = null
        private set
    var aidUsageControl: ByteArray? = null
    var aidVersionNumber: Long? = null
    var aid: Aid? = null
    var aidExpiryDate: ByteArray? = null
    var availableOfflineSpendingLimit: Int? = null
    var transactionCertificate: String? = null
    var cardHolderName: String? = null
    var messageReasonCode: Int? = null
    var retrievalRefNo: String? = null
    var unchangedLocalDateTime: String? = null
    var track2: Track2EquivalentData? = null
    var terminalInteraction: String? = null
    var entryMode: EntryMode? = null
    var terminalSerialNo: String? = null
    var privateUse60: String? = null
    var privateUse62: String? = null
    var rrn: String? = null
    var isVoided: Boolean = false
    var tipProcessingMode: Int? = null
    var originalData: String? = null
    /**
     * Holds the value of MtiClass.UNKNOWN until a message type is assigned.
     */
    var messageTypeId = MtiClass.UNKNOWN.value
    var applicationPreferredName: String? = null
    var isVerifyPin: Boolean = false
    var profileId: String? = null
    /**
     * Starts at 0 rather than null, so a transaction with no tip adjustments already reads as
     * zero.
     */
    var tipAdjustedCounter: Int? = 0
    var pinData: ByteArray? = null
    var securityControlInformation: ByteArray? = null
    /**
     * Starts as true, so the CVM counts as accepted unless something clears it.
     */
    var cvmAccepted: Boolean? = true
    /**
     * Transaction sequence counter
     *
     * This 5 byte value can take a value between 00000001 and 99999999 and is incremented by
the terminal as defined below:
    • It is incremented, in a never-resetting way, for every transaction completed and
    transmitted
    • The terminal restarts the sequence when the value reaches 99999999.
     */
    var sequenceCounter: Int? = null

    /**
     * Bounds for sequenceCounter, which wraps from TX_SEQUENCE_COUNTER_MAX_VALUE back to
     * TX_SEQUENCE_COUNTER_MIN_VALUE. The class does not enforce these bounds, and the field itself
     * accepts null or any Int.
     */
    companion object {
        const val TX_SEQUENCE_COUNTER_MIN_VALUE = 1
        const val TX_SEQUENCE_COUNTER_MAX_VALUE = 99999999
    }
}
