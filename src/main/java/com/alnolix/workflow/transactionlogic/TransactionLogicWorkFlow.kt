/*
 * Routes a transaction request to the workflow that matches its transaction type and returns that
 * workflow's output unchanged. The class holds one instance of each step, counter and provider,
 * all supplied once through its constructor. On each call it builds a new workflow for the chosen
 * type and passes it only the collaborators that workflow takes. Every workflow it builds
 * therefore shares the same step instances, so any state a step keeps is seen by later calls of
 * any type. The input goes unchanged to the selected workflow's execute.
 */
package com.alnolix.workflow.transactionlogic

import com.alnolix.workflow.counter.TransactionCounter
import com.alnolix.workflow.paymentlauncher.steps.getlisttransaction.GetListTransactionStep
import com.alnolix.workflow.remote.RemoteSdeProvider
import com.alnolix.workflow.transactionlogic.steps.EndFlowSteps
import com.alnolix.workflow.transactionlogic.steps.RestartTransactionStep
import com.alnolix.workflow.transactionlogic.steps.balance.ViewBalanceStep
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.CardholderVerificationEMVSteps
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.magnetic.CardholderVerificationMagneticSteps
import com.alnolix.workflow.transactionlogic.steps.completion.CompletionStep
import com.alnolix.workflow.transactionlogic.steps.hostpreparation.substep.IccDataPreparationSteps
import com.alnolix.workflow.transactionlogic.steps.offline.OfflineProcessingStep
import com.alnolix.workflow.transactionlogic.steps.online.OnlineProcessingSteps
import com.alnolix.workflow.transactionlogic.steps.originaltransactionvalidation.OriginalTransactionValidationStep
import com.alnolix.workflow.transactionlogic.steps.riskmanagement.RiskManagementSteps
import com.alnolix.workflow.transactionlogic.steps.tipadjustment.TipAdjustmentSteps
import com.alnolix.workflow.transactionlogic.steps.transactionvalidation.TransactionValidationStep
import com.alnolix.workflow.transactionlogic.steps.void_.VoidCompletionStep
import com.alnolix.workflow.transactionlogic.steps.void_.VoidProcessingStep
import com.alnolix.workflow.types.TransactionLogicInput
import com.alnolix.workflow.types.TransactionLogicOutput
import com.alnolix.workflow.types.TransactionType

/**
 * The constructor takes one instance of every collaborator any workflow needs, so adding a
 * workflow that needs a new step means adding a parameter here as well.
 */
