/*
 * execute first builds one PrintHandler, then picks a single outcome by checking input flags in a
 * fixed order. The order is: denial by the card, offline approval when the host was unreachable,
 * no host answer at all, and finally the host response code by entry mode. Chip and contactless
 * transactions pass the host answer to the card through emvCompletionsStep before deciding. Swipe,
 * manual and fallback transactions compare the code directly. Declines that follow a host approval
 * are reversed through the host aggregator's transaction finalisation. afterTransaction runs only
 * on the approve and decline paths that follow a host answer.
 */
package com.alnolix.workflow.transactionlogic.steps.completion

import com.alnolix.device.BeeperAction
import com.alnolix.device.ICCReader
import com.alnolix.ingp.emv.CvmAction
import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.hostp.EntryMode
import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.ingp.uikit.TransactionErrorCode
import com.alnolix.ingp.uikit.TransactionResultCode
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.printkit.PrintHandler
import com.alnolix.printkit.TransactionPrintKit
import com.alnolix.printkit.config.HostPrintingConfig
import com.alnolix.printkit.types.PrintReceiptType
import com.alnolix.seafworkflow.types.toIso8583Version1987
import com.alnolix.workflow.Result
import com.alnolix.workflow.types.CardActionAnalysis
import com.alnolix.workflow.types.Logger
import com.alnolix.workflow.types.TransactionType
import com.alnolix.workflow.types.mapHostResponseToTransactionErrorCode
import com.alnolix.workflow.types.notifyCardInIccReader

/**
 * Ends a transaction: hands the host answer to the card (through [EmvCompletionsStep]), shows the
 * result, prints the receipt and reverses what the card or the missing host answer refused.
 * Success carries the completed transaction; every refusal is an Error with a [CompleteErrorCode].
 */
