package com.alnolix.seafworkflow.paymentlauncher

import com.alnolix.ingp.types.Amount
import com.alnolix.seafworkflow.paymentlauncher.steps.Step
import com.alnolix.seafworkflow.paymentlauncher.steps.amountentry.SelectTransactionOutput
import com.alnolix.seafworkflow.paymentlauncher.steps.carddetection.io.CardDetectionInputData
import com.alnolix.seafworkflow.transactionlogic.steps.starttransaction.StartTransactionSteps
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.workflow.paymentlauncher.steps.carddetection.io.CardDetectionOutputData
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.DetectionMethod
import com.alnolix.workflow.paymentlauncher.steps.gratuity.GratuityEntryOutput
import com.alnolix.workflow.paymentlauncher.steps.selectapplication.SelectApplicationInput
import com.alnolix.workflow.paymentlauncher.steps.selectapplication.SelectApplicationOutput
import com.alnolix.workflow.paymentlauncher.steps.selectapplication.SelectApplicationSteps
import com.alnolix.workflow.transactionlogic.steps.starttransaction.StartTransactionError
import com.alnolix.workflow.transactionlogic.steps.starttransaction.StartTransactionOutput
import com.alnolix.workflow.types.EntryMode

// This file shows part of the PaymentLauncherWorkFlow class. This part starts the
// transaction and chooses the next step, and it selects the application for the card.
// Members used here, declared in other parts:
//   val cardDetectionSteps: CardDetectionSteps
//   val remoteSdeProvider: RemoteSdeProvider
//   private suspend fun createStartTransactionInput(): StartTransactionInput?
//   private fun calculateTotalAmount(originalAmount: Amount, gratuityAmount: Amount?): Amount
class PaymentLauncherWorkFlow(
    private val client: WorkflowClient
) {

  lateinit var startTransactionSteps: StartTransactionSteps
    private set
  private lateinit var selectApplicationSteps: SelectApplicationSteps

  private var availableGratuity: List<Amount>? = null
  private var gratuityEntryOutput: GratuityEntryOutput? = null

  private var selectTransactionOutput: SelectTransactionOutput? = null
  private var cardDetectionInputData: CardDetectionInputData? = null
  private var cardDetectionOutputData: CardDetectionOutputData? = null

  private var startTransactionOutput: StartTransactionOutput? = null
  private var selectApplicationOutput: SelectApplicationOutput? = null

  private suspend fun performStartTransactionStep(): Step {
    val input = createStartTransactionInput() ?: run {
      Logger.e("SaleWorkflow#: Invalid Parameter!")
      return Step.END_FLOW
    }
    val result = startTransactionSteps.execute(input)
    if (result.isError) {
      val detectionInputData = cardDetectionInputData
      val selectTxnOutput = selectTransactionOutput
      // Both values are needed to rebuild the detection input; if either is missing, the flow ends
      // instead of retrying.
      if (detectionInputData == null || selectTxnOutput == null) {
        Logger.e("Start transaction required data is null: detectionInputData=$detectionInputData, selectTxnOutput=$selectTxnOutput")
        return Step.END_FLOW
      }
      val enteredAmount = selectTxnOutput.enteredAmount
      val gratuityAmount = gratuityEntryOutput?.gratuityAmount
      // Every start-transaction error rebuilds the detection input from the entered amount plus
      // any gratuity and the full configured method set, so a restriction from an earlier retry
      // does not carry over.
      cardDetectionInputData = CardDetectionInputData(
        amount = calculateTotalAmount(enteredAmount, gratuityAmount),
        availableCardDetectionMethods = cardDetectionSteps.getStepConfig().availableMethods.toMutableSet(),
        acquirerList = detectionInputData.acquirerList,
        selectedTransactionType = selectTxnOutput.selectedTxnType
      )

      return when(result.toError().errorCode) {
        StartTransactionError.EXCEED_LIMIT.errorCode,
        StartTransactionError.EMV_ERROR_NEED_FALL_FORWARD.errorCode -> {
          // Retry detection without contactless and device methods.
          val newStepConfig: Set<DetectionMethod> = cardDetectionSteps.getStepConfig().availableMethods.toMutableSet().apply {
            remove(DetectionMethod.CONTACTLESS)
            remove(DetectionMethod.DEVICE)
          }
          // This must follow the rebuild above; copying the rebuilt data keeps the amount and
          // acquirers and narrows only the methods.
          cardDetectionInputData = cardDetectionInputData?.copy(availableCardDetectionMethods = newStepConfig)
          Step.CARD_DETECTION
        }
        StartTransactionError.CARD_NOT_SUPPORT.errorCode -> {
          remoteSdeProvider.closeProvider()
          Step.CARD_DETECTION
        }
        StartTransactionError.REPOWERICC.errorCode -> Step.CARD_DETECTION
        else -> Step.END_FLOW
      }
    }
    // Stored only on success; the select-application step reads the PAN from it for modes other
    // than swipe, manual and fallback.
    val output = result.toData()
    startTransactionOutput = output
    return Step.SELECT_APPLICATION
  }

  private fun performSelectApplicationStep(): Step {
    val cardDetectionData = cardDetectionOutputData ?: return Step.END_FLOW
    // The PAN source follows the entry mode: swipe and fallback read track 2, manual entry uses
    // panBlock, and other modes take it from the start-transaction output. A missing value becomes
    // an empty string, which is still passed to selection.
    val primaryAccountNumber = when (cardDetectionData.entryMode) {
      EntryMode.SWIPE -> cardDetectionData.magStripeData?.track2?.pan ?: ""
      EntryMode.MANUAL -> cardDetectionData.manualEntryData?.panBlock ?: ""
      EntryMode.FALLBACK_TO_SWIPE -> cardDetectionData.magStripeData?.track2?.pan ?: ""
      else -> startTransactionOutput?.pan?.value ?: ""
    }
    selectApplicationOutput = selectApplicationSteps.execute(SelectApplicationInput(primaryAccountNumber))
    // Completes whatever the selection returned.
    return Step.COMPLETED
  }
}
