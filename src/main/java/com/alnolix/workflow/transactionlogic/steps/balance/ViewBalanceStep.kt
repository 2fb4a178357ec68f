/*
 * Shows a balance screen, waits for the user's answer and, on OK, finishes the card session and
 * prints a balance receipt. The screen call runs in a coroutine on the main dispatcher and passes
 * its action back through a channel that execute suspends on. Chip and contactless entries then
 * get an EMV completion with response "00" and issuer authentication data built from the
 * authorisation code. A PrintHandler prints last, with PIN and signature flags taken from the
 * cardholder verification outputs.
 */
package com.alnolix.workflow.transactionlogic.steps.balance

import com.alnolix.ingp.emv.CvmAction
import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.emv.kernel.AuthorizationResponseCodeElement
import com.alnolix.ingp.hostp.EntryMode
import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.types.ber.TagValue
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.printkit.PrintHandler
import com.alnolix.printkit.TransactionPrintKit
import com.alnolix.printkit.config.HostPrintingConfig
import com.alnolix.printkit.types.PrintReceiptType
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.CardholderVerificationEMVOutput
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.magnetic.CardholderVerificationMagneticOutput
import com.alnolix.workflow.types.Logger
import com.alnolix.workflow.types.convertToHostEntryMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Step to present the balance screen to the user
 */