class CompletionStep(
    private val emvCompletionsStep: EmvCompletionsStep,
    private val emvSteps: EmvSteps,
    private val hostAggregator: HostAggregator,
    private val transactionUiKit: TransactionUiKit,
    private val transactionPrintKit: TransactionPrintKit,
    private val hostPrintingConfig: List<HostPrintingConfig>,
    private val appVersion: String,
    private val releaseDate: String,
    private val iccReader: ICCReader,
    private val beeperAction: BeeperAction,
) {
    /**
     * These response codes use the two-character ISO 8583:1987 form. Y3 and Z3 are the EMV codes
     * that tell the card the terminal could not go online and approved or declined offline.
     */
    companion object {
        private const val HOST_RESPONSE_APPROVED = "00"
        private const val HOST_RESPONSE_UNABLE_TO_GO_ONLINE_DECLINED = "Z3"
        private const val HOST_RESPONSE_UNABLE_TO_GO_ONLINE_APPROVED = "Y3"
    }

    suspend fun execute(input: CompletionInput): Result<Transaction> {
        // This one handler is shared by every branch, so the app name and PIN-verified flag
        // printed on the receipt come from this input.
        val printHandler = PrintHandler(
            hostPrintingConfig = hostPrintingConfig,
            transactionPrintKit = transactionPrintKit,
            hostIndex = input.hostIndex,
            appVersion = appVersion,
            releaseDate = releaseDate,
            appPreferredName = input.appPreferredName.orEmpty(),
            isVerifyPin = input.isVerifyPin
        )
        val transaction = input.transaction

        // A denial by the card is checked first. It shows a declined result, prints a declined
        // receipt and returns an error, with no host reversal and no afterTransaction.
        if (input.isDeniedByCardAnalysis) {
            Logger.d("Declined by card")
            transactionUiKit.showTransactionResultScreen(transactionResultCode = TransactionResultCode.TRANSACTION_DECLINED)
            printHandler.startPrintTransaction(transaction, PrintReceiptType.DECLINED_TRANSACTION)
            return Result.Error(CompleteErrorCode.OFFLINE_DECLINED.errorCode)
        }

        // This offline approval prints the approved receipt and returns Success. It shows no
        // result screen and does not call afterTransaction.
        if (input.isUnableToGoOnline && input.isOfflineApproved) {
            printHandler.startPrintTransaction(
                transaction, PrintReceiptType.APPROVED_TRANSACTION, isSignatureRequired(input)
            )
            return Result.Success(transaction)
        }

        // Offline approval was checked above, so reaching here while unable to go online means an
        // offline decline. If both flags are set, the lost-response handling below runs.
        if (input.isUnableToGoOnline || input.isUnableReceivedResponse) {
            completeCardWithoutHostAnswer(input)
            // Being unable to go online only reports UNABLE_GO_ONLINE without printing. A lost
            // response instead prints a declined receipt without a response code and then reverses
            // the transaction at the host.
            if (!input.isUnableReceivedResponse) {
                return Result.Error(CompleteErrorCode.UNABLE_GO_ONLINE.errorCode)
            }
            printHandler.startPrintTransaction(
                transaction.copy(authorisationResponseCode = null),
                PrintReceiptType.DECLINED_TRANSACTION
            )
            return doReversal(input.hostIndex, transaction)
        }

        // The host answers in ISO 8583:1993 codes ("000"); the card and the checks below take the
        // two-character 1987 form ("00").
        val responseCode = transaction.authorisationResponseCode?.toIso8583Version1987()
        Logger.d("entry mode: ${transaction.entryMode}, responseCode: ${transaction.authorisationResponseCode}")
        // Only INSERT, CLESS_MSD and CLESS_EMV hand the host answer to the card. Any entry mode
        // not named here is declined even when the host approved.
        return when (transaction.entryMode) {
            EntryMode.INSERT, EntryMode.CLESS_MSD, EntryMode.CLESS_EMV ->
                completeCardTransaction(input, responseCode, printHandler)

            // Only exactly "00" approves. A null response code, for example, is not "00" and so
            // leads to an online decline.
            EntryMode.SWIPE, EntryMode.MANUAL, EntryMode.FALLBACK ->
                if (responseCode != HOST_RESPONSE_APPROVED) {
                    declineOnline(input, responseCode, printHandler)
                } else {
                    approve(input, transaction, printHandler)
                }

            else -> declineOnline(input, responseCode, printHandler)
        }
    }

    private suspend fun completeCardTransaction(
        input: CompletionInput,
        responseCode: String?,
        printHandler: PrintHandler
    ): Result<Transaction> {
        // The card is always given the host answer, even when the host declined. A missing code is
        // sent as Z3, so the card is told the transaction was declined.
        val emvResult = emvCompletionsStep.execute(
            EmvCompletionInput(
                responseCode = responseCode ?: HOST_RESPONSE_UNABLE_TO_GO_ONLINE_DECLINED,
                issuerAuthenticationData = input.transaction.issuerAuthenticationData,
                issuerScriptsBefore = input.issuerScriptsBefore,
                issuerScriptsAfter = input.issuerScriptsAfter
            )
        )
        // A host decline wins over whatever the card answered. The EMV result is not looked at on
        // this path.
        if (responseCode != HOST_RESPONSE_APPROVED) {
            return declineOnline(input, responseCode, printHandler)
        }
        // An issuer script error returns at once, with no screen, no receipt, no afterTransaction
        // and no reversal.
        if (emvResult.isError() &&
            emvResult.toError().errorCode == EmvCompletionError.NEED_EXECUTE_ISSUER_SCRIPT.ordinal
        ) {
            return Result.Error(CompleteErrorCode.NEED_EXECUTE_ISSUER_SCRIPT.errorCode)
        }

        // Any other EMV error gives a null output. That leads to the reversal path below, with
        // TRANSACTION_DECLINED or CARD_HAS_BEEN_REMOVED.
        val emvOutput = if (emvResult.isSuccess()) emvResult.toData() else null
        // The cryptogram from the card's final answer replaces the original one, and the original
        // is kept when no new one came back.
        val transaction = input.transaction.copy(
            applicationCryptogram = emvOutput?.applicationCryptogram ?: input.transaction.applicationCryptogram
        )
        if (emvOutput?.cardActionAnalysis == CardActionAnalysis.TC) {
            return approve(input, transaction, printHandler)
        }

        // The card refused the host approval (AAC), gave no decision, or was taken away: the
        // approved transaction is reversed at the host.
        val errorCode = when {
            // AAC is checked before card removal. Removal is tested only for inserted cards,
            // because contactless cards are never in the reader.
            emvOutput?.cardActionAnalysis == CardActionAnalysis.AAC -> TransactionErrorCode.CARD_DECLINED
            transaction.entryMode == EntryMode.INSERT && !iccReader.isCardIn() -> TransactionErrorCode.CARD_HAS_BEEN_REMOVED
            else -> TransactionErrorCode.TRANSACTION_DECLINED
        }
        transactionUiKit.showErrorScreen(errorCode = errorCode)
        printHandler.startPrintTransaction(transaction, PrintReceiptType.DECLINED_TRANSACTION)
        // afterTransaction runs before the reversal, so the card-removal notice and the host's
        // after-transaction work come before finalisation.
        afterTransaction(input.hostIndex)
        return doReversal(input.hostIndex, transaction)
    }

    private suspend fun approve(
        input: CompletionInput,
        transaction: Transaction,
        printHandler: PrintHandler
    ): Result<Transaction> {
        // Only the approved result screen shows the amount. The decline paths in
        // completeCardTransaction show just an error code.
        transactionUiKit.showTransactionResultScreen(
            transaction.transactionAmount,
            transactionResultCode = TransactionResultCode.TRANSACTION_SUCCESS
        )
        printHandler.startPrintTransaction(
            transaction, PrintReceiptType.APPROVED_TRANSACTION, isSignatureRequired(input)
        )
        afterTransaction(input.hostIndex)
        return Result.Success(transaction)
    }

    private suspend fun declineOnline(
        input: CompletionInput,
        responseCode: String?,
        printHandler: PrintHandler
    ): Result<Transaction> {
        // This screen and receipt use input.transaction as given, so a cryptogram updated in
        // completeCardTransaction is not printed here.
        transactionUiKit.showErrorScreen(
            amount = input.transaction.transactionAmount,
            errorCode = mapHostResponseToTransactionErrorCode(responseCode)
        )
        printHandler.startPrintTransaction(input.transaction, PrintReceiptType.DECLINED_TRANSACTION)
        afterTransaction(input.hostIndex)
        return Result.Error(CompleteErrorCode.ONLINE_DECLINED.errorCode)
    }

    /**
     * Without a host answer a chip card is told the terminal's own decision, a contactless card
     * only has its kernel stopped.
     */
    private suspend fun completeCardWithoutHostAnswer(input: CompletionInput) {
        // An inserted card gets Y3 or Z3 depending on isOfflineApproved. Swipe, manual and
        // fallback have no card session to close.
        when (input.transaction.entryMode) {
            EntryMode.INSERT -> emvCompletionsStep.execute(
                EmvCompletionInput(
                    responseCode = if (input.isOfflineApproved) HOST_RESPONSE_UNABLE_TO_GO_ONLINE_APPROVED
                    else HOST_RESPONSE_UNABLE_TO_GO_ONLINE_DECLINED,
                    issuerAuthenticationData = null
                )
            )

            EntryMode.CLESS_MSD, EntryMode.CLESS_EMV -> emvSteps.stopTransaction()
            else -> Unit
        }
    }

    /**
     * A reversal that succeeds is still an Error, so that callers treat the sale as failed.
     */
    private suspend fun doReversal(hostIndex: Int, transaction: Transaction): Result<Transaction> {
        Logger.d("Perform Finalization")
        // A null finalisation error counts as a completed reversal. Both outcomes still return
        // Error, and only the code differs.
        val finalisation = hostAggregator.performTransactionFinalisation(hostIndex, transaction)
        return if (finalisation.error == null) {
            Result.Error(CompleteErrorCode.DO_REVERSAL_SUCCESS.errorCode)
        } else {
            Result.Error(CompleteErrorCode.DO_REVERSAL_FAIL.errorCode)
        }
    }

    private suspend fun afterTransaction(hostIndex: Int) {
        // The card-in-reader notice is given before the host's own after-transaction handling.
        notifyCardInIccReader(iccReader, beeperAction, transactionUiKit)
        hostAggregator.afterTransaction(hostIndex)
    }

    /**
     * MOTO never needs a signature. For chip and contactless, the CVM decides: for example, INSERT
     * with ONLINE_PIN_AND_SIGN needs one. Swipe, manual and fallback always need one, and other
     * entry modes never do.
     */
    private fun isSignatureRequired(input: CompletionInput): Boolean {
        if (input.transaction.transactionType == TransactionType.MOTO.name) return false
        return when (input.transaction.entryMode) {
            EntryMode.INSERT, EntryMode.CLESS_MSD, EntryMode.CLESS_EMV ->
                input.cvmAction == CvmAction.SIGNATURE || input.cvmAction == CvmAction.ONLINE_PIN_AND_SIGN
            EntryMode.SWIPE, EntryMode.MANUAL, EntryMode.FALLBACK -> true
            else -> false
        }
    }
}
