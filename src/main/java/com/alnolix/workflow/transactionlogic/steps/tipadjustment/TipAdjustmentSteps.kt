/*
 * Runs a tip-adjustment flow as a small state machine. execute loops over Step values: each
 * perform method runs one sub-step and returns the next Step, and EXIT_TIP_ADJUST_FLOW ends the
 * loop. The normal path is invoice entry, a card-configuration check, a confirm screen, tip entry,
 * a second confirm screen and a finish sub-step. State passes between steps in the transaction and
 * tipAdjustmentOutput fields. transaction is set after invoice entry and then replaced with the
 * new tip, while tipAdjustmentOutput is set only when the finish sub-step succeeds.
 */
package com.alnolix.workflow.transactionlogic.steps.tipadjustment

import com.alnolix.config.IssuerPANMaskingDisplayConfig
import com.alnolix.config.TipAdjustmentStepConfig
import com.alnolix.config.TransactionValidationConfig
import com.alnolix.config.getCardConfigSelectedByPan
import com.alnolix.converter.MaskFormatConverter
import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.TransactionErrorCode
import com.alnolix.ingp.uikit.TransactionInfo
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.printkit.TransactionPrintKit
import com.alnolix.printkit.config.HostPrintingConfig
import com.alnolix.workflow.Result
import com.alnolix.workflow.transactionlogic.steps.tipadjustment.TipAdjustmentSteps.Step.*
import com.alnolix.workflow.transactionlogic.steps.tipadjustment.io.TipAdjustmentOutput
import com.alnolix.workflow.types.DateConverter
import com.alnolix.workflow.types.Logger
import com.alnolix.workflow.types.TransactionLogicInput

