package com.alnolix.ingp.paymentlauncher.app

import androidx.appcompat.app.AppCompatActivity
import com.alnolix.ingp.paymentlauncher.app.util.LogUtils
import com.alnolix.seafworkflow.merchantlauncher.MerchantLauncherWorkflow
import com.alnolix.seafworkflow.paymentlauncher.PaymentLauncherResult
import com.alnolix.seafworkflow.paymentlauncher.PaymentLauncherWorkFlow
import com.alnolix.seafworkflow.paymentlauncher.steps.amountentry.SelectLauncherOption
import com.alnolix.seafworkflow.transactionlogic.merchantfunction.MerchantFunctionWorkflow
import com.alnolix.workflow.merchantlauncher.MerchantLauncherStatus
import com.alnolix.workflow.merchantlauncher.io.MerchantLauncherInput
import com.alnolix.workflow.merchantlauncher.io.MerchantLauncherOutput
import com.alnolix.workflow.transactionlogic.merchantfunction.io.MerchantFunctionInput
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainActivity : AppCompatActivity() {

    //Payment Launcher work flow
    private var paymentLauncherWorkFlow: PaymentLauncherWorkFlow? = null
    private var merchantLauncherWorkflow: MerchantLauncherWorkflow? = null
    private var merchantFunctionWorkflow: MerchantFunctionWorkflow? = null

    private suspend fun performPaymentLauncher() {
        // paymentLauncherMainStep receives the activity, so it runs on the main thread before the
        // workflow executes.
        withContext(Dispatchers.Main) {
            paymentLauncherMainStep(this@MainActivity)
        }

        val paymentLauncherTryResult = paymentLauncherWorkFlow?.execute()

        // A missing workflow or a null result starts the launcher again straight away.
        if(paymentLauncherTryResult==null){
            performPaymentLauncher()
            return
        }

        if (paymentLauncherTryResult.isSuccess()) {
            val paymentLauncherResult: PaymentLauncherResult =
                paymentLauncherTryResult.toData() as PaymentLauncherResult
            LogUtils.d("#paymentLauncherWorkFlow: $paymentLauncherResult")
            when (paymentLauncherResult.selectLauncherOption) {
                // This branch and the parameter app branch do not restart the launcher here.
                SelectLauncherOption.TERMINALID -> performTransactionLogic(
                    paymentLauncherResult
                )

                SelectLauncherOption.PARAMETER_APP -> startDownloadParametersApp()
                SelectLauncherOption.MERCHANT -> {
                    // Without an acquirer index this returns without showing the launcher again.
                    val acquirerIndex = paymentLauncherResult.acquirerIndex ?: return
                    val merchantLauncherResult: MerchantLauncherOutput? = performMerchantLauncherWorkflow(
                        paymentLauncherResult.merchantId,
                        acquirerIndex
                    )
                    LogUtils.d("#paymentLauncherWorkFlow: Select merchant operation result: $merchantLauncherResult")
                    // The operation runs only when the merchant launcher finished with a chosen
                    // operation name. Either way the launcher is shown again afterwards.
                    if (merchantLauncherResult?.merchantStatus == MerchantLauncherStatus.FINISH && merchantLauncherResult.operationSelectedName != null) {
                        performMerchantOperation(
                            paymentLauncherResult.acquirerIndex!!,
                            merchantLauncherResult.operationSelectedName!!
                        )
                        performPaymentLauncher()
                    } else {
                        LogUtils.d("#paymentLauncherWorkFlow: Select merchant operation isn't success.")
                        performPaymentLauncher()
                    }
                }

                else -> performPaymentLauncher()
            }
        } else if (paymentLauncherTryResult.isError()) {
            LogUtils.e("#paymentLauncherWorkFlow: " + paymentLauncherTryResult.toError())
            performPaymentLauncher()
        }
    }

    private suspend fun performMerchantLauncherWorkflow(
        merchantId: Int,
        acquirerIndex: Int
    ): MerchantLauncherOutput? {
        // A null result counts as not finished, so the caller shows the launcher again.
        val workflow = merchantLauncherWorkflow ?: return null
        val merchantLauncherInput = MerchantLauncherInput(merchantId, acquirerIndex)
        return workflow.execute(merchantLauncherInput)
    }

    private suspend fun performMerchantOperation(acquirerIndex: Int, operation: String) {
        val merchantFunctionInput = MerchantFunctionInput(acquirerIndex, operation)
        // With no workflow set, the operation is skipped without any signal to the caller.
        val workflow = merchantFunctionWorkflow ?: return
        workflow.execute(merchantFunctionInput)
    }

    /**
     * super is not called, so a back press does nothing and the launcher loop cannot be left this
     * way.
     */
    override fun onBackPressed() {
        // Disable back button.
    }
}
