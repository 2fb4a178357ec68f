package com.alnolix.ingp.emv

import android.os.RemoteException
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.ber.TagValue
import com.alnolix.ingp.types.ber.TagValues
import com.alnolix.ingp.types.emv.PinVerifyResult
import com.alnolix.ingp.types.emv.PosEntryMode
import com.alnolix.ingp.types.emv.Track2EquivalentData
import com.alnolix.ingp.types.iso7812.Pan
import com.alnolix.ingp.types.iso7816.Aid

/**
 * Defines the steps that can be used to perform EMV transactions
 */
interface EmvSteps {

    /**
     * Retrieves the value of the specified primitive ICC [tag] from kernel.
     */
    fun getTagFromKernel(tag: Long): ByteArray?

    /**
     * Retrieves the value of all the requested primitive ICC tags from kernel.
     */
    fun getTagsFromKernel(tags: List<Long>): TagValues?

    /**
     * Add or updates the value of all the requested ICC tags into kernel.
     */
    @Throws(RemoteException::class)
    fun addTagsToKernel(tags: List<TagValue>)

    /**
     * Starts the application selection.
     */
    suspend fun startSelection(): SelectionResult

    /**
     * Performs the final selection of the given [aid]
     */
    suspend fun finalSelect(aid: Aid): FinalSelectResult

    /**
     * Starts the Read Application Data processing on the selected application
     */
    suspend fun startTransaction(
        /**
         * [Amount] to be authorized.
         */
        amount: Amount,
        /**
         * Transaction type
         */
        transactionType: String,
        /**
         * Transaction date in YYMMDD format.
         */
        date: String,
        /**
         * Transaction time in HHMMSS format.
         */
        time: String,
        /**
         * Sequence counter.
         */
        sequenceCounter: Int,
        /**
         * [Amount] for reward or cash back
         */
        otherAmount: Amount? = null,
        /**
         * Tags and Values for not predictable and not controlled transaction data.
         */
        additionalData: List<TagValue>? = null,
        /**
         * Application AID used when selection is restarted.
         * If not required, this parameter should not be filled.
         */
        aidForReselect: Aid? = null
    ): StartTransactionResult

    /**
     * Starts the PIN processing if necessary and continues the EMV processing until the transaction is either approved offline,
     * declined offline or requires an online processing
     */
    suspend fun cardholderVerification(
        /**
         * Indicates if the CVM method is supported and successfully executed (internally) before function call
         */
        cvmAccepted: Boolean? = true,
        /**
         * Information about pin entry.
         */
        pinEntryStatus: PinEntryStatus? = null,
        /**
         * Result of the offline PIN verification.
         */
        offlinePinVerifyResult: PinVerifyResult? = null,
        /**
         * Timeout while polling to wait detection of the Cardholder Device.
         */
        cdcvmDetectionTimeout: Int? = null,
        /**
         * Callback used to manage re-selection for Cardholder Device CVM.
         * The function takes as input the list of applications for re-selection and returns selected application and tags configuration
         */
        onCdcvmReSelection: ((List<CardApplication>) -> Pair<CardApplication, TagValues>)? = null
    ): CvmResult

    /**
     * Completes the transaction after issuer authorization response was retrieved and after script executions
     */
    suspend fun completion(
        /**
         * Result of the online authorization to be sent to the card.
         */
        onlineAuthorizationResult: String,
        /**
         * Issuer authentication data to be sent to the card
         */
        issuerAuthenticationData: ByteArray? = null,
        /**
         * Optional issuer scripts before first GENERATE AC.
         */
        issuerScriptsBefore: List<ByteArray>? = null,
        /**
         * Optional issuer scripts after first GENERATE AC.
         */
        issuerScriptsAfter: List<ByteArray>? = null
    ): CompletionResult

    /**
     * Stops the current transaction.
     */
    suspend fun stopTransaction()

    /*
     * Getters
     */

    /**
     * Returns the selected AID.
     * Only available after calling [finalSelect]
     */
    @get:Throws(RemoteException::class)
    val selectedAid: Aid?

    /**
     * Returns the transaction date
     * Only available after calling [startTransaction]
     */
    val transactionDate: String?

    /**
     * Returns the transaction time
     * Only available after calling [startTransaction]
     */
    val transactionTime: String?

    /**
     * Returns the Track2 equivalent data
     * Only available after calling [completion] successfully
     */
    val track2EquivalentData: Track2EquivalentData?