class TipAdjustmentSteps(
    private val config: TipAdjustmentStepConfig,
    private val paymentLauncherUiKit: PaymentLauncherUiKit,
    private val transactionUiKit: TransactionUiKit,
    private val transactionPrintKit: TransactionPrintKit,
    private val hostPrintingConfig: List<HostPrintingConfig>,
    private val hostAggregator: HostAggregator,
    private val appVersion:String, private val releaseDate:String,
    private val transactionValidationConfig: TransactionValidationConfig,
    private val panMaskingDisplayListConfig: List<IssuerPANMaskingDisplayConfig>
) {

    companion object {
        /**
         * Pattern used to parse the transaction's date and time into the dateTime shown on screen.
         */
        private const val DATE_FORMAT = "yyMMdd HHmmss"
    }

    /**
     * Sub-steps are built on first use and kept for the life of this object, so later execute
     * calls reuse the same instances.
     */
    private val inputInvoiceSubStep by lazy {
        InputInvoiceSubStep(config, paymentLauncherUiKit, transactionUiKit, hostAggregator)
    }
    /**
     * One instance serves both the first confirm screen and the confirm screen after the tip
     * change.
     */
    private val confirmTransactionInfoSubStep by lazy {
        ConfirmTransactionInfoSubStep(paymentLauncherUiKit, transactionUiKit)
    }
    private val changeTipSubStep by lazy {
        ChangeTipSubStep(config, paymentLauncherUiKit)
    }

    private val finishTipAdjustSubStep by lazy {
        FinishTipAdjustSubStep(transactionUiKit,hostAggregator, transactionPrintKit, hostPrintingConfig,
            appVersion, releaseDate)
    }

    /**
     * Set only by a successful finish sub-step; execute returns Success when it is set and Error
     * when it is null.
     */
    private var tipAdjustmentOutput: TipAdjustmentOutput? = null
    /**
     * Working copy of the looked-up transaction. It is null until invoice entry succeeds, and
     * every later step exits the flow if it is still null.
     */
    private var transaction: Transaction? = null

    suspend fun execute(workflowInput: TransactionLogicInput): Result<Transaction> {
        // Clears the previous run's state, so a run that ends early cannot return an earlier run's
        // output.
        resetData()
        var nextStep: Step? = INPUT_INVOICE
        do {
            Logger.d("TipAdjustSubStep = $nextStep")
            nextStep = when (nextStep) {
                INPUT_INVOICE -> performInputInvoiceStep(inputInvoiceSubStep, workflowInput)
                CONFIRM_TRANSACTION_INFO -> performConfirmTransactionInfoStep(confirmTransactionInfoSubStep)
                CHANGE_TIP -> performChangeTipStep(changeTipSubStep)
                CONFIRM_CHANGE_TIP -> performConfirmChangeTip(confirmTransactionInfoSubStep)
                FINISH_TIP_ADJUST -> performFinishTipAdjust(finishTipAdjustSubStep)
                EXIT_TIP_ADJUST_FLOW -> null
                else -> null
            }
        } while (nextStep != null)

        // A null output means the flow ended before finishing or the finish failed. Either way the
        // caller gets the ordinal of TipAdjustmentError.ERROR as the error code.
        return tipAdjustmentOutput?.let {
            Result.Success(it.transaction)
        } ?: Result.Error(TipAdjustmentError.ERROR.ordinal)
    }

    suspend fun performInputInvoiceStep(inputInvoiceSubStep: InputInvoiceSubStep,workflowInput: TransactionLogicInput): Step {
        return when (val result = inputInvoiceSubStep.execute()) {
            is Result.Error -> EXIT_TIP_ADJUST_FLOW
            is Result.Success -> {
                transaction = result.toData()
                // The check runs before anything is shown, so a card that may not be adjusted
                // never reaches the confirm screen.
                val isTransactionValid = isTransactionValid(workflowInput)
                if (isTransactionValid) {
                    CONFIRM_TRANSACTION_INFO
                } else {
                    transactionUiKit.showErrorScreen(errorCode = TransactionErrorCode.TRANSACTION_NOT_ALLOWED)
                    EXIT_TIP_ADJUST_FLOW
                }
            }
        }
    }

    private fun isTransactionValid(workflowInput: TransactionLogicInput) : Boolean{
        // Returns false at the first missing piece: no card config for the input's merchant, no
        // transaction, no acquirer ID or no PAN. Otherwise the result is the cardAdjustEnable flag
        // of the config picked by PAN and acquirer, or false when no config matches.
        val tmsCardConfig = transactionValidationConfig.listCardConfig.find { it.merchantId == workflowInput.merchantId } ?: return false
        val transaction = transaction ?: return false
        val acquirerId = transaction.acquirerID ?: return false
        val pan = transaction.primaryAccountNumber?.value ?: return false
        val cardConfig = tmsCardConfig.listCardConfig.getCardConfigSelectedByPan(pan, acquirerId.toLong())
        return  cardConfig?.cardAdjustEnable ?: false
    }

    suspend fun performConfirmTransactionInfoStep(confirmTransactionInfoSubStep: ConfirmTransactionInfoSubStep): Step {
        // The screen shows the PAN masked, and the flow exits if there is no transaction.
        val maskedTransactionInfo = transaction?.let { convertToMaskedTransactionInfo(it) } ?: return EXIT_TIP_ADJUST_FLOW
        val result = confirmTransactionInfoSubStep.execute(maskedTransactionInfo)
        return if (result.isSuccess()) {
            // Any action but OK, or a failed result, ends the flow.
            when (result.toData()) {
                UiAction.OK -> CHANGE_TIP
                else -> EXIT_TIP_ADJUST_FLOW
            }
        } else {
            EXIT_TIP_ADJUST_FLOW
        }
    }

    suspend fun performChangeTipStep(changeTipSubStep: ChangeTipSubStep): Step {
        val txn = transaction ?: return EXIT_TIP_ADJUST_FLOW
        val result = changeTipSubStep.execute(txn)
        return if (result.isSuccess()) {
            when (result.toData().uiAction) {
                UiAction.OK -> {
                    // copy replaces only the tip with the entered gratuity and keeps every other
                    // field. The second confirm screen and the finish step both see this updated
                    // copy.
                    transaction = txn.copy(amountOtherNumeric = result.toData().gratuityAmount)
                    CONFIRM_CHANGE_TIP
                }
                else -> EXIT_TIP_ADJUST_FLOW
            }
        } else {
            EXIT_TIP_ADJUST_FLOW
        }
    }

    suspend fun performConfirmChangeTip(confirmTransactionInfoSubStep: ConfirmTransactionInfoSubStep): Step {
        // Same screen as the first confirm, now showing the new tip. Only OK leads on to
        // finishing.
        val maskedTransactionInfo = transaction?.let { convertToMaskedTransactionInfo(it) } ?: return EXIT_TIP_ADJUST_FLOW
        val result = confirmTransactionInfoSubStep.execute(maskedTransactionInfo)
        return if (result.isSuccess()) {
            when (result.toData()) {
                UiAction.OK -> FINISH_TIP_ADJUST
                else -> EXIT_TIP_ADJUST_FLOW
            }
        } else {
            EXIT_TIP_ADJUST_FLOW
        }
    }

    suspend fun performFinishTipAdjust(finishTipAdjustSubStep: FinishTipAdjustSubStep): Step {
        val txn = transaction ?: return EXIT_TIP_ADJUST_FLOW
        val result = finishTipAdjustSubStep.execute(txn)
        // A failed finish leaves tipAdjustmentOutput null, which makes execute return Error.
        if (result.isSuccess()) {
            tipAdjustmentOutput = result.toData()
        }
        // Finishing is always the last step, whether it succeeded or failed.
        return EXIT_TIP_ADJUST_FLOW
    }

    /**
     * Listed in the order of the normal path. Transitions come from the values each step returns,
     * not from ordinals.
     */
    enum class Step {
        INPUT_INVOICE,
        CONFIRM_TRANSACTION_INFO,
        CHANGE_TIP,
        CONFIRM_CHANGE_TIP,
        FINISH_TIP_ADJUST,
        EXIT_TIP_ADJUST_FLOW,
    }

    private fun resetData() {
        transaction = null
        tipAdjustmentOutput = null
    }

    /**
     * Builds display info with the full, unmasked PAN.
     */
    private fun convertToTransactionInfo(transaction: Transaction): TransactionInfo {
        val transactionDateTime = transaction.transactionDate?.let {
            // Date and time are joined with one space to match DATE_FORMAT. A null transactionDate
            // gives a null dateTime.
            DateConverter.parseStringToDate("$it ${transaction.transactionTime}", DATE_FORMAT)
        }
        return TransactionInfo(
            transactionType = transaction.transactionType,
            cardNumber = transaction.primaryAccountNumber?.value,
            amount = transaction.amountAuthorizedNumeric,
            tip = transaction.amountOtherNumeric,
            invoiceNumber = transaction.invoiceNumber?.toString(),
            dateTime = transactionDateTime) }

    private fun convertToMaskedTransactionInfo(transaction: Transaction): TransactionInfo? {
        val transactionDateTime = transaction.transactionDate?.let {
            DateConverter.parseStringToDate("$it ${transaction.transactionTime}", DATE_FORMAT)
        }
        // findLast picks the last config whose issuerIndex, as text, equals issuerID, so a later
        // duplicate entry wins over an earlier one. With no match, maskFormat is null and is
        // passed on as null.
        val panMaskCfg = panMaskingDisplayListConfig.findLast { it.issuerIndex.toString() == transaction.issuerID}
        val maskFormat = panMaskCfg?.panMaskingDisplayPattern
        return TransactionInfo(
            transactionType = transaction.transactionType,
            cardNumber = MaskFormatConverter.convertFormatToDisplay( transaction.primaryAccountNumber?.value?:"", maskFormat),
            amount = transaction.amountAuthorizedNumeric,
            tip = transaction.amountOtherNumeric,
            invoiceNumber = transaction.invoiceNumber?.toString(),
            dateTime = transactionDateTime)
    }
}
