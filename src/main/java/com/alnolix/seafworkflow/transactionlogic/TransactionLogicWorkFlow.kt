/*
 * Routes one transaction request to the flow for its transaction type and returns that flow's
 * output. The class holds every step object as a shared dependency; each call to execute builds a
 * new flow around the subset of steps that type uses and runs it once with the same input.
 * Pre-auth completion first looks up the stored pre-authorisation so its RRN can be passed along.
 * MOTO and void pre-auth take a different route: host preparation runs first to get extended data,
 * the input is converted to the workflow package's own input type, and the result is converted
 * back to this package's output.
 */
package com.alnolix.seafworkflow.transactionlogic

import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.emv.CardholderVerificationEMVSteps
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.emv.substep.ConsumerDeviceCVMStep
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.magnetic.CardholderVerificationMagneticSteps
import com.alnolix.seafworkflow.transactionlogic.steps.completion.CompletionStep
import com.alnolix.seafworkflow.transactionlogic.steps.completion.VoidCompletionStep
import com.alnolix.ingp.hostp.termapp.pdu.ExtendedData
import com.alnolix.seafworkflow.transactionlogic.steps.hostpreparation.HostTransactionPreparationInput
import com.alnolix.seafworkflow.transactionlogic.steps.hostpreparation.HostTransactionPreparationStep
import com.alnolix.seafworkflow.transactionlogic.steps.iccdatapreparation.SeafIccDataPreparationSteps
import com.alnolix.seafworkflow.transactionlogic.steps.offline.OfflineProcessingStep
import com.alnolix.seafworkflow.transactionlogic.steps.online.OnlineProcessingSteps
import com.alnolix.seafworkflow.transactionlogic.steps.purchasewithcashback.PurchaseWithCashBackStep
import com.alnolix.seafworkflow.transactionlogic.steps.tipadjustment.TipAdjustmentSteps
import com.alnolix.seafworkflow.transactionlogic.steps.transactionvalidation.TransactionValidationStep
import com.alnolix.seafworkflow.transactionlogic.steps.viewbalance.ViewBalanceStep
import com.alnolix.seafworkflow.transactionlogic.steps.void_.OriginalTransactionValidationStep
import com.alnolix.seafworkflow.transactionlogic.steps.void_.VoidProcessingStep
import com.alnolix.seafworkflow.types.TransactionLogicInput
import com.alnolix.seafworkflow.types.TransactionLogicOutput
import com.alnolix.seafworkflow.types.TransactionLogicWorkflowResult
import com.alnolix.seafworkflow.types.TransactionType
import com.alnolix.workflow.counter.TransactionCounter
import com.alnolix.workflow.paymentlauncher.steps.getlisttransaction.GetListTransactionInput
import com.alnolix.workflow.paymentlauncher.steps.getlisttransaction.GetListTransactionStep
import com.alnolix.workflow.remote.RemoteSdeProvider
import com.alnolix.workflow.transactionlogic.MotoSaleWorkflow
import com.alnolix.workflow.transactionlogic.VoidPreAuthWorkflow
import com.alnolix.workflow.transactionlogic.steps.EndFlowSteps
import com.alnolix.workflow.transactionlogic.steps.RestartTransactionStep
import com.alnolix.workflow.transactionlogic.steps.riskmanagement.RiskManagementSteps

/**
 * The step objects are held here and handed to every flow built in execute, so any state a step
 * keeps carries over from one transaction to the next. The two trailing factories default to null;
 * when one is absent, its MOTO or void pre-auth branch still runs host preparation and then
 * returns null.
 */
