/*
 * Picks the screen to show and the outcome to return after starting an EMV transaction fails.
 * execute first checks for a contact card that has been pulled out. If so, it shows the
 * card-removed screen and returns EMV_ERROR. Otherwise handleError maps the EmvError to an error
 * or warning screen. For prompts that give back a UiAction, handleErrorWithAction turns the user's
 * answer into the outcome, and only an OK answer stops the EMV transaction.
 */
package com.alnolix.workflow.transactionlogic.steps.starttransaction.substep

import com.alnolix.device.ICCReader
import com.alnolix.ingp.emv.EmvError
import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.uikit.PaymentLauncherErrorCode
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.PaymentLauncherWarningCode
import com.alnolix.ingp.uikit.TransactionErrorCode
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.workflow.types.EntryMode
import com.alnolix.workflow.types.Logger

class HandleStartTxnErrorSubStep(
    val paymentLauncherUiKit: PaymentLauncherUiKit,
    val transactionUiKit: TransactionUiKit,
    val iccReader: ICCReader,
    val emvSteps: EmvSteps
) {
    suspend fun execute(input: HandleStartTxnErrorInput): HandleStartTxnErrorOutput {
        // The removal check runs before the error mapping, so a removed contact card gets the
        // card-removed screen whatever emvError holds.
        return if (isCardRemoved(input.entryMode)) {
            handleCardRemove()
        } else {
            handleError(input.emvError)
        }
    }

    private fun isCardRemoved(entryMode: EntryMode): Boolean {
        val isCardInserted = iccReader.isCardIn()
        Logger.d(
            """
            entryMode: $entryMode
            isCardIn: $isCardInserted
            """.trimIndent()
        )
        // Only contact entry can count as removed; a contactless entry with no card in the reader
        // still goes to handleError.
        return entryMode == EntryMode.CONTACT && !isCardInserted
    }

    private suspend fun handleCardRemove(): HandleStartTxnErrorOutput {
        Logger.d("#handleCardRemove")
        transactionUiKit.showErrorScreen(errorCode  = TransactionErrorCode.CARD_HAS_BEEN_REMOVED)
        return HandleStartTxnErrorOutput.EMV_ERROR
    }

    private suspend fun handleError(emvError: EmvError): HandleStartTxnErrorOutput {
        Logger.d("error: $emvError")
        return when (emvError) {
            // The screen's result is dropped, so this case always returns EMV_ERROR_NEED_FALLBACK
            // whatever the user does.
            EmvError.EMV_RESULT_NOAPP -> paymentLauncherUiKit.showErrorScreen(errorCode = PaymentLauncherErrorCode.RESULT_NOAPP_ALLOW_RETRY).let { HandleStartTxnErrorOutput.EMV_ERROR_NEED_FALLBACK }

            EmvError.EMV_RESULT_FALLFORWARD_CLESS_TO_CONTACT_CARD -> paymentLauncherUiKit
                .showWarningScreen(warningCode = PaymentLauncherWarningCode.FALL_FORWARD_SEARCH_CARD)
                .uiAction.handleErrorWithAction(HandleStartTxnErrorOutput.EMV_ERROR_NEED_FALL_FORWARD)

            EmvError.CARD_NOT_SUPPORTED -> paymentLauncherUiKit.showErrorScreen(errorCode = PaymentLauncherErrorCode.CARD_NOT_SUPPORTED)
                .let { HandleStartTxnErrorOutput.EMV_ERROR }

            EmvError.EMV_RESULT_EXCEED_CTLMT -> paymentLauncherUiKit.showErrorScreenWithConfirmCancel(errorCode = PaymentLauncherErrorCode.EXCEED_LIMIT)
                .uiAction.handleErrorWithAction(HandleStartTxnErrorOutput.EXCEED_LIMIT)

            // Both errors share the repower warning and the EMV_RESULT_REPOWERICC outcome.
            EmvError.EMV_RESULT_REPOWERICC, EmvError.UNEXPECTED_CDCVM_DETECTION -> paymentLauncherUiKit
                .showWarningScreenWithConfirmCancel(warningCode = PaymentLauncherWarningCode.EMV_RESULT_REPOWERICC)
                .uiAction.handleErrorWithAction(HandleStartTxnErrorOutput.EMV_RESULT_REPOWERICC)

            else -> transactionUiKit.showErrorScreen(errorCode = TransactionErrorCode.OTHER).let { HandleStartTxnErrorOutput.EMV_ERROR }
        }
    }

    private suspend fun UiAction.handleErrorWithAction(error: HandleStartTxnErrorOutput): HandleStartTxnErrorOutput {
        Logger.d("uiAction: $this, error: $error")
        return when (this) {
            // OK stops the EMV transaction and then returns the passed outcome; for example, OK on
            // the exceed-limit dialog calls stopTransaction and returns EXCEED_LIMIT.
            UiAction.OK -> emvSteps.stopTransaction().let { error }
            UiAction.CANCEL -> HandleStartTxnErrorOutput.CANCEL
            UiAction.TIMEOUT -> {
                // A timeout turns every outcome into EMV_ERROR after the timeout screen.
                transactionUiKit.showTimeoutScreen()
                HandleStartTxnErrorOutput.EMV_ERROR
            }
            else -> error
        }
    }
}