class TransactionLogicWorkFlow(
    private val transactionValidationStep: TransactionValidationStep,
    private val cardholderVerificationMagneticSteps: CardholderVerificationMagneticSteps,
    private val cardholderVerificationEMVSteps: CardholderVerificationEMVSteps,
    private val riskManagementSteps: RiskManagementSteps,
    private val iccDataPreparationSteps: IccDataPreparationSteps,
    private val onlineProcessingSteps: OnlineProcessingSteps,
    private val originalTransactionValidationStep: OriginalTransactionValidationStep,
    private val voidProcessingStep: VoidProcessingStep,
    private val voidCompletionStep: VoidCompletionStep,
    private val offlineTransactionStep: OfflineProcessingStep,
    private val completionStep: CompletionStep,
    private val restartTransactionStep: RestartTransactionStep,
    private val endFlowSteps: EndFlowSteps,
    private val tipAdjustmentSteps: TipAdjustmentSteps,
    private val transactionCounter: TransactionCounter,
    private val remoteSdeProvider: RemoteSdeProvider,
    private val viewBalanceStep: ViewBalanceStep,
    private val getListTransactionStep: GetListTransactionStep
) {

    /**
     * Suspending, so it must run in a coroutine or another suspend function. No workflow object
     * outlives the call that created it, and the only state carried between calls is what lives
     * inside the injected collaborators.
     */
    suspend fun execute(workflowInput: TransactionLogicInput): TransactionLogicOutput {
        // Each branch returns directly, so exactly one workflow runs per call, chosen only by
        // transactionType.
        when (workflowInput.transactionType) {
            TransactionType.SALE -> {
                // Gets the full card path: both cardholder verification variants, risk management,
                // ICC data preparation, online and offline processing, completion, restart, end of
                // flow, the transaction counter and the remote provider. The arguments are
                // positional, so their order must match the SaleWorkflow constructor.
                val workflow = SaleWorkflow(
                    transactionValidationStep,
                    cardholderVerificationMagneticSteps,
                    cardholderVerificationEMVSteps,
                    riskManagementSteps,
                    iccDataPreparationSteps,
                    onlineProcessingSteps,
                    offlineTransactionStep,
                    completionStep,
                    restartTransactionStep,
                    endFlowSteps,
                    transactionCounter,
                    remoteSdeProvider
                )
                return workflow.execute(workflowInput)
            }
            TransactionType.VOID -> {
                // Uses originalTransactionValidationStep in place of transactionValidationStep,
                // together with its own void processing and completion steps. It receives no
                // cardholder verification, risk or ICC steps.
                val workflow = VoidWorkflow(
                    originalTransactionValidationStep,
                    voidProcessingStep,
                    voidCompletionStep,
                    endFlowSteps,
                    transactionCounter,
                    remoteSdeProvider
                )
                return workflow.execute(workflowInput)
            }
            TransactionType.MOTO -> {
                // Gets only four collaborators: validation, online processing, completion and end
                // of flow. It has no cardholder verification, risk, ICC, offline, restart, counter
                // or remote provider step.
                val workflow = MotoSaleWorkflow(
                    transactionValidationStep,
                    onlineProcessingSteps,
                    completionStep,
                    endFlowSteps
                )
                return workflow.execute(workflowInput)
            }
            TransactionType.REFUND -> {
                // Receives exactly the same twelve collaborators, in the same order, as the SALE
                // branch.
                val workflow = RefundWorkflow(
                    transactionValidationStep,
                    cardholderVerificationMagneticSteps,
                    cardholderVerificationEMVSteps,
                    riskManagementSteps,
                    iccDataPreparationSteps,
                    onlineProcessingSteps,
                    offlineTransactionStep,
                    completionStep,
                    restartTransactionStep,
                    endFlowSteps,
                    transactionCounter,
                    remoteSdeProvider
                )
                return workflow.execute(workflowInput)
            }
            TransactionType.PRE_AUTH_COMP -> {
                // This is the only branch that receives getListTransactionStep, which is placed
                // fourth, between the EMV verification and risk management arguments. It receives
                // offline processing but neither restart, the counter nor the remote provider.
                val workflow = PreAuthCompWorkflow(
                    transactionValidationStep,
                    cardholderVerificationMagneticSteps,
                    cardholderVerificationEMVSteps,
                    getListTransactionStep,
                    riskManagementSteps,
                    iccDataPreparationSteps,
                    onlineProcessingSteps,
                    offlineTransactionStep,
                    completionStep,
                    endFlowSteps
                )
                return workflow.execute(workflowInput)
            }
            TransactionType.PREAUTH -> {
                // Gets the same card path as SALE except offlineTransactionStep, so this workflow
                // has no offline processing collaborator.
                val workflow = PreAuthWorkflow(
                    transactionValidationStep,
                    cardholderVerificationMagneticSteps,
                    cardholderVerificationEMVSteps,
                    riskManagementSteps,
                    iccDataPreparationSteps,
                    onlineProcessingSteps,
                    completionStep,
                    restartTransactionStep,
                    endFlowSteps,
                    transactionCounter,
                    remoteSdeProvider
                )
                return workflow.execute(workflowInput)
            }
            TransactionType.VOID_PREAUTH -> {

                // Receives the same eleven collaborators, in the same order, as the PREAUTH
                // branch. It uses transactionValidationStep rather than
                // originalTransactionValidationStep.
                val workflow = VoidPreAuthWorkflow(
                    transactionValidationStep,
                    cardholderVerificationMagneticSteps,
                    cardholderVerificationEMVSteps,
                    riskManagementSteps,
                    iccDataPreparationSteps,
                    onlineProcessingSteps,
                    completionStep,
                    restartTransactionStep,
                    endFlowSteps,
                    transactionCounter,
                    remoteSdeProvider
                )
                return workflow.execute(workflowInput)
            }
            TransactionType.BALANCE_INQUIRY -> {
                // Uses the PREAUTH collaborator list with viewBalanceStep appended last, so this
                // is the only branch given viewBalanceStep.
                val workflow = BalanceWorkFlow(
                    transactionValidationStep,
                    cardholderVerificationMagneticSteps,
                    cardholderVerificationEMVSteps,
                    riskManagementSteps,
                    iccDataPreparationSteps,
                    onlineProcessingSteps,
                    completionStep,
                    restartTransactionStep,
                    endFlowSteps,
                    transactionCounter,
                    remoteSdeProvider,
                    viewBalanceStep
                )
                return workflow.execute(workflowInput)
            }
            TransactionType.CASH -> {
                // Matches the SALE list except that remoteSdeProvider is left out, so
                // transactionCounter is the last argument.
                val workflow = CashWorkflow(
                    transactionValidationStep,
                    cardholderVerificationMagneticSteps,
                    cardholderVerificationEMVSteps,
                    riskManagementSteps,
                    iccDataPreparationSteps,
                    onlineProcessingSteps,
                    offlineTransactionStep,
                    completionStep,
                    restartTransactionStep,
                    endFlowSteps,
                    transactionCounter
                )
                return workflow.execute(workflowInput)
            }
            TransactionType.TIP_ADJUSTMENT -> {
                // Depends on tipAdjustmentSteps alone, and this is the only branch that uses that
                // collaborator.
                val workflow = TipAdjustmentWorkflow(tipAdjustmentSteps)
                return workflow.execute(workflowInput)
            }
            else -> TODO("Not implemented yet.")
        }
    }
}
