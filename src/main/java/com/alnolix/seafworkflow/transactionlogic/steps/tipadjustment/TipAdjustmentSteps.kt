/*
 * execute loops over the private Step enum until EXIT_TIP_ADJUST_FLOW. The found transaction is
 * kept in the transaction field, and the finish sub-step's result in tipAdjustmentOutput. Both
 * fields are reset at the start of each run. Sub-steps are created lazily on first use and then
 * reused across runs. The tip-change step replaces the stored transaction with a copy holding the
 * new tip, and the later confirm and finish steps read that copy. Only a successful finish makes
 * execute return Success.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.tipadjustment

import com.alnolix.config.IssuerPANMaskingDisplayConfig
import com.alnolix.config.TipAdjustmentStepConfig
import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.ingp.uikit.AmountWithGratuityResult
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.TransactionErrorCode
import com.alnolix.ingp.uikit.TransactionInfo
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.printkit.config.HostPrintingConfig
import com.alnolix.seafprintkit.TransactionPrintKit
import com.alnolix.seafworkflow.config.TransactionValidationConfig
import com.alnolix.seafworkflow.config.getCardConfigSelectedByPan
import com.alnolix.seafworkflow.converter.MaskFormatConverter
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.seafworkflow.types.TransactionLogicInput
import com.alnolix.workflow.Result
import com.alnolix.workflow.transactionlogic.steps.tipadjustment.TipAdjustmentError
import com.alnolix.workflow.transactionlogic.steps.tipadjustment.io.TipAdjustmentOutput
import com.alnolix.workflow.types.DateConverter

/**
 * Tip adjustment of a transaction of the batch: its invoice is typed, the transaction shown, the
 * new tip entered and confirmed, then the adjusted transaction is stored and its receipt printed
 * (the sub-steps of this package do each part).
 */
