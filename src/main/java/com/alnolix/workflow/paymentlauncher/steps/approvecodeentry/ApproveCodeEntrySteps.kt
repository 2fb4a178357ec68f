/*
 * Asks the user, through the UI kit, for an approval code for the PRE_AUTH_COMP transaction type,
 * capped at six characters, and maps the UI outcome onto a workflow Result. OK yields the code
 * wrapped in ApproveCodeEntryOutput, while BACK, CANCEL and TIMEOUT each become a Result.Error
 * carrying the matching enum ordinal.
 */
package com.alnolix.workflow.paymentlauncher.steps.approvecodeentry

import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.workflow.Result
import com.alnolix.workflow.types.TransactionType

class ApproveCodeEntrySteps(
    private val uiKit: PaymentLauncherUiKit
) {
    companion object {
        private const val APPROVE_CODE_FIXED_LENGTH = 6
    }

    suspend fun execute(): Result<ApproveCodeEntryOutput> {
        // Only the enum constant's name string is passed to the UI kit.
        val transactionType = TransactionType.PRE_AUTH_COMP.name

        val approvalCodeResult = uiKit.retryInputApprovalCode(
            transactionType = transactionType,
            approvalCodeMaxLength = APPROVE_CODE_FIXED_LENGTH
        )
        return when (approvalCodeResult.uiAction) {
            UiAction.OK ->
                Result.Success(
                    ApproveCodeEntryOutput(
                        approvalCodeResult.approvalCode
                    )
                )

            UiAction.BACK -> {
                Result.Error(ApproveCodeEntryErrorCode.BACK.ordinal)
            }

            UiAction.CANCEL -> {
                Result.Error(ApproveCodeEntryErrorCode.CANCEL.ordinal)
            }

            UiAction.TIMEOUT -> {
                Result.Error(ApproveCodeEntryErrorCode.TIMEOUT.ordinal)
            }

            else -> {
                // Every unmatched UI action collapses to ERROR, ordinal 0, so callers cannot tell
                // those actions apart.
                Result.Error(ApproveCodeEntryErrorCode.ERROR.ordinal)
            }
        }
    }
}
