/*
 * Checks an entered approval code against pre-authorisation transactions before the workflow goes
 * on. execute asks seafUiKit for the code and turns back, cancel, timeout or any other non-OK
 * action into an ApproveCodeEntryErrorCode ordinal. On OK it loads the transactions from
 * hostAggregator and looks for a match. A match returns the entered code as success; otherwise an
 * error screen is shown first.
 */
package com.alnolix.seafworkflow.paymentlauncher.steps.preauthtransactionvalidation

import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.ingp.uikit.PaymentLauncherErrorCode
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.seaf.uikit.SeafPaymentLauncherUiKit
import com.alnolix.seaf.uikit.type.UiAction
import com.alnolix.seafworkflow.types.TransactionType
import com.alnolix.workflow.Result
import com.alnolix.workflow.paymentlauncher.steps.approvecodeentry.ApproveCodeEntryErrorCode
import com.alnolix.workflow.paymentlauncher.steps.approvecodeentry.ApproveCodeEntryOutput

class PreAuthTransactionValidationSteps(
    private val hostAggregator: HostAggregator,
    private val seafUiKit: SeafPaymentLauncherUiKit
) {
    private val uiKit = seafUiKit.paymentLauncherUiKit

    suspend fun execute(input: PreAuthTransactionValidationInput): Result<ApproveCodeEntryOutput> {
        // A null input result is treated as a generic ERROR, the same as an unrecognised UI
        // action.
        val inputResult = seafUiKit.inputApprovalCode(approvalCodeMaxLength = APPROVE_CODE_FIXED_LENGTH)
            ?: return Result.Error(ApproveCodeEntryErrorCode.ERROR.ordinal)
        val transactions = when (inputResult.uiAction) {
            UiAction.BACK -> return Result.Error(ApproveCodeEntryErrorCode.BACK.ordinal)
            UiAction.CANCEL -> return Result.Error(ApproveCodeEntryErrorCode.CANCEL.ordinal)
            UiAction.TIMEOUT -> return Result.Error(ApproveCodeEntryErrorCode.TIMEOUT.ordinal)
            // Only OK reaches the host query; every other action returns before any transactions
            // are loaded.
            UiAction.OK -> hostAggregator.queryAtAggregateLevel().toList()
            else -> return Result.Error(ApproveCodeEntryErrorCode.ERROR.ordinal)
        }

        // The code is accepted only if it matches a non-voided pre-auth in the selected currency
        if (transactions.firstOrNull { transaction ->
                transaction.authorisationCode == inputResult.approvalCode &&
                        transaction.transactionType == TransactionType.PREAUTH.name &&
                        transaction.txnStatus?.isVoided != true &&
                        transaction.amountAuthorizedNumeric?.currencyCode == input.selectedCurrencyCode
            } == null
        ) {
            // The not-found screen is shown with a 30_000 ms (30 s) timeout before the error is
            // returned.
            uiKit.showErrorScreen(
                errorCode = PaymentLauncherErrorCode.TRANSACTION_NOT_FOUND,
                timeoutMillis = 30_000L
            )
            // Unlike the earlier exits, this error carries no ApproveCodeEntryErrorCode ordinal.
            return Result.Error()
        }

        return Result.Success(ApproveCodeEntryOutput(inputResult.approvalCode))
    }

    companion object {
        /**
         * Passed as approvalCodeMaxLength, so code entry is capped at six.
         */
        private const val APPROVE_CODE_FIXED_LENGTH = 6
    }
}