class TipAdjustmentSteps(
    private val config: TipAdjustmentStepConfig,
    private val paymentLauncherUiKit: PaymentLauncherUiKit,
    private val transactionUiKit: TransactionUiKit,
    private val transactionPrintKit: TransactionPrintKit,
    private val hostPrintingConfig: List<HostPrintingConfig>,
    private val hostAggregator: HostAggregator,
    private val appVersion: String,
    private val releaseDate: String,
    private val transactionValidationConfig: TransactionValidationConfig,
    private val listPANMaskingDisplayConfig: List<IssuerPANMaskingDisplayConfig>
) {
    /**
     * The path is INPUT_INVOICE, CONFIRM_TRANSACTION_INFO, CHANGE_TIP, CONFIRM_CHANGE_TIP,
     * FINISH_TIP_ADJUST, then EXIT. Any failure or non-OK answer jumps straight to
     * EXIT_TIP_ADJUST_FLOW.
     */
    private enum class Step {
        INPUT_INVOICE, CONFIRM_TRANSACTION_INFO, CHANGE_TIP, CONFIRM_CHANGE_TIP, FINISH_TIP_ADJUST, EXIT_TIP_ADJUST_FLOW
    }

    /**
     * Lazy creation means a run that exits early never builds the later sub-steps.
     */
    private val inputInvoiceSubStep by lazy {
        InputInvoiceSubStep(config, paymentLauncherUiKit, transactionUiKit, hostAggregator)
    }
    private val confirmTransactionInfoSubStep by lazy { ConfirmTransactionInfoSubStep(paymentLauncherUiKit, transactionUiKit) }
    private val changeTipSubStep by lazy { ChangeTipSubStep(config, paymentLauncherUiKit) }
    private val finishTipAdjustSubStep by lazy {
        FinishTipAdjustSubStep(transactionUiKit, hostAggregator, transactionPrintKit, hostPrintingConfig, appVersion, releaseDate)
    }

    private var transaction: Transaction? = null
    private var tipAdjustmentOutput: TipAdjustmentOutput? = null

    suspend fun execute(workflowInput: TransactionLogicInput): Result<Transaction> {
        // Resetting here keeps a transaction or output from an earlier run out of this run's
        // result.
        transaction = null
        tipAdjustmentOutput = null
        var nextStep = Step.INPUT_INVOICE
        while (nextStep != Step.EXIT_TIP_ADJUST_FLOW) {
            Logger.d("TipAdjustSubStep = $nextStep")
            nextStep = when (nextStep) {
                Step.INPUT_INVOICE -> performInputInvoiceStep(workflowInput)
                // The same confirm sub-step runs twice. The second time it shows the copy with the
                // new tip, and only the next step on OK differs.
                Step.CONFIRM_TRANSACTION_INFO -> performConfirmStep(Step.CHANGE_TIP)
                Step.CHANGE_TIP -> performChangeTipStep()
                Step.CONFIRM_CHANGE_TIP -> performConfirmStep(Step.FINISH_TIP_ADJUST)
                Step.FINISH_TIP_ADJUST -> performFinishTipAdjust()
                Step.EXIT_TIP_ADJUST_FLOW -> Step.EXIT_TIP_ADJUST_FLOW
            }
        }
        // Leaving at any earlier step leaves tipAdjustmentOutput null, so execute gives Error with
        // TipAdjustmentError.ERROR's ordinal. For example, cancelling the first confirmation does
        // this.
        return tipAdjustmentOutput?.let { Result.Success(it.transaction) }
            ?: Result.Error(TipAdjustmentError.ERROR.ordinal)
    }

    private suspend fun performInputInvoiceStep(workflowInput: TransactionLogicInput): Step {
        val result = inputInvoiceSubStep.execute()
        if (!result.isSuccess()) return Step.EXIT_TIP_ADJUST_FLOW
        // The transaction is stored before the adjust check because isAdjustEnabled reads it from
        // the field.
        transaction = result.toData()
        if (isAdjustEnabled(workflowInput)) return Step.CONFIRM_TRANSACTION_INFO
        // The not-allowed screen is shown only when adjusting is refused. An invoice sub-step
        // failure exits without any screen shown from here.
        transactionUiKit.showErrorScreen(errorCode = TransactionErrorCode.TRANSACTION_NOT_ALLOWED)
        return Step.EXIT_TIP_ADJUST_FLOW
    }

    /** The card of the found transaction must allow adjustment for this merchant and host. */
    private fun isAdjustEnabled(workflowInput: TransactionLogicInput): Boolean {
        // The first merchant entry with a matching merchantId is used. If there is no such entry,
        // or no acquirer ID or no PAN, adjusting is refused.
        val merchantCards = transactionValidationConfig.listCardConfig.find { it.merchantId == workflowInput.merchantId }
            ?: return false
        val txn = transaction ?: return false
        val acquirerId = txn.acquirerID ?: return false
        val pan = txn.primaryAccountNumber?.value ?: return false
        // The card config is chosen by PAN within the acquirer. No matching card, or
        // cardAdjustEnable false, both mean the adjustment is not allowed.
        return merchantCards.listCardConfig.getCardConfigSelectedByPan(pan, acquirerId.toLong())?.cardAdjustEnable ?: false
    }

    private suspend fun performConfirmStep(nextOnOk: Step): Step {
        val info = transaction?.let { maskedTransactionInfo(it) } ?: return Step.EXIT_TIP_ADJUST_FLOW
        val result = confirmTransactionInfoSubStep.execute(info)
        // A sub-step error and any action other than OK both end the flow.
        return if (result.isSuccess() && result.toData() == UiAction.OK) nextOnOk else Step.EXIT_TIP_ADJUST_FLOW
    }

    private suspend fun performChangeTipStep(): Step {
        val txn = transaction ?: return Step.EXIT_TIP_ADJUST_FLOW
        val result = changeTipSubStep.execute(txn)
        if (!result.isSuccess()) return Step.EXIT_TIP_ADJUST_FLOW
        val gratuity: AmountWithGratuityResult = result.toData()
        // Only amountOtherNumeric changes. The authorized amount and every other field of the
        // found transaction stay as they were.
        if (gratuity.uiAction != UiAction.OK) return Step.EXIT_TIP_ADJUST_FLOW
        transaction = txn.copy(amountOtherNumeric = gratuity.gratuityAmount)
        return Step.CONFIRM_CHANGE_TIP
    }

    private suspend fun performFinishTipAdjust(): Step {
        val txn = transaction ?: return Step.EXIT_TIP_ADJUST_FLOW
        val result = finishTipAdjustSubStep.execute(txn)
        // A failed finish leaves the output null, so execute reports Error even though the earlier
        // steps succeeded.
        if (result.isSuccess()) tipAdjustmentOutput = result.toData()
        return Step.EXIT_TIP_ADJUST_FLOW
    }

    /** The card number is masked with the pattern of the card's issuer. */
    private fun maskedTransactionInfo(transaction: Transaction): TransactionInfo {
        // The issuer index is compared as a string with issuerID, so 3 matches "3" but not "03".
        // If several entries match, findLast makes the last one win. With no match, a null pattern
        // goes to the converter.
        val maskFormat = listPANMaskingDisplayConfig
            .findLast { it.issuerIndex.toString() == transaction.issuerID }
            ?.panMaskingDisplayPattern
        return TransactionInfo(
            transactionType = transaction.transactionType,
            cardNumber = MaskFormatConverter.convertFormatToDisplay(transaction.primaryAccountNumber?.value ?: "", maskFormat),
            amount = transaction.amountAuthorizedNumeric,
            tip = transaction.amountOtherNumeric,
            invoiceNumber = transaction.invoiceNumber?.toString(),
            dateTime = transaction.transactionDate?.let { DateConverter.parseStringToDate("$it ${transaction.transactionTime}", DATE_FORMAT) }
        )
    }

    companion object {
        private const val DATE_FORMAT = "yyMMdd HHmmss"
    }
}
