package com.alnolix.ecrpayment

import com.alnolix.seafworkflow.paymentlauncher.PaymentLauncherResult
import com.alnolix.seafworkflow.paymentlauncher.steps.amountentry.SelectTransactionOutput
import com.alnolix.seafworkflow.types.TransactionLogicOutput
import com.alnolix.workflow.Result
import com.alnolix.workflow.paymentlauncher.steps.approvecodeentry.ApproveCodeEntryOutput
import com.alnolix.workflow.paymentlauncher.steps.gratuity.GratuityEntryOutput

/**
 * Interface to return InParl data / information
 */
interface EcrAppHandler {

    /**
     * This method is called when the user complete the transaction
     * It sends all necessary informations for processing the transaction logic. All informations are
     * inside the parameter input
     */
    suspend fun startTransactionLogicApp(input: PaymentLauncherResult)

    /**
     * This method is called when the transaction is done. It allows to send confirmation to the cashier.
     * This method must be called at the end of the workflow even in case of error.
     * An info text can be also send
     */
    suspend fun transactionDone(transactionLogicOutput: TransactionLogicOutput? = null)

    /**
     * This method is called when the workflow is fully finished
     */
    fun endFlow()

    /**
     * This allows you to start payment processing screens
     */
    suspend fun startErcPaymentLauncher(
        selectTransactionOutput: SelectTransactionOutput,
        gratuityEntryOutput: GratuityEntryOutput,
        approveCodeEntryOutput: ApproveCodeEntryOutput? = null
    ): Result<PaymentLauncherResult>?

}
