package com.alnolix.workflow.paymentlauncher.steps.complete

import com.alnolix.workflow.paymentlauncher.steps.amountentry.SelectTransactionOutput
import com.alnolix.workflow.paymentlauncher.steps.approvecodeentry.ApproveCodeEntryOutput
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.io.CardCaptureOutput
import com.alnolix.workflow.paymentlauncher.steps.carddetection.io.CardDetectionOutputData
import com.alnolix.workflow.paymentlauncher.steps.gratuity.GratuityEntryOutput
import com.alnolix.workflow.transactionlogic.steps.starttransaction.StartTransactionOutput
import com.alnolix.workflow.types.TransactionApplication

/**
 *  Used to transfer the results of previous [PaymentLauncherWorkFlow.Step] into the [CompleteStep]
 */
data class CompleteInput(

    val amountEntryStepOutput: SelectTransactionOutput,

    val approveCodeEntryOutput: ApproveCodeEntryOutput?,

    val gratuityEntryOutput: GratuityEntryOutput?,

    val cardDetectionOutputData: CardDetectionOutputData,

    val cardCaptureOutput: CardCaptureOutput?,

    val startTransactionOutput: StartTransactionOutput?,

    val selectedApplication: TransactionApplication?
)