    /**
     * Returns the Primary Account Number
     * Only available after calling [completion] successfully
     */
    val pan: Pan?

    /**
     * Returns the Pan Sequence Number
     * Only available after calling [completion] successfully
     */
    val panSequenceNumber: Byte?

    /**
     * Returns the Card Verification Results
     * Only available after calling [completion] successfully
     */
    @get:Throws(RemoteException::class)
    val cvmResults: ByteArray?

    /**
     * Returns the Application Cryptogram tag value.
     * Only available after calling [completion] successfully
     */
    val applicationCryptogram: ByteArray?

    /**
     * Returns the Cardholder name
     * Only available after calling [completion] successfully
     */
    val cardholderName: String?

    /**
     * Returns the Application expiration date
     * Only available after calling [completion] successfully
     */
    @get:Throws(RemoteException::class)
    val applicationExpirationDate: String?

    /**
     * Returns the Service code
     * Only available after calling [completion] successfully
     */
    @get:Throws(RemoteException::class)
    val serviceCode: String?

    /**
     * Returns the Application currency code
     * Only available after calling [completion] successfully
     */
    @get:Throws(RemoteException::class)
    val applicationCurrencyCode: Int?

    /**
     * Returns the Issuer country code
     * Only available after calling [completion] successfully
     */
    @get:Throws(RemoteException::class)
    val issuerCountryCode: String?

    /**
     * Returns the Application PAN expiration date
     * Only available after calling [completion] successfully
     */
    val panExpiryDate: String?

    /**
     * Returns the Application preferred name
     * Only available after calling [completion] successfully
     */
    @get:Throws(RemoteException::class)
    val applicationPreferredName: String?

    /**
     * Returns the Application label name
     * Only available after calling [completion] successfully
     */
    @get:Throws(RemoteException::class)
    val applicationLabelName: String?

    /**
     * Returns the Terminal Verification Results
     * Only available after calling [completion] successfully
     */
    val tvr: ByteArray?

    /**
     * Returns the Transaction Status Information
     * Only available after calling [completion] successfully
     */
    val tsi: ByteArray?

    /**
     * Returns the Cryptogram Information Data result
     * Only available after calling [completion] successfully
     */
    @get:Throws(RemoteException::class)
    val cid: Int?

    /**
     * Returns the POS entry mode
     * Only available after calling [completion] successfully
     */
    @get:Throws(RemoteException::class)
    val posEntryMode: PosEntryMode?

    /**
     * Returns the CVM List
     * Only available after calling [completion] successfully
     */
    @get:Throws(RemoteException::class)
    val cvmList: ByteArray?

    /**
     * Returns the Pin Try Counter
     * Only available after calling [completion] successfully
     */
    val pinTryCounter: Byte?

    /**
     * Waits for the card to be tapped again to process issuer scripts.
     */
    @Throws(RemoteException::class)
    suspend fun tapForScripts(
        /**
         * Timeout while polling to wait reactivation of the card.
         */
        detectionTimeout: Int? = null
    ): TapForScriptsResult

    /**
     * Updates the transaction amounts and additional data.
     */
    suspend fun updateTransactionData(
        amount: Amount,
        otherAmount: Amount? = null,
        additionalData: List<TagValue>? = null
    ): UpdateTransactionDataResult

    /**
     * Only available after calling [riskManagement] successfully
     */
    @get:Throws(RemoteException::class)
    val terminalActionAnalysisResult: ActionAnalysisResult?

    /**
     * Only available after calling [riskManagement] successfully
     */
    @get:Throws(RemoteException::class)
    val cardActionAnalysisResult: ActionAnalysisResult?

    /**
     * Performs the risk management step.
     */
    suspend fun riskManagement(): RiskManagementResult
}

/**
 * Offline approved
 */
const val AUTH_RESULT_OFFLINE_APPROVED = "Y1"

/**
 * Offline declined
 */
const val AUTH_RESULT_OFFLINE_DECLINED = "Z1"

/**
 * Unable to go online, offline approved
 */
const val AUTH_RESULT_UNABLE_TO_GO_ONLINE_OFFLINE_APPROVED = "Y3"

/**
 * Unable to go online, offline declined
 */
const val AUTH_RESULT_UNABLE_TO_GO_ONLINE_OFFLINE_DECLINED = "Z3"

/**
 * Online approved
 */
const val AUTH_RESULT_ONLINE_APPROVED = "00"
