/*
 * Asks the user for the invoice number of an earlier transaction to tip-adjust, and returns either
 * that transaction or an error code when the user leaves the screen. execute loads the aggregated
 * transactions into a shared in-memory list. handleInputInvoiceNumber then shows a screen chosen
 * by inputInvoiceNumber and checks what was typed. On any rejection it calls itself again with the
 * kind of error, so the next screen explains the problem. Lookups go through
 * getTransactionByInvoiceNumber against that list, so execute must fill it before any prompt.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.tipadjustment

import com.alnolix.config.TipAdjustmentStepConfig
import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.ingp.uikit.InputInvoiceNumberResult
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.seafworkflow.transactionlogic.steps.tipadjustment.InputInvoiceNumberError.INVALID
import com.alnolix.seafworkflow.transactionlogic.steps.tipadjustment.InputInvoiceNumberError.NONE
import com.alnolix.seafworkflow.transactionlogic.steps.tipadjustment.InputInvoiceNumberError.NOT_ALLOW_TIP_ADJUST
import com.alnolix.seafworkflow.transactionlogic.steps.tipadjustment.InputInvoiceNumberError.NOT_FOUND
import com.alnolix.seafworkflow.transactionlogic.steps.tipadjustment.InputInvoiceNumberError.TIP_ADJUST_MAX_NUMBER
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.seafworkflow.types.TransactionType.TIP_ADJUSTMENT
import com.alnolix.seafworkflow.types.TransactionType.VOID_PURCHASE_WITH_CASHBACK
import com.alnolix.seafworkflow.types.TransactionType.VOID_SALE
import com.alnolix.seafworkflow.types.TransactionType.VOID_TIP_ADJUST
import com.alnolix.workflow.Result
import com.alnolix.workflow.Result.Error
import com.alnolix.workflow.Result.Success
import com.alnolix.workflow.transactionlogic.steps.tipadjustment.TipAdjustmentError

/**
 * One instance keeps its transaction list between calls to execute, and each call refreshes it.
 */
class InputInvoiceSubStep(
    private val config: TipAdjustmentStepConfig,
    private val paymentLauncherUiKit: PaymentLauncherUiKit,
    private val transactionUiKit: TransactionUiKit,
    private val hostAggregator: HostAggregator
) {

    /**
     * Transactions searched by invoice number, rebuilt on every execute.
     */
    private val transactionList: MutableList<Transaction> = mutableListOf()

    suspend fun execute(): Result<Transaction> {
        hostAggregator.queryAtAggregateLevel().toList().let {
            // Clearing first means entries from a previous run never remain alongside the fresh
            // query result.
            transactionList.clear()
            transactionList.addAll(it)
        }
        return handleInputInvoiceNumber()
    }

    private suspend fun handleInputInvoiceNumber(
        error: InputInvoiceNumberError = NONE,
        invoiceNumber: String = "",
    ): Result<Transaction> {
        // Each pass shows one screen. A rejected entry recurses with the error kind and the number
        // just typed, and the outcome of the last pass is returned back up the chain of calls.
        val result = inputInvoiceNumber(error, invoiceNumber)
        return when (result.uiAction) {
            // BACK, CANCEL and TIMEOUT end the step with the ordinal of the matching
            // TipAdjustmentError as the error code. Only TIMEOUT shows a screen first.
            UiAction.BACK -> Error(TipAdjustmentError.BACK.ordinal)
            UiAction.CANCEL -> Error(TipAdjustmentError.CANCEL.ordinal)
            UiAction.TIMEOUT -> {
                paymentLauncherUiKit.showTimeoutScreen()
                Error(TipAdjustmentError.TIMEOUT.ordinal)
            }

            else -> {
                Logger.d("InputInvoiceNumberScreen: Selected action OK")
                val invoiceNumber = result.invoiceNumber
                when {
                    // Checks run in order: format, existence, whether the transaction type allows
                    // tip adjust, then the configured maximum. The first failure picks the retry
                    // screen.
                    !isValidInvoiceNumber(invoiceNumber) -> {
                        handleInputInvoiceNumber(
                            error = INVALID,
                            invoiceNumber
                        )
                    }

                    else -> {
                        // An unknown number returns directly through the elvis return, with the
                        // NOT_FOUND retry result.
                        val transaction = getTransactionByInvoiceNumber(invoiceNumber)
                            ?: return handleInputInvoiceNumber(NOT_FOUND, invoiceNumber)
                        when {
                            !isAllowTipAdjust(transaction.transactionType) -> handleInputInvoiceNumber(
                                NOT_ALLOW_TIP_ADJUST,
                                invoiceNumber
                            )

                            // Reached only when the transaction exists and its type allows tip
                            // adjust, so a Success needs every check to pass.
                            isMaxNumberOfTipAdjust(
                                transaction,
                                config.tipAdjustMaxTime
                            ) -> handleInputInvoiceNumber(
                                TIP_ADJUST_MAX_NUMBER,
                                invoiceNumber
                            )

                            else -> Success(transaction)
                        }
                    }
                }
            }
        }
    }

    private suspend fun inputInvoiceNumber(
        inputInvoiceNumberError: InputInvoiceNumberError = NONE,
        invoiceNumber: String = "",
    ): InputInvoiceNumberResult {
        // Every screen gets the same maximum length of six.
        val invoiceLength = INVOICE_NUMBER_MAX_LENGTH
        return when (inputInvoiceNumberError) {
            NOT_FOUND -> transactionUiKit.retryInputInvoiceNumberNotFound(
                invoiceNumber,
                invoiceLength
            )

            NOT_ALLOW_TIP_ADJUST -> transactionUiKit.retryInputInvoiceNumberBecauseTransactionNotAllowTipAdjust(
                invoiceNumber,
                invoiceLength
            )

            TIP_ADJUST_MAX_NUMBER -> transactionUiKit.retryInputInvoiceNumberBecauseTipAdjustMaxNumber(
                invoiceNumber,
                invoiceLength
            )

            // Only this retry screen and the first prompt receive the transaction type name. NONE,
            // the default, shows the plain input screen without the previous entry.
            INVALID ->
                transactionUiKit.retryInputInvoiceNumberInvalid(
                    transactionType = TIP_ADJUSTMENT.name,
                    currentInvoiceNumber = invoiceNumber,
                    invoiceNumberMaxLength = invoiceLength
                )

            else -> transactionUiKit.inputInvoiceNumber(
                transactionType = TIP_ADJUSTMENT.name,
                invoiceNumberMaxLength = invoiceLength
            )
        }
    }

    /**
     * The entry is parsed as a Long, so "000123" parses to 123. A non-numeric entry yields null
     * and is reported as not found. A transaction with a null invoice number never matches.
     */
    private fun getTransactionByInvoiceNumber(invoiceNumber: String): Transaction? =
        invoiceNumber.toLongOrNull()?.let { invoice ->
            transactionList.filter { it.invoiceNumber?.equals(invoice) ?: false }
                .filterNot {
                    // Void transactions themselves and any transaction whose status is voided are
                    // excluded. If several remain, the first in list order is returned.
                    listOf(
                        VOID_SALE.name,
                        VOID_PURCHASE_WITH_CASHBACK.name,
                        VOID_TIP_ADJUST.name
                    ).contains(it.transactionType) || it.txnStatus?.isVoided ?: false
                }
                .firstOrNull()
        }

    companion object {
        private const val INVOICE_NUMBER_MAX_LENGTH = 6
    }
}
