/*
 * Shows the transaction info screen for the user to confirm and returns the action they took,
 * showing the timeout screen first when that action is TIMEOUT.
 */
package com.alnolix.workflow.transactionlogic.steps.tipadjustment

import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.TransactionInfo
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.workflow.Result

class ConfirmTransactionInfoSubStep(
    val paymentLauncherUiKit: PaymentLauncherUiKit,
    val transactionUiKit: TransactionUiKit
) {

    suspend fun execute(transactionInfo: TransactionInfo): Result<UiAction> {
        var confirmResult = transactionUiKit.showTransactionInfoScreen(transactionInfo)

        // show TIMEOUT screen
        if (confirmResult.uiAction == UiAction.TIMEOUT) {
            transactionUiKit.showTimeoutScreen()
        }
        // Always returns Success, even for TIMEOUT, so callers must branch on the returned action.
        return Result.Success(confirmResult.uiAction)
    }

}
