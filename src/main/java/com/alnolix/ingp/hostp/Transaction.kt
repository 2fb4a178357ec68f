package com.alnolix.ingp.hostp

import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.emv.Track2EquivalentData
import com.alnolix.ingp.types.iso7812.Pan
import com.alnolix.ingp.types.iso7813.Track2
import com.alnolix.ingp.types.iso7816.Aid

/**
 * The Data class holding the EMV tags and data of a transaction.
 *
 * @property id [String] Unique transaction identification
 * @property transactionType [String] Type of the transaction
 * @property amountAuthorizedNumeric [Amount] Transaction authorized amount
 * @property amountOtherNumeric [Amount] Transaction secondary amount, e.g. in case of cash back transactions.
 * @property applicationCryptogram ByteArray? Transaction certificate (TC), Authorization request cryptogram (ARQC) or Application
 * authentication cryptogram (AAC)
 * @property applicationEffectiveDate ByteArray? Application’s effective date conveyed in the format YYMMDD
 * @property applicationExpirationDate ByteArray? Application’s expiry date conveyed in the format YYMMDD
 * @property applicationIdentifierTerminal [Aid] Terminal AID
 * @property applicationUsageControl ByteArray? AUC Application Usage Control
 * @property applicationInterchangeProfile ByteArray? AIP Application Interchange Profile
 * @property applicationTransactionCounter ByteArray? ATC
 * @property applicationVersionNumber [Long] Application’s version number
 * @property authorisationCode [String] Response, issuer authorization or denial code
 * @property authorisationResponseCode [String] Authorization response code
 * @property cardHolderName [String] Name of the card holder
 * @property cvmResult ByteArray? Card holder verification method result
 * @property cryptogramInformationData ByteArray? Characteristics of the returned cryptogram and the action to be performed by the
 * terminal
 * @property customerExclusiveData ByteArray? Card holder data
 * @property expiredDate [String] Expiry date
 * @property formFactorIndicator ByteArray? Form factor indicator
 * @property issuerApplicationData ByteArray? Issuer application data
 * @property issuerAuthenticationData ByteArray? Issuer authentication data
 * @property issuerReferenceData ByteArray? Issuer reference data
 * @property issuerScriptCommand ByteArray? Issuer script command
 * @property issuerScriptResult ByteArray? Result of issuer script processing
 * @property merchantNameAndLocation ByteArray? merchant name and location
 * @property nokReason ByteArray? Reason of NOK decline
 * @property posEntryMode ByteArray? POS Entry mode code (from ISO 8583)
 * @property pinData ByteArray? PIN data
 * @property primaryAccountNumber [Pan] The PAN of the card
 * @property panSequenceNumber [Int] Sequence number of the PAN of the card (to disambiguate when multiple cards are issued
 * with the same PAN).
 * @property preAuthorisationValidityNumberOfDays [Int] Number of days the pre-authorization needs to be held by the card before
 * being released.
 * @property referenceData ByteArray? Reference data
 * @property terminalCapabilities ByteArray? Terminal capabilities
 * @property terminalIdentification [String] Terminal identification
 * @property terminalTransactionCapabilities ByteArray? Terminal transaction capabilities
 * @property terminalTransactionQualifier ByteArray? Terminal transaction qualifier
 * @property tvr ByteArray? TVR (Terminal verification results)
 * @property tsi ByteArray? TSI (Transaction status information)
 * @property track2EquivalentData [Track2EquivalentData] Mag stripe data
 * @property track2 [Track2] Mag stripe data
 * @property transactionAmount [Amount] Transaction Amount
 * @property transactionDate [String] Transaction Date
 * @property transactionResult ByteArray? Transaction result
 * @property transactionSequenceCounter [Int] Transaction sequence counter
 * @property transactionStatusInformation ByteArray? TSI (Transaction status information)
 * @property transactionTime [String] Transaction Time
 * @property unpredictableNumber ByteArray? Unpredictable number
 * @property stan stan
 * @property posConditionCode pos Condition Code
 * @property iccData ICC data
 * @property entryMode The card reader types supported by the application that was used to successfully read the data from
 * the card.
 * @property retrievalReferenceNumber retrieval Reference Number
 * @property issuerID The optional Issuer ID
 * @property acquirerID The optional Acquirer ID
 * @property originalDate The optional original date
 * @property invoiceNumber The optional invoice number
 * @property batchNumber The optional batch number
 * @property extData Optionally any external data.
 * @property txnStatus The original status of the transaction: approved, ignored, declined, ...
 *
 */
data class Transaction(
    val id: String = "0",
    val transactionType: String,
    val amountAuthorizedNumeric: Amount? = null,
    val amountOtherNumeric: Amount? = null,
    val applicationCryptogram: ByteArray? = null,
    val applicationEffectiveDate: ByteArray? = null,
    val applicationExpirationDate: ByteArray? = null,
    val applicationIdentifierTerminal: Aid? = null,
    val applicationUsageControl: ByteArray? = null,
    val applicationInterchangeProfile: ByteArray? = null,
    val applicationTransactionCounter: ByteArray? = null,
    val applicationVersionNumber: Long? = null,
    val authorisationCode: String? = null,
    val authorisationResponseCode: String? = null,
    val cardHolderName: String? = null,
    val cvmResult: ByteArray? = null,
    val cryptogramInformationData: ByteArray? = null,
    val customerExclusiveData: ByteArray? = null,
    val expiredDate: String? = null,
    val formFactorIndicator: ByteArray? = null,
    val issuerApplicationData: ByteArray? = null,
    val issuerAuthenticationData: ByteArray? = null,
    val issuerReferenceData: ByteArray? = null,
    val issuerScriptCommand: ByteArray? = null,
    val issuerScriptResult: ByteArray? = null,
    val merchantNameAndLocation: ByteArray? = null,
    val nokReason: ByteArray? = null,
    val posEntryMode: ByteArray? = null,
    val pinData: ByteArray? = null,
    val primaryAccountNumber: Pan? = null,
    val panSequenceNumber: Int? = null,
    val preAuthorisationValidityNumberOfDays: Int? = 0,
    val referenceData: ByteArray? = null,
    val terminalCapabilities: ByteArray? = null,
    val terminalIdentification: String? = null,
    val terminalTransactionCapabilities: ByteArray? = null,
    val terminalTransactionQualifier: ByteArray? = null,
    val tvr: ByteArray? = null,
    val tsi: ByteArray? = null,
    val track2EquivalentData: Track2EquivalentData? = null,
    val track2: Track2? = null,
    val transactionAmount: Amount? = null,
    val transactionDate: String? = null,
    val transactionResult: ByteArray? = null,
    val transactionSequenceCounter: Int? = null,
    val transactionStatusInformation: ByteArray? = null,
    val transactionTime: String? = null,
    val unpredictableNumber: ByteArray? = null,
    val stan: Int = 0, //6 digits
    val posConditionCode: String? = null, //2 digits ISO
    val iccData: ByteArray? = null,
    val entryMode: EntryMode? = null,
    val retrievalReferenceNumber: String? = null,
    val issuerID: String? = null,
    val acquirerID: String? = null,
    val originalDate: String? = null,
    val invoiceNumber: Long? = null,
    val batchNumber: Long? = null,
    val extData: Any? = null,
    val txnStatus: TransactionStatus? = null,
)
