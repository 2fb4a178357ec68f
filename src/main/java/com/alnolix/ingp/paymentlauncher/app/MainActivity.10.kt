package com.alnolix.ingp.paymentlauncher.app

import androidx.appcompat.app.AppCompatActivity
import com.alnolix.ingp.paymentlauncher.app.config.ConfigHolder
import com.alnolix.ingp.paymentlauncher.app.util.LogUtils
import com.alnolix.ingp.types.iso7812.Pan
import com.alnolix.seafworkflow.paymentlauncher.PaymentLauncherResult
import com.alnolix.seafworkflow.paymentlauncher.PaymentLauncherWorkFlow
import com.alnolix.seafworkflow.transactionlogic.TransactionLogicWorkFlow
import com.alnolix.seafworkflow.types.TransactionLogicInput
import com.alnolix.seafworkflow.types.TransactionLogicWorkflowResult
import com.alnolix.workflow.types.plus

class MainActivity : AppCompatActivity() {

    private var configHolder: ConfigHolder? = null
    private var paymentLauncherWorkFlow: PaymentLauncherWorkFlow? = null
    private var transactionLogicWorkFlow: TransactionLogicWorkFlow? = null
    private val ecrAppHandler = object : EcrAppHandler() {}

    // Runs the transaction logic step and routes its outcome to the next payment launcher action.
    private suspend fun performTransactionLogic(plResult: PaymentLauncherResult, isGlobal: Boolean) {
        // amount is sent as amount plus otherAmount, while otherAmount is also passed on its own;
        // a null amount stays null.
        val input = TransactionLogicInput(
            merchantId = plResult.merchantId,
            amount = plResult.amount?.plus(plResult.otherAmount),
            otherAmount = plResult.otherAmount,
            aid = plResult.aid,
            cardScheme = plResult.cardScheme,
            transactionType = plResult.transactionType,
            entryMode = plResult.entryMode,
            selectedHostIndex = plResult.selectedHostIndex,
            indexOfSelectedCurrency = plResult.indexOfSelectedCurrency,
            primaryAccountNumber = plResult.primaryAccountNumber?.let { Pan(it) },
            cvv = plResult.cvv,
            expireDate = plResult.expireDate,
            transactionDate = plResult.transactionDate,
            transactionTime = plResult.transactionTime,
            serviceCodeMagStripe = plResult.serviceCodeMagStripe,
            cardHolderName = plResult.cardHolderName,
            track2EquivalentData = plResult.track2EquivalentData,
            panSequenceNumber = plResult.panSequenceNumber,
            firstCvmAction = plResult.firstCvmAction,
            auc = plResult.auc,
            aidExpiryDate = plResult.aidExpiryDate,
            aidVersionNumber = plResult.aidVersionNumber,
            approveCode = plResult.approveCode,
            isLastAidExisted = plResult.isLastAidExisted,
            appPreferredName = plResult.appPreferredName,
            cvmCardsConfigs = configHolder?.cardHolderVerificationConfig?.cardHolderVerificationMagneticConfig?.cvmCardsConfigs,
            ecoNetNumber = plResult.ecoNetNumber
        )
        val txLogicOutput = transactionLogicWorkFlow?.execute(input)
        // A null output, either because transactionLogicWorkFlow is null or execute returned null,
        // and any result not listed here, fall to the empty else branch, so nothing further
        // happens.
        when (txLogicOutput?.transactionResult) {
            TransactionLogicWorkflowResult.OnlineAuth -> {
                // Only a global flow reports the online result to the ECR handler; otherwise the
                // launcher restarts and transactionDone is never called.
                if (!isGlobal) {
                    performPaymentLauncher()
                    return
                }
                ecrAppHandler.transactionDone(txLogicOutput)
            }
            TransactionLogicWorkflowResult.FallBack -> {
                paymentLauncherWorkFlow?.executeByFallback()
            }
            TransactionLogicWorkflowResult.FallForward -> {
                val result = paymentLauncherWorkFlow?.executeByFallForwardFromTxnLogic()
                when {
                    result?.isSuccess == true -> {
                        // The cast throws if the success data is not a PaymentLauncherResult.
                        val data = result.toData() as PaymentLauncherResult
                        // Recursive call: transaction logic reruns on the new card data until it
                        // returns a result that is not a retry.
                        performTransactionLogic(data, isGlobal)
                    }
                    // A missing result, for example when paymentLauncherWorkFlow is null, is
                    // handled the same as an error.
                    result?.isError == true, result == null -> {
                        LogUtils.e("#paymentLauncherWorkFlow error result: ${result?.toError()}")
                        performPaymentLauncher()
                    }
                }
            }
            TransactionLogicWorkflowResult.ReselectAID -> {
                LogUtils.d("workflowOutput : $txLogicOutput")
                // With no marked AID there is nothing to reselect, so the launcher restarts; the
                // let below then does nothing.
                if (txLogicOutput.markedAid == null) {
                    performPaymentLauncher()
                }
                txLogicOutput.markedAid?.let {
                    LogUtils.d("Aid need remove: $it")
                    when (val result = paymentLauncherWorkFlow?.executeByReSelectAid()) {
                        null -> performPaymentLauncher()
                        else ->
                            when {
                                result.isSuccess -> {
                                    val newData = result.toData() as PaymentLauncherResult
                                    // Only the AID comes from the reselection; all other card and
                                    // amount data is kept from the original result.
                                    val newNewData = plResult.copy(aid = newData.aid)
                                    performTransactionLogic(newNewData, isGlobal)
                                }
                                result.isError -> {
                                    LogUtils.e("#paymentLauncherWorkFlow error result: ${result.toError()}")
                                    performPaymentLauncher()
                                }
                            }
                    }
                }
            }
            TransactionLogicWorkflowResult.RePresentCard -> {
                val result = paymentLauncherWorkFlow?.executeRePresentCard()
                when {
                    result?.isSuccess == true -> {
                        val data = result.toData() as PaymentLauncherResult
                        performTransactionLogic(data, isGlobal)
                    }
                    result?.isError == true, result == null -> {
                        LogUtils.e("#paymentLauncherWorkFlow error result: ${result?.toError()}")
                        performPaymentLauncher()
                    }
                }
            }
            else -> {}
        }
    }

}
