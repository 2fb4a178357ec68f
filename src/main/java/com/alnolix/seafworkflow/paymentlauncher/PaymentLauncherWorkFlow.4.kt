package com.alnolix.seafworkflow.paymentlauncher

import com.alnolix.ingp.uikit.DisplayMode
import com.alnolix.seafworkflow.paymentlauncher.steps.Step
import com.alnolix.seafworkflow.paymentlauncher.steps.Step.CARD_DETECTION
import com.alnolix.seafworkflow.paymentlauncher.steps.Step.END_FLOW
import com.alnolix.seafworkflow.paymentlauncher.steps.Step.ENTER_MSIMDN
import com.alnolix.seafworkflow.paymentlauncher.steps.Step.ENTER_PASSWORD
import com.alnolix.seafworkflow.paymentlauncher.steps.Step.GRATUITY
import com.alnolix.seafworkflow.paymentlauncher.steps.Step.PAYMENT_SETTING
import com.alnolix.seafworkflow.paymentlauncher.steps.Step.PRE_AUTH_TXN_VALIDATION
import com.alnolix.seafworkflow.paymentlauncher.steps.amountentry.SelectTransactionOutput
import com.alnolix.seafworkflow.paymentlauncher.steps.carddetection.CardDetectionSteps
import com.alnolix.seafworkflow.paymentlauncher.steps.carddetection.io.CardDetectionInputData
import com.alnolix.seafworkflow.paymentlauncher.steps.enterEcoNetNumber.EnterEcoNetNumberSteps
import com.alnolix.seafworkflow.paymentlauncher.steps.passwordentry.PasswordEntrySteps
import com.alnolix.seafworkflow.paymentlauncher.steps.passwordentry.io.PasswordEntryInputData
import com.alnolix.seafworkflow.types.TransactionType
import com.alnolix.seafworkflow.types.TransactionType.CARD_VERIFICATION
import com.alnolix.seafworkflow.types.TransactionType.ECO_PRE_AUTH
import com.alnolix.seafworkflow.types.TransactionType.ECO_REFUND
import com.alnolix.seafworkflow.types.TransactionType.ECO_SALE
import com.alnolix.seafworkflow.types.TransactionType.LAST_ECO_TRANSACTION
import com.alnolix.seafworkflow.types.TransactionType.MERCHANT_AUTH
import com.alnolix.seafworkflow.types.TransactionType.MINI_STATEMENT
import com.alnolix.seafworkflow.types.TransactionType.PRE_AUTH
import com.alnolix.seafworkflow.types.TransactionType.PRE_AUTH_COMPLETION
import com.alnolix.seafworkflow.types.TransactionType.REFUND
import com.alnolix.seafworkflow.types.TransactionType.REFUND_REVERSAL
import com.alnolix.seafworkflow.types.TransactionType.SALE
import com.alnolix.seafworkflow.types.TransactionType.TIP_ADJUSTMENT
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.CardDetectionAcquirer
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.DetectionMethod
import com.alnolix.workflow.paymentlauncher.steps.gratuity.GratuityEntryOutput
import com.alnolix.workflow.paymentlauncher.steps.paymentsetting.PaymentSettingInput
import com.alnolix.workflow.paymentlauncher.steps.paymentsetting.PaymentSettingSteps

/**
 * Carries each step's output forward to later steps; every step method returns the next Step, and
 * END_FLOW whenever a prerequisite is missing or a step fails.
 */
class PaymentLauncherWorkFlow {

    private var paymentSettingSteps: PaymentSettingSteps
    var passwordEntrySteps: PasswordEntrySteps
        private set
    private var cardDetectionSteps: CardDetectionSteps
    var enterEcoNetNumberSteps: EnterEcoNetNumberSteps? = null
        private set

    private var selectTransactionOutput: SelectTransactionOutput? = null
    private var gratuityEntryOutput: GratuityEntryOutput? = null
    private var cardDetectionInputData: CardDetectionInputData? = null
    private var paymentSettingInput: PaymentSettingInput? = null
    private var ecoNetNumber: String? = null

    private suspend fun performEnterEcoNetNumber(): Step {
        // Without a transaction selection there is nothing to build card detection from, so the
        // flow ends.
        val selectTxnDate = this.selectTransactionOutput ?: return END_FLOW
        val result = this.enterEcoNetNumberSteps?.execute()

        // A null result (steps never set) counts as failure and ends the flow; the number is
        // stored before card detection is prepared.
        if (result?.isSuccess == true) {
            this.ecoNetNumber = result.toData().ecoNetNumber
            return prepareCardDetectionStep(selectTxnDate)
        }
        return END_FLOW
    }

