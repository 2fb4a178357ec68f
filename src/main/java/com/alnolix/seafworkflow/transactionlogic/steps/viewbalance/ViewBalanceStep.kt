/*
 * Shows a card's balance and, once the user confirms it, finishes the card session and prints a
 * balance receipt. execute shows the balance screen first and stops unless the user presses OK.
 * For chip and contactless entry it then runs EMV completion with the result "00" and issuer
 * authentication data built from the authorisation code and ICC data. It then prints through a
 * PrintHandler, with the signature and PIN flags worked out from the entry mode and the cardholder
 * verification outputs. Last, it runs the card-in-reader notice and host clean-up.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.viewbalance

import com.alnolix.device.BeeperAction
import com.alnolix.device.ICCReader
import com.alnolix.ingp.emv.CvmAction
import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.emv.kernel.AuthorizationResponseCodeElement
import com.alnolix.ingp.hostp.EntryMode
import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.types.ber.TagValue
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.printkit.config.HostPrintingConfig
import com.alnolix.seafprintkit.PrintHandler
import com.alnolix.seafprintkit.TransactionPrintKit
import com.alnolix.seafprintkit.types.PrintReceiptType
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.seafworkflow.types.notifyCardInIccReader
import com.alnolix.workflow.transactionlogic.steps.balance.ViewBalanceInput
import com.alnolix.workflow.types.EntryMode as WorkflowEntryMode
import com.alnolix.workflow.types.convertToHostEntryMode

class ViewBalanceStep(
    private val emvSteps: EmvSteps,
    private val hostAggregator: HostAggregator,
    private val transactionUiKit: TransactionUiKit,
    private val transactionPrintKit: TransactionPrintKit,
    private val hostPrintingConfigList: List<HostPrintingConfig>,
    private val appVersion: String,
    private val releaseDate: String,
    private val iccReader: ICCReader,
    private val beeperAction: BeeperAction,
) {
    /**
     * The one constant serves twice: as the online authorisation result given to completion, and
     * as the value of the response-code element inside the issuer authentication data.
     */
    companion object {
        private const val HOST_RESPONSE_00_TRANSACTION_COMPLETED = "00"
    }

    suspend fun execute(input: ViewBalanceInput) {
        Logger.d("#execute ViewBalanceStep")

        val transaction = input.transaction

        val balanceResult = transactionUiKit.showBalanceInformationScreen(
            balance = input.responseAmount,
            pan = transaction.primaryAccountNumber?.value,
            cardHolderName = transaction.cardHolderName,
            expiryDate = transaction.expiredDate,
        )

        // Any action other than OK returns at once, so completion, printing, the card notice and
        // hostAggregator.afterTransaction are all skipped on that path.
        if (balanceResult.uiAction != UiAction.OK)
            return

        // when entry mode = m/s: no completion
        when (transaction.entryMode) {
            // This branch reads transaction.entryMode, the host EntryMode, while the print flags
            // below read input.entryMode.
            EntryMode.INSERT,
            EntryMode.CLESS_MSD,
            EntryMode.CLESS_EMV
            -> handleCompletionForInsertAndCless(input)
            else -> {}
        }

        val applicationPreferredName = input.appPreferredName.orEmpty()
        val isVerifyPin = isVerifyPin(input)
        PrintHandler(
            hostPrintingConfig = hostPrintingConfigList,
            transactionPrintKit = transactionPrintKit,
            hostIndex = input.hostIndex,
            appVersion = appVersion,
            releaseDate = releaseDate,
            appPreferredName = applicationPreferredName,
            isVerifyPin = isVerifyPin,
        ).startPrintTransaction(
            inputtedTransaction = transaction,
            printingType = PrintReceiptType.BALANCE,
            isSignatureRequired = getSignatureRequired(
                entryMode = input.entryMode?.convertToHostEntryMode(),
                cvmAction = input.cardholderVerificationEMVOutput?.cvm,
            ),
        )

        afterTransaction(input.hostIndex)
    }

    /**
     * Called only after the receipt has been printed. It runs the card-in-reader notice before the
     * host-specific clean-up for hostIndex.
     */
    private suspend fun afterTransaction(hostIndex: Int) {
        notifyCardInIccReader(
            iccReader = iccReader,
            beeperAction = beeperAction,
            transactionUiKit = transactionUiKit,
        )
        hostAggregator.afterTransaction(hostIndex)
    }

    private suspend fun handleCompletionForInsertAndCless(input: ViewBalanceInput) {
        val transaction = input.transaction
        // If the transaction has no authorisation code, the safe call yields null and completion
        // receives null issuer authentication data.
        val authorizationResponse =
            transaction.authorisationCode?.getIssuerAuthenticationData(transaction.iccData)

        emvSteps.completion(
            onlineAuthorizationResult = HOST_RESPONSE_00_TRANSACTION_COMPLETED,
            issuerAuthenticationData = authorizationResponse,
            issuerScriptsBefore = input.issuerScriptsBefore,
            issuerScriptsAfter = input.issuerScriptsAfter,
        )
    }

    /**
     * MANUAL, SWIPE and FALLBACK always need a signature. INSERT, CLESS_MSD and CLESS_EMV need one
     * only when the CVM is SIGNATURE or ONLINE_PIN_AND_SIGN. A null or other entry mode gives
     * false. Example: INSERT with a CVM other than those two gives false.
     */
    private fun getSignatureRequired(entryMode: EntryMode?, cvmAction: CvmAction?): Boolean {
        Logger.d("isSignatureRequired $entryMode, $cvmAction")
        return when (entryMode) {
            EntryMode.MANUAL,
            EntryMode.SWIPE,
            EntryMode.FALLBACK,
            -> true

            EntryMode.INSERT,
            EntryMode.CLESS_MSD,
            EntryMode.CLESS_EMV,
            -> cvmAction == CvmAction.SIGNATURE ||
                    cvmAction == CvmAction.ONLINE_PIN_AND_SIGN

            else -> false
        }
    }

    /**
     * Workflow modes MANUAL, MAGSTRIPE and FALLBACK take the flag from the magnetic verification
     * output. Every other mode, null included, takes it from the EMV output. A missing output
     * gives false.
     */
    private fun isVerifyPin(input: ViewBalanceInput): Boolean {
        val pinWorkflow = listOf(
            WorkflowEntryMode.MANUAL,
            WorkflowEntryMode.MAGSTRIPE,
            WorkflowEntryMode.FALLBACK
        )
        return if (input.entryMode in pinWorkflow) {
            input.cardholderVerificationMagneticOutput?.isVerifyPin ?: false
        } else {
            input.cardholderVerificationEMVOutput?.isVerifyPin ?: false
        }
    }

    /**
     * The receiver is the authorisation code. Its string bytes go under tag 137, followed by the
     * "00" response-code element. Each TagValue is rendered as hex, the parts are joined and then
     * turned back into bytes. For example, code "123456" puts six bytes under tag 137. When ICC
     * data is present it is appended after both elements; null iccData returns just the two
     * elements.
     */
    private fun String.getIssuerAuthenticationData(iccData: ByteArray?): ByteArray {
        val responseCode = AuthorizationResponseCodeElement(HOST_RESPONSE_00_TRANSACTION_COMPLETED)
        val authCodeResponse = this.toByteArray().let { cardAuthenticationCardResponse ->
            listOf(
                TagValue(137, cardAuthenticationCardResponse),
                TagValue(responseCode.tag, responseCode.valueBytes),
            ).fold(StringBuilder()) { stringBuilder, tagValue ->
                stringBuilder.append(tagValue.bytesAsHex)
            }.toString().hexToByteArray()
        }
        return if (iccData == null) {
            authCodeResponse
        } else {
            authCodeResponse + iccData
        }
    }
}