class TransactionLogicWorkFlow(
    private val transactionValidationStep : TransactionValidationStep,
    private val consumerDeviceCVMStep : ConsumerDeviceCVMStep,
    private val cardholderVerificationMagneticSteps: CardholderVerificationMagneticSteps,
    private val cardholderVerificationEMVSteps: CardholderVerificationEMVSteps,
    private val riskManagementSteps: RiskManagementSteps,
    private val seafIccDataPreparationSteps: SeafIccDataPreparationSteps,
    private val hostTransactionPreparationStep: HostTransactionPreparationStep,
    private val onlineProcessingSteps: OnlineProcessingSteps,
    private val originalTransactionValidationStep : OriginalTransactionValidationStep,
    private val voidProcessingStep: VoidProcessingStep,
    private val voidCompletionStep: VoidCompletionStep,
    private val offlineTransactionStep: OfflineProcessingStep,
    private val completionStep: CompletionStep,
    private val restartTransactionStep: RestartTransactionStep,
    private val endFlowSteps: EndFlowSteps,
    private val tipAdjustmentSteps: TipAdjustmentSteps,
    private val transactionCounter: TransactionCounter,
    private val remoteSdeProvider : RemoteSdeProvider,
    private val viewBalanceStep: ViewBalanceStep,
    private val getListTransactionStep: GetListTransactionStep,
    private val purchaseWithCashBackStep: PurchaseWithCashBackStep,
    private val motoSaleWorkflow: ((extendedData: ExtendedData?) -> MotoSaleWorkflow)? = null,
    private val voidPreAuthWorkflow: ((posDataCode: String?) -> VoidPreAuthWorkflow)? = null,
) {
    // Every branch returns, so the result is whatever the chosen flow or step produced, and
    // nothing runs after the when. The flow objects are not cached: each call constructs a fresh
    // one.
    suspend fun execute(workflowInput: TransactionLogicInput) : TransactionLogicOutput? {
        when (workflowInput.transactionType){
            TransactionType.SALE -> {
                // Constructor arguments are positional, so each list follows that flow's own
                // parameter order. Sale receives both the offline processing step and the restart
                // step, and the host preparation step comes last; the other card flows below
                // differ mainly in which of these they receive.
                return SaleWorkflow(transactionValidationStep, cardholderVerificationMagneticSteps,cardholderVerificationEMVSteps,riskManagementSteps,  seafIccDataPreparationSteps,onlineProcessingSteps   , offlineTransactionStep, completionStep, restartTransactionStep,endFlowSteps,transactionCounter,remoteSdeProvider,hostTransactionPreparationStep).execute(workflowInput)
            }
            TransactionType.REFUND -> {
                // Refund receives the same step list as sale, in the same order; only the flow
                // class differs.
                return RefundWorkflow(transactionValidationStep, cardholderVerificationMagneticSteps,cardholderVerificationEMVSteps,riskManagementSteps,  seafIccDataPreparationSteps,onlineProcessingSteps   , offlineTransactionStep, completionStep, restartTransactionStep,endFlowSteps,transactionCounter,remoteSdeProvider,hostTransactionPreparationStep).execute(workflowInput)
            }
            TransactionType.BALANCE_INQUIRY -> {
                // Balance inquiry has no offline step, puts the host preparation step sixth
                // instead of last, and adds viewBalanceStep at the end.
                return BalanceWorkflow(transactionValidationStep, cardholderVerificationMagneticSteps,cardholderVerificationEMVSteps,riskManagementSteps,  seafIccDataPreparationSteps,hostTransactionPreparationStep,onlineProcessingSteps, completionStep, restartTransactionStep,endFlowSteps,transactionCounter,remoteSdeProvider, viewBalanceStep).execute(workflowInput)
            }
            TransactionType.PREAUTH -> {
                // Pre-authorisation is built without the offline processing step; otherwise its
                // list keeps sale's order.
                return PreAuthWorkflow(transactionValidationStep, cardholderVerificationMagneticSteps,cardholderVerificationEMVSteps,riskManagementSteps,  seafIccDataPreparationSteps, onlineProcessingSteps, completionStep, restartTransactionStep,endFlowSteps,transactionCounter,remoteSdeProvider,hostTransactionPreparationStep).execute(workflowInput)
            }
            TransactionType.PRE_AUTH_COMP -> {
                // Pre-auth completion gets offlineTransactionStep, which the pre-authorisation
                // itself does not. It goes with the RRN of the pre-auth its approval code names.
                val preAuth = getListTransactionStep.execute(GetListTransactionInput { transaction ->
                    transaction.transactionType == TransactionType.PREAUTH.name && transaction.authorisationCode == workflowInput.approveCode
                }).listFilteredTransaction.firstOrNull()
                // A null approveCode matches only stored pre-auths whose authorisation code is
                // also null. When nothing matches, firstOrNull gives null and the flow receives a
                // null RRN; when several match, the first in list order wins.
                return PreAuthCompWorkflow(transactionValidationStep, cardholderVerificationMagneticSteps,cardholderVerificationEMVSteps,riskManagementSteps,  seafIccDataPreparationSteps, onlineProcessingSteps, offlineTransactionStep, completionStep, restartTransactionStep,endFlowSteps,transactionCounter,remoteSdeProvider, hostTransactionPreparationStep, preAuth?.retrievalReferenceNumber).execute(workflowInput)
            }
            TransactionType.VOID -> {
                // Void uses its own step set: original transaction validation, consumer-device
                // CVM, void processing and void completion. It gets no card verification, risk
                // management, ICC data or host preparation steps.
                return VoidWorkflow(originalTransactionValidationStep,consumerDeviceCVMStep, voidProcessingStep, voidCompletionStep,  endFlowSteps,transactionCounter,remoteSdeProvider).execute(workflowInput)
            }
            TransactionType.CASH -> {
                // Cash keeps the offline step but, unlike sale, is built without the restart step
                // and the remote SDE provider.
                return CashWorkflow(transactionValidationStep, cardholderVerificationMagneticSteps,cardholderVerificationEMVSteps,riskManagementSteps,  seafIccDataPreparationSteps,onlineProcessingSteps   , offlineTransactionStep, completionStep, endFlowSteps,transactionCounter, hostTransactionPreparationStep).execute(workflowInput)
            }
            TransactionType.PURCHASE_WITH_CASHBACK -> {
                // Purchase with cashback places its own cashback step second, right after
                // validation, and has no offline step.
                return PurchaseWithCashBackWorkflow(
                    transactionValidationStep,
                    purchaseWithCashBackStep, cardholderVerificationMagneticSteps,
                    cardholderVerificationEMVSteps, riskManagementSteps,
                    seafIccDataPreparationSteps,
                    onlineProcessingSteps, completionStep, restartTransactionStep, endFlowSteps,
                    transactionCounter,
                    remoteSdeProvider, hostTransactionPreparationStep, ).execute(workflowInput)
            }
            TransactionType.ECO_SALE -> {
                // Eco sale takes sale's list minus the offline processing step.
                return EcoSaleWorkflow(transactionValidationStep, cardholderVerificationMagneticSteps,cardholderVerificationEMVSteps,riskManagementSteps,  seafIccDataPreparationSteps,onlineProcessingSteps  , completionStep, restartTransactionStep,endFlowSteps,transactionCounter,remoteSdeProvider,hostTransactionPreparationStep).execute(workflowInput)
            }
            TransactionType.SWIPE_INTO_ECOCASH -> {
                // Swipe into EcoCash takes exactly sale's step list, offline step included.
                return SwipeIntoEcoCashWorkflow(transactionValidationStep, cardholderVerificationMagneticSteps,cardholderVerificationEMVSteps,riskManagementSteps,  seafIccDataPreparationSteps,onlineProcessingSteps   , offlineTransactionStep, completionStep, restartTransactionStep,endFlowSteps,transactionCounter,remoteSdeProvider,hostTransactionPreparationStep).execute(workflowInput)
            }
            TransactionType.TIP_ADJUSTMENT -> {
                // Tip adjustment runs its steps directly, without a flow object.
                val tipAdjustmentResult = tipAdjustmentSteps.execute(workflowInput)
                // The result is FINISH whether or not the adjustment succeeded, so a caller can
                // tell a failure apart only by the null transaction.
                return TransactionLogicOutput(
                    transactionResult = TransactionLogicWorkflowResult.FINISH,
                    transaction = if (tipAdjustmentResult.isSuccess()) tipAdjustmentResult.toData() else null
                )
            }
            // MOTO and void pre-auth run the workflow package's flows on the same input, a fresh
            // flow from the given factory each time, as the other types get.
            TransactionType.MOTO -> {
                // The MOTO sale goes as a keyed sale with the POS data code and dates every host
                // request gets from the host preparation step; the flow builds the rest itself.
                val preparation = hostTransactionPreparationStep.execute(HostTransactionPreparationInput(workflowInput, null, null, null))
                // A failed preparation, or extData of some other type, leaves extendedData null.
                // The factory is still invoked with that null; the branch does not stop there.
                val extendedData = if (preparation.isSuccess()) preparation.toData().transaction.extData as? ExtendedData else null
                // If the factory is null, the safe calls end the chain and null is returned
                // without converting the input.
                return motoSaleWorkflow?.invoke(extendedData)?.execute(workflowInput.toWorkflowInput())?.toSeafOutput()
            }
            TransactionType.VOID_PREAUTH -> {
                // The void request carries the POS data code every host request gets from the host
                // preparation step; the flow builds the rest of the request itself.
                val preparation = hostTransactionPreparationStep.execute(HostTransactionPreparationInput(workflowInput, null, null, null))
                // A failed preparation, extData of another type, or a null posDataCode all give
                // null here, and the flow is still built with it.
                val posDataCode = if (preparation.isSuccess()) (preparation.toData().transaction.extData as? ExtendedData)?.posDataCode else null
                // As in the MOTO branch, a missing factory makes the whole chain return null.
                return voidPreAuthWorkflow?.invoke(posDataCode)?.execute(workflowInput.toWorkflowInput())?.toSeafOutput()
            }
            else -> {TODO("Not implemented yet.")}
        }
    }

    // Copies each field by name into the workflow package's input type. The transaction type is
    // mapped through valueOf on its name, which throws IllegalArgumentException if that enum has
    // no constant of the same name; a null type stays null. Only the MOTO and void pre-auth
    // branches call this, so those two constants must exist in both enums.
    private fun TransactionLogicInput.toWorkflowInput() = com.alnolix.workflow.types.TransactionLogicInput(
        merchantId = merchantId,
        totalAmount = totalAmount,
        otherAmount = otherAmount,
        aid = aid,
        cardScheme = cardScheme,
        transactionType = transactionType?.let { com.alnolix.workflow.types.TransactionType.valueOf(it.name) },
        entryMode = entryMode,
        selectedHostIndex = selectedHostIndex,
        indexOfSelectedCurrency = indexOfSelectedCurrency,
        pan = pan,
        cvv = cvv,
        expiredDate = expiredDate,
        transactionDate = transactionDate,
        transactionTime = transactionTime,
        serviceCode = serviceCode,
        cardHolderName = cardHolderName,
        track2EquivalentData = track2EquivalentData,
        panSequenceNumber = panSequenceNumber,
        firstCvmAction = firstCvmAction,
        auc = auc,
        aidExpiryDate = aidExpiryDate,
        aidVersionNumber = aidVersionNumber,
        approveCode = approveCode,
        isLastExistedAid = isLastExistedAid,
        issuerIndex = issuerIndex,
        appPreferredName = appPreferredName,
        filteredAcquirerList = filteredAcquirerList,
        cardConfigList = cardConfigList,
    )

    // Maps the workflow package's output back to this package's type. The result is converted by
    // name with valueOf, which throws IllegalArgumentException if TransactionLogicWorkflowResult
    // has no constant of that name. The new output is given only the result, the transaction and
    // markedAid.
    private fun com.alnolix.workflow.types.TransactionLogicOutput.toSeafOutput() = TransactionLogicOutput(
        transactionResult = TransactionLogicWorkflowResult.valueOf(transactionResult.name),
        transaction = transaction,
        markedAid = markedAid,
    )
}
