package com.alnolix.seafworkflow.transactionlogic.steps.tipadjustment

import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.TransactionInfo
import com.alnolix.ingp.uikit.TransactionInfoResult
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.workflow.Result

/**
 * Show transaction info screen for the user to confirm.
 */
class ConfirmTransactionInfoSubStep(
    val paymentLauncherUiKit: PaymentLauncherUiKit,
    val transactionUiKit: TransactionUiKit,
) {
    /**
     * Shows the transaction info screen and, on timeout, the timeout screen.
     * Returns the UI action taken on the info screen.
     */
    suspend fun execute(
        transactionInfo: TransactionInfo
    ): Result<UiAction> {
        val checkResult: TransactionInfoResult = transactionUiKit.showTransactionInfoScreen(transactionInfo)
        // The timeout screen is shown here, but the TIMEOUT action is still returned so the caller
        // decides what follows.
        if (checkResult.uiAction == UiAction.TIMEOUT) {
            transactionUiKit.showTimeoutScreen()
        }
        // Always Success, whatever action was taken on the screen.
        return Result.Success(data = checkResult.uiAction)
    }
}