    private fun getNextStepFromAmountEntryOutput(selectTxnOutput: SelectTransactionOutput): Step {
        return when (selectTxnOutput.selectedTxnType) {
            // SALE goes to gratuity first, so the card detection amount can include the tip.
            SALE -> GRATUITY
            REFUND -> prepareNextStepRefundTxn(selectTxnOutput)
            ECO_SALE, MERCHANT_AUTH, CARD_VERIFICATION, PRE_AUTH, ECO_PRE_AUTH -> prepareCardDetectionStep(
                selectTxnOutput
            )

            // These types always ask for a password, whereas REFUND asks only when
            // isPasswordRequired is set.
            ECO_REFUND, REFUND_REVERSAL -> ENTER_PASSWORD
            TIP_ADJUSTMENT -> prepareDataToTipAdjustmentStep()
            PRE_AUTH_COMPLETION -> PRE_AUTH_TXN_VALIDATION
            MINI_STATEMENT, LAST_ECO_TRANSACTION -> ENTER_MSIMDN
            else -> TODO("Update for another step")
        }
    }

    private fun preparePaymentSettingsStep(): Step {
        val isVisuallyImpaired =
            this.paymentSettingSteps.currentDisplayMode == DisplayMode.VISUALLY_IMPAIRED
        // The display mode is read when the step is prepared, so a later mode change is not
        // reflected in this input.
        this.paymentSettingInput = PaymentSettingInput(isVisuallyImpaired)
        return PAYMENT_SETTING
    }

    /**
     * toMutableSet keeps the configured order of the methods that survive the filter.
     */
    private fun prepareAvailableMethodsForCardDetectionStep(selectedTxnType: TransactionType): Set<DetectionMethod> {
        return cardDetectionSteps.stepConfig.availableMethods
            .filter { method -> method.isEntryModeSupported(selectedTxnType) }
            .toMutableSet()
    }

    // Manual entry depends on the card detection config; one transaction type accepts only chip or magstripe.
    private fun DetectionMethod.isEntryModeSupported(txnType: TransactionType): Boolean {
        return when (txnType) {
            LAST_ECO_TRANSACTION -> this == DetectionMethod.CHIP || this == DetectionMethod.MAGSTRIPE
            else -> if (this == DetectionMethod.MANUAL) {
                // Manual entry is offered only when the card detection config allows it; other
                // methods are always kept.
                cardDetectionSteps.stepConfig.txnAllowManualEntry
            } else {
                true
            }
        }
    }

    private fun prepareCardDetectionStep(selectTxnOutput: SelectTransactionOutput): Step {
        // ECO_SALE always offers manual entry alone, ignoring the configured methods and
        // txnAllowManualEntry.
        val method =
            if (selectTxnOutput.selectedTxnType == ECO_SALE) setOf(DetectionMethod.MANUAL) else prepareAvailableMethodsForCardDetectionStep(
                selectTxnOutput.selectedTxnType
            )
        // Gratuity is passed as null when no gratuity output has been stored; only SALE routes
        // through GRATUITY before card detection.
        val totalAmount = calculateTotalAmount(
            selectTxnOutput.enteredAmount,
            gratuityEntryOutput?.gratuityAmount
        )
        val cardDetectionAcquirerList = selectTxnOutput.acquirerAcquirerConfigList.map { acquirer ->
            CardDetectionAcquirer(
                acquirer.index.toInt(),
                acquirer.label
            )
        }
        // Overwritten on each call, so the latest selection and gratuity decide what card
        // detection receives.
        cardDetectionInputData =
            CardDetectionInputData(
                amount = totalAmount,
                cardDetectionConfigMethod = method,
                acquirerConfigList = cardDetectionAcquirerList,
                transactionType = selectTxnOutput.selectedTxnType
            )
        return CARD_DETECTION
    }

    private fun prepareNextStepRefundTxn(selectTxnOutput: SelectTransactionOutput): Step {
        return if (selectTxnOutput.isPasswordRequired) {
            ENTER_PASSWORD
        } else {
            prepareCardDetectionStep(selectTxnOutput)
        }
    }

    private suspend fun performPasswordEntryStep(): Step {
        val selectTxnDate = this.selectTransactionOutput ?: return END_FLOW
        val passwordEntryData = PasswordEntryInputData(
            selectTxnDate.selectedMerchant.merchantId,
            selectTxnDate.selectedTxnType
        )
        // The password is checked for the selected merchant and transaction type; any failure ends
        // the flow.
        val passwordEntryOutput = this.passwordEntrySteps.execute(passwordEntryData)

        return if (passwordEntryOutput.isSuccess)
            prepareCardDetectionStep(selectTxnDate)
        else END_FLOW
    }

}
