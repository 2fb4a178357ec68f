/*
 * Connects the ECR payment library's callbacks to MainActivity by handing each one to a part the
 * activity holds. A payment start goes to the activity's payment launcher workflow, and
 * transaction logic runs on the activity with isGlobal set. A finished transaction goes to the
 * payment service manager, together with a card type looked up from the card number. endFlow stops
 * card search, closes the SDE provider and both UI kits, then finishes the activity. Any nullable
 * part that is not set makes its call a no-op.
 */
package com.alnolix.ingp.paymentlauncher.app

import com.alnolix.ecrpayment.EcrAppHandler
import com.alnolix.ecrpayment.PaymentServiceManager
import com.alnolix.ecrpayment.data.EcrTransactionLogicOutput
import com.alnolix.ingp.paymentlauncher.app.util.LogUtils
import com.alnolix.printkit.config.getSelectedCardPrintingConfigByPan
import com.alnolix.seafworkflow.paymentlauncher.PaymentLauncherResult
import com.alnolix.seafworkflow.paymentlauncher.steps.amountentry.SelectTransactionOutput
import com.alnolix.seafworkflow.types.TransactionLogicOutput
import com.alnolix.workflow.Result
import com.alnolix.workflow.paymentlauncher.steps.approvecodeentry.ApproveCodeEntryOutput
import com.alnolix.workflow.paymentlauncher.steps.gratuity.GratuityEntryOutput

class MainActivityEcrAppHandler(private val mainActivity: MainActivity) : EcrAppHandler {
    /**
     * Returns null, and launches nothing, when the activity has no payment launcher workflow.
     */
    override suspend fun startErcPaymentLauncher(
        selectTransactionOutput: SelectTransactionOutput,
        gratuityEntryOutput: GratuityEntryOutput,
        approveCodeEntryOutput: ApproveCodeEntryOutput?
    ): Result<PaymentLauncherResult>? = mainActivity.paymentLauncherWorkFlow?.executeByEcrPayment(
        selectTransactionOutput,
        gratuityEntryOutput,
        approveCodeEntryOutput
    )

    override suspend fun startTransactionLogicApp(input: PaymentLauncherResult) {
        mainActivity.performTransactionLogic(input, isGlobal = true)
    }

    override suspend fun transactionDone(transactionLogicOutput: TransactionLogicOutput?) {
        // If the config, the transaction or its PAN is null, the card type becomes null, but
        // transactionDone is still sent with it.
        val selectedCardPrintingConfiguration = mainActivity
            .configHolder
            ?.printingConfiguration
            ?.cardPrintingConfig
            ?.getSelectedCardPrintingConfigByPan(transactionLogicOutput?.transaction?.primaryAccountNumber?.value)

        mainActivity.paymentServiceManager?.transactionDone(
            EcrTransactionLogicOutput(
                transactionLogicOutput?.transaction,
                selectedCardPrintingConfiguration?.cardType
            )
        )
    }

    override fun endFlow() {
        try {
            // A failing stopSearch is only logged, so the provider and UI teardown below still
            // runs.
            mainActivity.remoteSdeProvider?.cardDetection?.stopSearch()
        } catch (e: IllegalStateException) {
            LogUtils.e("#stop search error:\n${e.message}")
        }
        mainActivity.workflowRemoteSdeProvider.closeProvider()
        // exit() closes the delegate kit's screens only; finishUI() closes the seaf screens.
        mainActivity.androidSeafUiKit.finishUI()
        mainActivity.androidSeafUiKit.exit()

        // The activity is finished last, after the providers and both UI kits are closed.
        mainActivity.finish()
    }
}
