package com.alnolix.seafworkflow.paymentlauncher.steps.complete

import com.alnolix.seafworkflow.paymentlauncher.steps.amountentry.SelectTransactionOutput
import com.alnolix.workflow.paymentlauncher.steps.approvecodeentry.ApproveCodeEntryOutput
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.io.CardCaptureOutput
import com.alnolix.workflow.paymentlauncher.steps.carddetection.io.CardDetectionOutputData
import com.alnolix.workflow.paymentlauncher.steps.gratuity.GratuityEntryOutput
import com.alnolix.workflow.transactionlogic.steps.starttransaction.StartTransactionOutput
import com.alnolix.workflow.types.TransactionApplication

/**
 * Complete input data of payment launcher work flow
 * @see PaymentLauncherWorkFlow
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
