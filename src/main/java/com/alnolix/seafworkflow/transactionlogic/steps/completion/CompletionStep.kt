/*
 * Finishes a card payment once the online or offline decision is known. It picks a path from the
 * input flags and the entry mode, lets the EMV kernel complete or stops it, shows a result screen,
 * prints an approved or declined receipt, and returns a Result whose error code tells the caller
 * how it ended. execute checks the flags in a fixed order, then sends chip and contactless to
 * handleCompletionForInsertAndCless and swipe, manual or fallback to
 * handleCompletionForSwipeAndManual. Failures that need host cleanup go through
 * doReversalForFailTransaction, which asks HostAggregator to finalise and turns the outcome into
 * DO_REVERSAL_SUCCESS or DO_REVERSAL_FAIL. Many paths end with afterTransaction, which checks the
 * card reader before telling the aggregator the transaction is over.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.completion

import com.alnolix.device.BeeperAction
import com.alnolix.device.ICCReader
import com.alnolix.ingp.emv.ActionAnalysisResult
import com.alnolix.ingp.emv.CompletionResult
import com.alnolix.ingp.emv.CvmAction
import com.alnolix.ingp.emv.EmvError
import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.emv.kernel.AuthorizationResponseCodeElement
import com.alnolix.ingp.hostp.EntryMode
import com.alnolix.ingp.hostp.FinalizationResult
import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.ingp.types.ber.TagValue
import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.uikit.TransactionErrorCode as UiTransactionErrorCode
import com.alnolix.ingp.uikit.TransactionResultCode
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.printkit.config.HostPrintingConfig
import com.alnolix.seaf.uikit.SeafTransactionUiKit
import com.alnolix.seaf.uikit.type.TransactionErrorCode
import com.alnolix.seafprintkit.PrintHandler
import com.alnolix.seafprintkit.TransactionPrintKit
import com.alnolix.seafprintkit.types.PrintReceiptType
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.seafworkflow.types.TransactionType
import com.alnolix.seafworkflow.types.isTransactionResponseNOTMatching
import com.alnolix.seafworkflow.types.mapHostResponseToTransactionErrorCode
import com.alnolix.seafworkflow.types.notifyCardInIccReader
import com.alnolix.seafworkflow.types.toIso8583Version1987
import com.alnolix.workflow.Result
import com.alnolix.workflow.transactionlogic.steps.completion.CompleteErrorCode
import com.alnolix.workflow.types.CardActionAnalysis

/**
 * Holds only constructor dependencies and no mutable fields, so everything that varies per
 * transaction arrives through CompletionInput. The shared emvSteps kernel is the one piece of
 * state read across calls, through its applicationCryptogram.
 */
