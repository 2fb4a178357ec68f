/*
 * Lets the user pick the transaction to tip-adjust by entering its invoice number. `execute` first
 * caches every transaction returned by the host aggregator, then shows an entry screen. Each entry
 * is checked against that cache. After a failed check, the flow calls itself again with an error
 * kind and the rejected number, so an error-specific retry screen is shown. The loop ends with the
 * matched transaction, or with an error code when the user goes back, cancels or times out.
 */
package com.alnolix.workflow.transactionlogic.steps.tipadjustment

import com.alnolix.config.TipAdjustmentStepConfig
import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.ingp.uikit.InputInvoiceNumberResult
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.workflow.Result
import com.alnolix.workflow.types.Logger
import com.alnolix.workflow.types.TransactionType

/**
 * The transaction cache is instance state, so concurrent `execute` calls on one instance would
 * share it.
 */
class InputInvoiceSubStep(
    private val config: TipAdjustmentStepConfig,
    private val paymentLauncherUiKit: PaymentLauncherUiKit,
    private val transactionUiKit: TransactionUiKit,
    private val hostAggregator: HostAggregator,
) {

    companion object {
        /**
         * Passed to every entry and retry screen as the allowed input length.
         */
        private const val INVOICE_NUMBER_MAX_LENGTH = 6
    }

    /**
     * Snapshot taken by `execute`; lookups never see transactions recorded after that call.
     */
    private val transactionList: MutableList<Transaction> = mutableListOf()

    suspend fun execute(): Result<Transaction> {
        val transactions = hostAggregator.queryAtAggregateLevel().toList()
        // Clearing first keeps a repeated `execute` from duplicating entries in the cache.
        transactionList.clear()
        transactionList.addAll(transactions)
        return handleInputInvoiceNumber()
    }

    private suspend fun handleInputInvoiceNumber(
        inputInvoiceNumberError: InputInvoiceNumberError = InputInvoiceNumberError.NONE,
        invoiceNumber: String = ""
    ): Result<Transaction> {
        // With the defaults this is the plain entry screen; on retries, the error and previous
        // entry select and prefill a retry screen.
        val inputInvoiceNumberResult = inputInvoiceNumber(inputInvoiceNumberError, invoiceNumber)
        when (inputInvoiceNumberResult.uiAction) {

            // Errors carry the enum ordinal, so reordering `TipAdjustmentError` changes the codes
            // callers receive.
            UiAction.BACK -> return Result.Error(TipAdjustmentError.BACK.ordinal)

            UiAction.CANCEL -> return Result.Error(TipAdjustmentError.CANCEL.ordinal)

            UiAction.TIMEOUT -> {
                paymentLauncherUiKit.showTimeoutScreen()
                return Result.Error(TipAdjustmentError.TIMEOUT.ordinal)
            }

            else -> Logger.d("InputInvoiceNumberScreen: Selected action OK")
        }

        val inputInvoiceNumber = inputInvoiceNumberResult.invoiceNumber
        // Every failed check recurses with its own error kind; only success, `BACK`, `CANCEL` or
        // `TIMEOUT` ends the loop.
        if (!isValidInvoiceNumber(inputInvoiceNumber)) {
            return handleInputInvoiceNumber(
                InputInvoiceNumberError.INVALID,
                inputInvoiceNumber
            )
        }

        val transaction = getTransactionByInvoiceNumber(inputInvoiceNumber)
        if (transaction != null) {
            // The tip-adjust permission check runs before the maximum-count check, so a disallowed
            // type reports `NOT_ALLOW_TIP_ADJUST` even if its count is also exhausted.
            if (!isAllowTipAdjust(transaction.transactionType)) {
                return handleInputInvoiceNumber(
                    InputInvoiceNumberError.NOT_ALLOW_TIP_ADJUST,
                    inputInvoiceNumber
                )
            }
            if (isMaxNumberOfTipAdjust(transaction, config.tipAdjustMaxTime)) {
                return handleInputInvoiceNumber(
                    InputInvoiceNumberError.TIP_ADJUST_MAX_NUMBER,
                    inputInvoiceNumber
                )
            }

            return Result.Success(transaction)
        }

        // Reached when the number parses but matches nothing usable, or when it doesn't parse as a
        // number at all.
        return handleInputInvoiceNumber(
            InputInvoiceNumberError.NOT_FOUND,
            inputInvoiceNumber
        )
    }

    private suspend fun inputInvoiceNumber(
        inputInvoiceNumberError: InputInvoiceNumberError = InputInvoiceNumberError.NONE,
        invoiceNumber: String = ""
    ): InputInvoiceNumberResult {
        // `NONE` falls through to `else`, which is the only branch that shows the first-time entry
        // screen.
        return when (inputInvoiceNumberError) {
            InputInvoiceNumberError.NOT_FOUND -> {
                transactionUiKit.retryInputInvoiceNumberNotFound(
                    invoiceNumber,
                    INVOICE_NUMBER_MAX_LENGTH
                )
            }

            InputInvoiceNumberError.NOT_ALLOW_TIP_ADJUST -> {
                transactionUiKit.retryInputInvoiceNumberBecauseTransactionNotAllowTipAdjust(
                    invoiceNumber,
                    INVOICE_NUMBER_MAX_LENGTH
                )
            }

            InputInvoiceNumberError.TIP_ADJUST_MAX_NUMBER -> {
                transactionUiKit.retryInputInvoiceNumberBecauseTipAdjustMaxNumber(
                    invoiceNumber,
                    INVOICE_NUMBER_MAX_LENGTH
                )
            }

            // Unlike the other retry screens, the `INVALID` one also receives the transaction type
            // name.
            InputInvoiceNumberError.INVALID -> {
                transactionUiKit.retryInputInvoiceNumberInvalid(
                    transactionType = TransactionType.TIP_ADJUSTMENT.name,
                    currentInvoiceNumber = invoiceNumber,
                    invoiceNumberMaxLength = INVOICE_NUMBER_MAX_LENGTH
                )
            }

            else -> {
                transactionUiKit.inputInvoiceNumber(
                    transactionType = TransactionType.TIP_ADJUSTMENT.name,
                    invoiceNumberMaxLength = INVOICE_NUMBER_MAX_LENGTH
                )
            }
        }
    }

    // First matching transaction that is neither a void nor already voided
    private fun getTransactionByInvoiceNumber(invoiceNumber: String): Transaction? {
        // Matching is numeric, so "000123" finds invoice 123. A non-numeric string returns null,
        // and transactions with a null invoice number never match. A null `txnStatus` counts as
        // not voided.
        return invoiceNumber.toLongOrNull()?.let { invoice ->
            transactionList.filter {
                it.invoiceNumber?.let { transactionInvoice ->
                    transactionInvoice == invoice && !listOf(
                        TransactionType.VOID_SALE.name,
                        TransactionType.VOID_TIP_ADJUST.name
                    ).contains(it.transactionType) && it.txnStatus?.isVoided != true
                } ?: false
            }.firstOrNull()
        }
    }
}