class ViewBalanceStep(
    private val emvSteps: EmvSteps,
    private val coroutineScope: CoroutineScope,
    private val transactionUiKit: TransactionUiKit,
    private val transactionPrintKit: TransactionPrintKit,
    private val hostPrintingConfigList: List<HostPrintingConfig>,
    private val appVersion: String,
    private val releaseDate: String,
) {

    /**
     * Shows the balance information; when the user confirms, completes the card transaction
     * for chip and contactless entries and prints the balance receipt
     */
    suspend fun execute(input: ViewBalanceInput) {
        Logger.d("#execute ViewBalanceStep")

        val transaction = input.transaction
        // Created with no capacity argument, so the channel is a rendezvous channel: send in the
        // UI coroutine suspends until receive below takes the value.
        val channel = Channel<UiAction>()
        val uiJob = coroutineScope.launch(Dispatchers.Main) {
            val result = transactionUiKit.showBalanceInformationScreen(
                balance = input.responseAmount,
                pan = transaction.primaryAccountNumber?.value,
                cardHolderName = transaction.cardHolderName,
                expiryDate = transaction.expiredDate,
            )
            channel.send(result.uiAction)
        }
        // execute stays suspended here until the screen returns an action.
        val uiAction = channel.receive()
        // The action has already been received, so cancelling only ends the UI coroutine and the
        // channel is not used again.
        uiJob.cancel()
        channel.close()

        // Any action other than OK ends the step with no card completion and no receipt.
        if (uiAction != UiAction.OK) {
            return
        }

        // The branch uses the host entry mode stored on the transaction, while the print flags
        // below use input.entryMode.
        when (input.transaction.entryMode) {
            EntryMode.INSERT, EntryMode.CLESS_MSD, EntryMode.CLESS_EMV -> {
                // complete with "00" merchant response code using the common step
                handleCompletionForInsertAndCless(input)
            }

            EntryMode.SWIPE,
            EntryMode.MANUAL,
            EntryMode.FALLBACK -> {
                // no card completion needed for magstripe and manual entries
            }

            else -> {
            }
        }
        // A missing preferred application name is passed as an empty string.
        val printHandler = PrintHandler(
            hostPrintingConfig = hostPrintingConfigList,
            transactionPrintKit = transactionPrintKit,
            hostIndex = input.hostIndex,
            appVersion = appVersion,
            releaseDate = releaseDate,
            appPreferredName = input.appPreferredName ?: "",
            isVerifyPin = isVerifyPin(input),
        )
        // The signature flag converts input.entryMode to the host enum first and passes only the
        // CVM action from the EMV output.
        printHandler.startPrintTransaction(
            inputtedTransaction = input.transaction,
            printingType = PrintReceiptType.BALANCE,
            isSignatureRequired = getSignatureRequired(
                input.entryMode?.convertToHostEntryMode(),
                cardholderVerificationEMVOutput = input.cardholderVerificationEMVOutput?.cvm,
            ),
        )

    }

    private fun getSignatureRequired(
        entryMode: EntryMode?,
        cardholderVerificationEMVOutput: CvmAction?,
    ): Boolean {
        Logger.d("isSignatureRequired $entryMode, $cardholderVerificationEMVOutput")
        // For example, INSERT with ONLINE_PIN_AND_SIGN gives true, INSERT with a null CVM gives
        // false, SWIPE gives true whatever the CVM, and a null entry mode falls to else and gives
        // false.
        return when (entryMode) {
            EntryMode.INSERT, EntryMode.CLESS_MSD, EntryMode.CLESS_EMV -> (cardholderVerificationEMVOutput == CvmAction.SIGNATURE ||
                    cardholderVerificationEMVOutput == CvmAction.ONLINE_PIN_AND_SIGN)

            EntryMode.SWIPE, EntryMode.MANUAL,
            EntryMode.FALLBACK -> {
                true
            }

            else -> false
        }
    }

    private fun isVerifyPin(input: ViewBalanceInput): Boolean {
        val cardHolderVerificationMagneticEntryModeList = listOf(
            com.alnolix.workflow.types.EntryMode.MANUAL,
            com.alnolix.workflow.types.EntryMode.MAGSTRIPE,
            com.alnolix.workflow.types.EntryMode.FALLBACK,
        )
        // MANUAL, MAGSTRIPE and FALLBACK read the magnetic verification output and every other
        // mode reads the EMV output. A missing output or null flag gives false.
        return if (cardHolderVerificationMagneticEntryModeList.contains(input.entryMode)) {
            input.cardholderVerificationMagneticOutput?.isVerifyPin
        } else {
            input.cardholderVerificationEMVOutput?.isVerifyPin
        } ?: false
    }

    /**
     * Sends the Completion command to the card
     */
    suspend fun handleCompletionForInsertAndCless(
        input: ViewBalanceInput,
    ) {
        // Issuer authentication data is built only when an authorisation code is present.
        // Otherwise null is passed to the completion.
        val authorisationCode = input.transaction.authorisationCode
        val issuerAuthenticationData =
            authorisationCode?.let {
                getIssuerAuthenticationData(
                    authorisationCode,
                    input.transaction.iccData,
                )
            }
        // The same "00" code is passed as the host response for the completion call.
        emvSteps
            .completion(
                HOST_RESPONSE_00_TRANSACTION_COMPLETED,
                issuerAuthenticationData,
                input.issuerScriptsBefore,
                input.issuerScriptsAfter,
            )
    }

    private fun getIssuerAuthenticationData(
        authorizationResponse: String,
        tagsEmvDataResp: ByteArray?,
    ): ByteArray {
        val responseElement = AuthorizationResponseCodeElement(HOST_RESPONSE_00_TRANSACTION_COMPLETED)
        // The hex form of each TagValue is appended in order, tag 0x89 with the code's bytes first
        // and then the response code element, and the joined string is turned back into bytes.
        val bytes = listOf(
            // tag 0x89: authorisation code
            TagValue(0x89L, authorizationResponse.toByteArray()),
            TagValue(responseElement.tag, responseElement.valueBytes),
        ).fold(StringBuilder()) { sb, tv -> sb.append(tv.bytesAsHex) }
            .toString().hexToByteArray()

        // The ICC data from the transaction is appended after the two elements. When it is null,
        // only the two elements are returned.
        return tagsEmvDataResp?.let { tags ->
            bytes + tags
        } ?: bytes
    }

    private companion object {
        /**
         * Used both as the completion response and as the value of the authorisation response code
         * element.
         */
        private const val HOST_RESPONSE_00_TRANSACTION_COMPLETED = "00"
    }
}