class CompletionStep(
    private val emvSteps: EmvSteps,
    private val hostAggregator: HostAggregator,
    private val seafTransactionUiKit: SeafTransactionUiKit,
    private val transactionPrintKit: TransactionPrintKit,
    private val hostPrintingConfig: List<HostPrintingConfig>,
    private val appVersion: String,
    private val releaseDate: String,
    private val iccReader: ICCReader,
    private val beeperAction: BeeperAction
) {

    /**
     * Host codes are compared with these only after toIso8583Version1987 conversion, and only "00"
     * counts as an online approval (see isOnlineDeclined).
     */
    companion object {
        private const val HOST_RESPONSE_00_TRANSACTION_COMPLETED = "00"
        private const val HOST_RESPONSE_65_FALL_FORWARD_NEEDED = "65"
        private const val HOST_RESPONSE_Z3_DECLINED = "Z3"
        private const val HOST_RESPONSE_Y1_OFFLINE_APPROVED_1 = "Y1"
        private const val LENGTH_TERMINAL_ID = 8
        private const val CHAR_SPACE = ' '
    }

    /**
     * Generic result and error screens go through this kit; only the host-code error screen uses
     * seafTransactionUiKit directly.
     */
    private val transactionUiKit: TransactionUiKit = seafTransactionUiKit.transactionUiKit

    /**
     * Handle completion step including on-line process, show transaction result and print
     *
     * @return [Result] of [Transaction] a successful or a failed result
     */
    suspend fun execute(input: CompletionInput): Result<Transaction> {
        // A new PrintHandler is built for each call, so every receipt below carries this
        // transaction's host index, app name, PIN flag and MSISDN; a null name or MSISDN becomes
        // an empty string.
        val printHandler = PrintHandler(
            hostPrintingConfig = hostPrintingConfig,
            transactionPrintKit = transactionPrintKit,
            hostIndex = input.hostIndex,
            appVersion = appVersion,
            releaseDate = releaseDate,
            appPreferredName = input.appPreferredName.orEmpty(),
            isVerifyPin = input.isVerifyPin,
            msisdn = input.msisdn.orEmpty()
        )
        /* Card Analysis : Declined */
        if (input.isDeniedByCardAnalysis) {
            // Checked before any host handling: the declined screen and receipt are produced
            // without contacting the host, and neither finalisation nor afterTransaction runs on
            // this path.
            Logger.d("Declined by card")
            transactionUiKit.showTransactionResultScreen(transactionResultCode = TransactionResultCode.TRANSACTION_DECLINED)
            printHandler.startPrintTransaction(
                inputtedTransaction = input.transaction,
                printingType = PrintReceiptType.DECLINED_TRANSACTION
            )
            return Result.Error(CompleteErrorCode.OFFLINE_DECLINED.errorCode)
        }

        /* Finalise Transaction : Scenario Unableto GoOnline */
        if (input.isUnableToGoOnline) {
            // Checked before isUnableReceivedResponse, so when both flags are set this path wins,
            // and it can still reach the received-response handling through
            // handleUnableToReceivedResponse.
            return handleUnableToGoOnlineTxn(
                input = input,
                printHandler = printHandler
            )
        }

        /* Finalise Transaction : Scenario Unable Received Response/TimeOut/No Reversal Receiced Response */
        if (input.isUnableReceivedResponse) {
            return handleUnableToReceivedResponse(
                input = input,
                printHandler = printHandler
            )
        }

        // Routing below uses the entry mode stored on the transaction, while signature decisions
        // use input.entryMode.
        val authorisationResponseCode = input.transaction.authorisationResponseCode
        val transactionEntryMode = input.transaction.entryMode
        Logger.d("entry mode: $transactionEntryMode, responseCode: $authorisationResponseCode")
        when (transactionEntryMode) {
            // Chip and both contactless modes need the EMV kernel to finish with the host answer,
            // so they take the card-completion path.
            EntryMode.INSERT, EntryMode.CLESS_MSD, EntryMode.CLESS_EMV -> {
                //CHIP,CLESS_MSD or CLESS_EM Completion
                return handleCompletionForInsertAndCless(
                    input = input,
                    responseCode = authorisationResponseCode,
                    printHandler = printHandler
                )
            }

            // These entries have no kernel to complete, so only the host code and response
            // matching decide the outcome.
            EntryMode.SWIPE, EntryMode.MANUAL, EntryMode.FALLBACK -> {
                //SWIPE or MANUAL Completion
                return handleCompletionForSwipeAndManual(
                    input = input,
                    transaction = input.transaction,
                    hostIndex = input.hostIndex,
                    responseCode = authorisationResponseCode,
                    printHandler = printHandler
                )
            }

            else -> {
                // Any other entry mode is treated as an online decline: screen, receipt, host
                // cleanup, then ONLINE_DECLINED.
                transactionUiKit.showTransactionResultScreen(
                    input.transaction.transactionAmount,
                    transactionResultCode = TransactionResultCode.TRANSACTION_DECLINED
                )
                printHandler.startPrintTransaction(
                    inputtedTransaction = input.transaction,
                    printingType = PrintReceiptType.DECLINED_TRANSACTION
                )
                afterTransaction(hostIndex = input.hostIndex)
                return Result.Error(CompleteErrorCode.ONLINE_DECLINED.errorCode)
            }
        }
    }

    /**
     * Offline approval takes precedence here: the approved receipt is printed and the unchanged
     * transaction returned, with no result screen and no afterTransaction call.
     */
    private suspend fun handleUnableToGoOnlineTxn(
        input: CompletionInput,
        printHandler: PrintHandler
    ): Result<Transaction> {
        Logger.d("Unable to go online")
        if (input.isOfflineApproved) {
            if (input.isUnableReceivedResponse) {
                // When the host reply was also lost, the kernel is stopped before the approved
                // receipt is printed.
                emvSteps.stopTransaction()
            }
            printHandler.startPrintTransaction(
                inputtedTransaction = input.transaction,
                printingType = PrintReceiptType.APPROVED_TRANSACTION,
                isSignatureRequired = getSignatureRequired(
                    input.entryMode,
                    input.cvmAction,
                    input.transaction.transactionType
                )
            )
            return Result.Success(data = input.transaction)
        } else {
            // Without offline approval this falls back to the lost-response handling, which first
            // completes or stops the kernel.
            return handleUnableToReceivedResponse(
                input = input,
                printHandler = printHandler
            )
        }
    }

    /**
     * The reader check with beeper and UI runs first, then the aggregator is told that the
     * transaction at hostIndex is over.
     */
    private suspend fun afterTransaction(hostIndex: Int) {
        iccReader.apply {
            notifyCardInIccReader(
                iccReader = this,
                beeperAction = beeperAction,
                transactionUiKit = transactionUiKit
            )
        }
        hostAggregator.afterTransaction(hostIndex)
    }

    private suspend fun handleUnableToReceivedResponse(
        input: CompletionInput,
        printHandler: PrintHandler
    ): Result<Transaction> {
        val transaction = input.transaction
        val entryMode = transaction.entryMode
        val transactionType = transaction.transactionType
        Logger.d("entry mode: $entryMode, transactionType: $transactionType")

        // Runs for every entry mode before the flag check, so a chip card is completed and a
        // contactless kernel stopped even when the result ends up as UNABLE_GO_ONLINE.
        completeEmvProcessWhenUnableToGoOnline(input = input)

        if (input.isUnableReceivedResponse) {
            // Only the receipt copy is altered: chip receipts show Z3, other entry modes show no
            // response code, and the reversal below still gets the original transaction.
            val receiptTransaction = when (transaction.entryMode) {
                EntryMode.INSERT -> {
                    transaction.copy(authorisationResponseCode = HOST_RESPONSE_Z3_DECLINED)
                }

                else -> {
                    transaction.copy(authorisationResponseCode = null)
                }
            }
            printHandler.startPrintTransaction(
                inputtedTransaction = receiptTransaction,
                printingType = PrintReceiptType.DECLINED_TRANSACTION
            )
            // The result is always an error, DO_REVERSAL_SUCCESS or DO_REVERSAL_FAIL depending on
            // host finalisation.
            return doReversalForFailTransaction(
                hostIndex = input.hostIndex,
                transaction = transaction
            ).also {
                Logger.d("Unable result: $it")
            }
        }

        // Reached only when isUnableReceivedResponse is false: no receipt and no finalisation,
        // just UNABLE_GO_ONLINE.
        return Result.Error(CompleteErrorCode.UNABLE_GO_ONLINE.errorCode)
    }

    // region Card Completion Logic
    private suspend fun handleCompletionForInsertAndCless(
        input: CompletionInput,
        responseCode: String?,
        printHandler: PrintHandler
    ): Result<Transaction> {
        // Both the kernel input and the decline check below use this converted code; the
        // unconverted one is kept for the error screen.
        val responseIso8583V1987 = responseCode?.toIso8583Version1987()
        var transaction = input.transaction
        // This is the converted code, or Z3 when the host sent none.
        val onlineAuthResult = getOnlineAuthorizationResult(responseIso8583V1987)
        // Issuer authentication data is built only when the host returned an authorisation code;
        // otherwise the kernel gets null.
        val issuerAuthData =
            transaction.authorisationCode?.let { authorisationCode ->
                getIssuerAuthenticationData(
                    authorizationResponse = authorisationCode,
                    onlineAuthorizationResult = onlineAuthResult,
                    tagsEmvDataResp = transaction.issuerAuthenticationData
                )
            }
        // When card action analysis already gave TC, the kernel completion call is skipped and TC
        // is taken as the card decision.
        val completionResult = if (input.cardActionAnalysis == CardActionAnalysis.TC) {
            CompletionResult(ActionAnalysisResult.TC)
        } else {
            emvSteps.completion(
                onlineAuthorizationResult = onlineAuthResult ?: HOST_RESPONSE_Z3_DECLINED,
                issuerAuthenticationData = issuerAuthData,
                issuerScriptsBefore = input.issuerScriptsBefore,
                issuerScriptsAfter = input.issuerScriptsAfter
            )
        }

        // Read after completion, so the transaction carries whatever cryptogram the kernel holds
        // once its completion step has run.
        val appCryptogram = emvSteps.applicationCryptogram
        transaction = transaction.copy(applicationCryptogram = appCryptogram)
        // Everything except a converted "00" lands here, including null and Y1; by this point the
        // kernel has already been completed with that code.
        if (isOnlineDeclined(responseIso8583V1987)) {//HOST_RESPONSE_Y1_OFFLINE_APPROVED_1 or Fail
            // Response 65 on contactless lets the operator choose a retry instead of a plain
            // decline; on chip it is handled as an ordinary decline.
            if (responseIso8583V1987 == HOST_RESPONSE_65_FALL_FORWARD_NEEDED
                && transaction.entryMode in listOf(EntryMode.CLESS_MSD, EntryMode.CLESS_EMV)
            ) {
                return handleHostResponseActivityCountLimit(
                    input = input,
                    printHandler = printHandler
                )
            }
            // Gets the raw host code, not the converted one, so the screen mapping sees what the
            // host sent.
            showErrorScreen(responseCode)
            return handleOnlineDeclined(
                input = input,
                printHandler = printHandler
            )
        }
        // The declined screen and receipt come first, then finalisation; the returned result is
        // always an error, DO_REVERSAL_SUCCESS when finalisation reported no error.
        if (transaction.isTransactionResponseNOTMatching()) {
            transactionUiKit.showTransactionResultScreen(
                input.transaction.transactionAmount,
                transactionResultCode = TransactionResultCode.TRANSACTION_DECLINED
            )
            printHandler.startPrintTransaction(
                inputtedTransaction = transaction,
                printingType = PrintReceiptType.DECLINED_TRANSACTION
            )
            afterTransaction(hostIndex = input.hostIndex)
            return doReversalForFailTransaction(
                hostIndex = input.hostIndex,
                transaction = transaction
            )
        }

        val cardDecision: Result<Transaction>

        // This kernel error returns NEED_EXECUTE_ISSUER_SCRIPT at once, with no screen, receipt,
        // finalisation or afterTransaction.
        if (completionResult.error == EmvError.EMV_ERROR_SHOW_CARD_AGAIN) {
            return Result.Error(CompleteErrorCode.NEED_EXECUTE_ISSUER_SCRIPT.errorCode)
        } else {
            // Returns Success only for TC with no EMV error; every other case shows its own error
            // screen and then runs a reversal.
            cardDecision = handleCompletionStep(
                transaction = transaction,
                hostIndex = input.hostIndex,
                actionAnalysisResult = completionResult.cardDecision,
                emvError = completionResult.error,
                iccReader = iccReader
            )
        }

        if (cardDecision.isSuccess) {
            transactionUiKit.showTransactionResultScreen(transactionResultCode = TransactionResultCode.TRANSACTION_SUCCESS)
            printHandler.startPrintTransaction(
                inputtedTransaction = transaction,
                printingType = PrintReceiptType.APPROVED_TRANSACTION,
                isSignatureRequired = getSignatureRequired(
                    input.entryMode,
                    input.cvmAction,
                    input.transaction.transactionType
                )
            )
        } else {
            // Reversal outcomes already had an error screen inside handleCompletionStep, so only
            // other error codes get the declined screen and receipt here.
            val errorCode = cardDecision.toError().errorCode
            if ((errorCode != CompleteErrorCode.DO_REVERSAL_SUCCESS.errorCode) && (errorCode != CompleteErrorCode.DO_REVERSAL_FAIL.errorCode)) {
                transactionUiKit.showTransactionResultScreen(transactionResultCode = TransactionResultCode.TRANSACTION_DECLINED)
                printHandler.startPrintTransaction(
                    inputtedTransaction = transaction,
                    printingType = PrintReceiptType.DECLINED_TRANSACTION
                )
            }
        }
        // Runs after the receipt for both approval and decline.
        afterTransaction(hostIndex = input.hostIndex)
        return cardDecision
    }

    /**
     * Shows the SEAF error screen for a host code, passing the raw code along only when the code
     * has no mapping of its own.
     */
    private suspend fun showErrorScreen(responseCode: String?) {
        val errorCodeFromHostResponse = mapHostResponseToTransactionErrorCode(responseCode)

        // The raw code is kept only when the mapping is UNDEFINED; a mapped code passes null, so
        // the screen shows just the mapped error.
        val rawCode =
            responseCode.takeIf { errorCodeFromHostResponse == TransactionErrorCode.UNDEFINED }

        val code = mapHostResponseToTransactionErrorCode(responseCode)
        seafTransactionUiKit.showSeafErrorScreen(errorCode = code, rawCode = rawCode)
    }

    /**
     * Decides swipe, manual and fallback outcomes from the host code alone: decline, response
     * mismatch, or approval, each followed by a receipt and afterTransaction.
     */
    private suspend fun handleCompletionForSwipeAndManual(
        input: CompletionInput,
        transaction: Transaction,
        hostIndex: Int,
        responseCode: String?,
        printHandler: PrintHandler
    ): Result<Transaction> {
        // Like the chip path, the decision uses the converted code and the error screen uses the
        // raw one.
        val responseCodeV1987 = responseCode?.toIso8583Version1987()
        // Any converted code other than "00", null included, declines with no reversal.
        if (isOnlineDeclined(responseCodeV1987)) {
            showErrorScreen(responseCode)
            printHandler.startPrintTransaction(
                inputtedTransaction = transaction,
                printingType = PrintReceiptType.DECLINED_TRANSACTION
            )
            afterTransaction(hostIndex = hostIndex)
            return Result.Error(CompleteErrorCode.ONLINE_DECLINED.errorCode)
        } else if (transaction.isTransactionResponseNOTMatching()) {
            // The host approved, but the response does not match the request: declined screen and
            // receipt, cleanup, then a reversal, so the result is an error.
            transactionUiKit.showTransactionResultScreen(
                transaction.transactionAmount,
                transactionResultCode = TransactionResultCode.TRANSACTION_DECLINED
            )
            printHandler.startPrintTransaction(
                inputtedTransaction = transaction,
                printingType = PrintReceiptType.DECLINED_TRANSACTION
            )
            afterTransaction(hostIndex = hostIndex)
            return doReversalForFailTransaction(
                hostIndex = hostIndex,
                transaction = transaction
            )
        } else {
            // Only a converted "00" with a matching response reaches approval; signature need
            // follows getSignatureRequired.
            transactionUiKit.showTransactionResultScreen(
                transaction.transactionAmount,
                transactionResultCode = TransactionResultCode.TRANSACTION_SUCCESS
            )
            printHandler.startPrintTransaction(
                inputtedTransaction = transaction,
                printingType = PrintReceiptType.APPROVED_TRANSACTION,
                isSignatureRequired = getSignatureRequired(
                    input.entryMode,
                    input.cvmAction,
                    input.transaction.transactionType
                )
            )
            afterTransaction(hostIndex = hostIndex)
            return Result.Success(data = transaction)
        }
    }

    /**
     * Turns the kernel completion outcome into a Result: a TC without EMV error is a success, and
     * every other case shows an error screen and then reverses.
     */
    private suspend fun handleCompletionStep(
        transaction: Transaction,
        hostIndex: Int,
        actionAnalysisResult: ActionAnalysisResult?,
        emvError: EmvError?,
        iccReader: ICCReader
    ): Result<Transaction> {
        // With no EMV error the card's own decision decides: TC approves, AAC is a card decline,
        // and anything else, null included, is UNKNOWN_ERROR.
        if (emvError == null) {
            val result = processCardDecision(actionAnalysisResult, transaction)

            if (result.isError) {
                Logger.d("EmvError: ${result.toError()}")
                // Only CARD_DECLINED gets the card-declined message; UNKNOWN_ERROR shows the
                // generic transaction-declined one.
                if (result.toError().errorCode == CompleteErrorCode.CARD_DECLINED.errorCode) {
                    transactionUiKit.showErrorScreen(errorCode = UiTransactionErrorCode.CARD_DECLINED)
                } else {
                    transactionUiKit.showErrorScreen(errorCode = UiTransactionErrorCode.TRANSACTION_DECLINED)
                }

                return doReversalForFailTransaction(hostIndex = hostIndex, transaction = transaction)
            }

            return result
        }

        Logger.d("EmvError: $emvError")

        // The card-removed message is shown only for chip entry; contactless errors fall through
        // to the generic screen even with no card present.
        if (!iccReader.isCardIn()) {
            if (transaction.entryMode == EntryMode.INSERT) {
                transactionUiKit.showErrorScreen(errorCode = UiTransactionErrorCode.CARD_HAS_BEEN_REMOVED)
                return doReversalForFailTransaction(hostIndex = hostIndex, transaction = transaction)
            }
        }

        // The EMV error's enum name itself is the code shown on screen.
        transactionUiKit.showErrorScreenWithErrorCode(errorCode = emvError.name)
        return doReversalForFailTransaction(hostIndex = hostIndex, transaction = transaction)
    }

    /**
     * Declared to return Result.Error, so every caller's result from here is a failure whichever
     * way finalisation goes.
     */
    private suspend fun doReversalForFailTransaction(
        hostIndex: Int,
        transaction: Transaction
    ): Result.Error {
        val declinedTransaction = performTransactionFinalisation(
            hostIndex = hostIndex,
            transaction = transaction
        )

        if (declinedTransaction.isSuccess) {
            return Result.Error(CompleteErrorCode.DO_REVERSAL_SUCCESS.errorCode)
        }

        // performTransactionFinalisation fails only with DO_REVERSAL_FAIL, so that is the code
        // passed through here.
        return Result.Error(declinedTransaction.toError().errorCode)
    }

    /**
     * Judges the outcome only by whether FinalizationResult.error is null; on success the
     * transaction is returned unchanged.
     */
    private suspend fun performTransactionFinalisation(
        hostIndex: Int,
        transaction: Transaction
    ): Result<Transaction> {
        Logger.d("Perform Finalization")
        val transactionFinalization: FinalizationResult =
            hostAggregator.performTransactionFinalisation(hostIndex, transaction)
        if (transactionFinalization.error == null) {
            return Result.Success(transaction)
        }
        return Result.Error(CompleteErrorCode.DO_REVERSAL_FAIL.errorCode)
    }

    /**
     * Maps the card's final decision to a Result without touching the UI or the host.
     */
    private fun processCardDecision(
        actionAnalysisResult: ActionAnalysisResult?,
        transaction: Transaction
    ): Result<Transaction> {
        return when (actionAnalysisResult) {
            ActionAnalysisResult.TC -> Result.Success(transaction)
            ActionAnalysisResult.AAC -> Result.Error(CompleteErrorCode.CARD_DECLINED.errorCode)
            else -> Result.Error(CompleteErrorCode.UNKNOWN_ERROR.errorCode)
        }
    }

    /**
     * Builds the BER-TLV issuer data for the kernel: tag 89 holding the UTF-8 bytes of the
     * authorisation code, then the authorisation response code element, then the host's own EMV
     * response bytes. For an authorisation code "123456" the first element carries six bytes. The
     * elements are joined as hex and decoded back into one flat byte array.
     */
    private fun getIssuerAuthenticationData(
        authorizationResponse: String,
        onlineAuthorizationResult: String?,
        tagsEmvDataResp: ByteArray?
    ): ByteArray {
        val authorizationResponseCodeElement =
            AuthorizationResponseCodeElement(onlineAuthorizationResult ?: HOST_RESPONSE_Z3_DECLINED)
        val issuerDataAsUtf8OfAuthorizationResponse = authorizationResponse.toByteArray(Charsets.UTF_8)

        val issuerAuthenticationDataElements = listOf(
            // '89'
            TagValue(0x89, issuerDataAsUtf8OfAuthorizationResponse),
            TagValue(
                authorizationResponseCodeElement.tag,
                authorizationResponseCodeElement.valueBytes
            )
        )

        //Convert all issuerAuthenticationDataElements to hex string
        val issuerAuthenticationDataElementsAsHexBytes =
            issuerAuthenticationDataElements.fold(StringBuilder()) { sb, data ->
                sb.append(data.bytesAsHex)
            }.toString().hexToByteArray()

        // A null host EMV block adds nothing, so the result is then just the two built elements.
        return issuerAuthenticationDataElementsAsHexBytes.plus(tagsEmvDataResp ?: byteArrayOf())
    }

    /**
     * Returns any non-null code unchanged, "00" and "Y1" included; only null becomes Z3.
     */
    private fun getOnlineAuthorizationResult(responseCode: String?): String? {
        return if (responseCode == HOST_RESPONSE_00_TRANSACTION_COMPLETED
            || responseCode == HOST_RESPONSE_Y1_OFFLINE_APPROVED_1
        ) {
            responseCode
        } else {
            responseCode ?: HOST_RESPONSE_Z3_DECLINED
        }
    }

    /**
     * Only the exact string "00" counts as approved; Y1, any other code and null are all declines.
     */
    private fun isOnlineDeclined(responseCode: String?): Boolean {
        return responseCode != HOST_RESPONSE_00_TRANSACTION_COMPLETED
    }

    /**
     * Closes the EMV session when no host answer is coming. Chip cards are completed with Y3 when
     * offline approval was given and Z3 otherwise; contactless kernels are stopped; other entry
     * modes need nothing.
     */
    private suspend fun completeEmvProcessWhenUnableToGoOnline(
        input: CompletionInput
    ) {
        val transactionEntryMode = input.transaction.entryMode
        when (transactionEntryMode) {
            EntryMode.INSERT -> {
                val onlineAuthResult = when (input.isOfflineApproved) {
                    true -> "Y3"
                    else -> HOST_RESPONSE_Z3_DECLINED
                }

                // The only issuer data given is the response code element itself, in its TLV byte
                // form.
                val issuer = AuthorizationResponseCodeElement(onlineAuthResult).bytesAsHex.hexToByteArray()

                emvSteps.completion(
                    onlineAuthorizationResult = onlineAuthResult,
                    issuerAuthenticationData = issuer
                )
            }

            EntryMode.CLESS_MSD, EntryMode.CLESS_EMV -> {
                emvSteps.stopTransaction()
            }

            else -> {
            }
        }
    }

    /**
     * MOTO is checked first, by comparing the type string with the enum name, and never needs a
     * signature. Chip and contactless need one only for a signature or online-PIN-plus-signature
     * CVM; swipe, manual and fallback always do; any other or null entry mode does not. Example:
     * INSERT with ONLINE_PIN_AND_SIGN gives true, and the same inputs on a MOTO transaction give
     * false.
     */
    private fun getSignatureRequired(
        entryMode: EntryMode?,
        cvmAction: CvmAction?,
        transactionType: String?
    ): Boolean {
        Logger.d("isSignatureRequried $entryMode, $cvmAction, $transactionType")
        if (transactionType == TransactionType.MOTO.name) {
            return false
        }
        return when (entryMode) {
            EntryMode.INSERT, EntryMode.CLESS_MSD, EntryMode.CLESS_EMV -> (cvmAction == CvmAction.SIGNATURE || cvmAction == CvmAction.ONLINE_PIN_AND_SIGN)
            EntryMode.SWIPE, EntryMode.MANUAL, EntryMode.FALLBACK -> true
            else -> false
        }
    }

    /**
     * OK returns FALL_FORWARD_NEEDED with no receipt or cleanup; any other action ends as an
     * online decline with a receipt and afterTransaction.
     */
    private suspend fun handleHostResponseActivityCountLimit(
        input: CompletionInput, printHandler: PrintHandler
    ): Result<Transaction> {
        val confirmCancelResult = transactionUiKit.showErrorScreenWithConfirmCancel(
            errorCode = UiTransactionErrorCode.HOST_RESPONSE_ACTIVITY_COUNT_LIMIT_EXCEEDED
        )
        return if (confirmCancelResult.uiAction == UiAction.OK) {
            Result.Error(CompleteErrorCode.FALL_FORWARD_NEEDED.errorCode)
        } else {
            handleOnlineDeclined(
                input = input,
                printHandler = printHandler
            )
        }
    }

    /**
     * Leaves the screen to its callers, prints the declined receipt, runs afterTransaction, and
     * always returns ONLINE_DECLINED.
     */
    private suspend fun handleOnlineDeclined(
        input: CompletionInput,
        printHandler: PrintHandler
    ): Result<Transaction> {
        val transaction = input.transaction
        printHandler.startPrintTransaction(
            inputtedTransaction = transaction,
            printingType = PrintReceiptType.DECLINED_TRANSACTION
        )
        afterTransaction(hostIndex = input.hostIndex)
        return Result.Error(CompleteErrorCode.ONLINE_DECLINED.errorCode)
    }
}

/* end region */
