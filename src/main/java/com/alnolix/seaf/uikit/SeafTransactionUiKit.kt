package com.alnolix.seaf.uikit

import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.TransactionInfo
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.seaf.uikit.type.CashBackAmountResult
import com.alnolix.seaf.uikit.type.InvoiceInformationResult
import com.alnolix.seaf.uikit.type.TransactionErrorCode
import com.alnolix.seaf.uikit.type.TransactionErrorResult
import com.alnolix.seaf.uikit.type.TransactionInfoResult

/**
 * UI SDK layer interfaces for transaction, see [SeafUiKit].
 *
 * This interface defines the methods of `SeafTransactionUiKit`.
 *
 */
interface SeafTransactionUiKit {

    /**
     * See [TransactionUiKit].
     */
    val transactionUiKit: TransactionUiKit

    /**
     * Requests the entry of the cashback amount.
     *
     * @param maxAmount the maximum allowable amount or null if there is no limit.
     * @param timeoutMillis Timeout during which the user may interact with the display (default `30000`).
     * @param cashBackMaxAmount optional maximum cashback amount or null.
     * @param amount the transaction amount
     * @param currencyCode Numeric ISO4217 currency code.
     * @param transactionType optional transaction type to be shown, or null.
     *
     * @return [CashBackAmountResult]
     */
    suspend fun showCashBackAmountScreen(
        maxAmount: Long?,
        timeoutMillis: Long = 30000L,
        cashBackMaxAmount: Long? = null,
        amount: Amount,
        currencyCode: Int,
        transactionType: String?,
    ): CashBackAmountResult?


    /**
     * Shows an ERROR screen with errors codes mapped to errors messages.
     */
    suspend fun showSeafErrorScreen(
        errorCode: TransactionErrorCode,
        rawCode: String? = null,
        isCancelAllowed: Boolean = false,
        timeoutMillis: Long = 30000L,
    ): TransactionErrorResult?

    /**
     * Shows a screen with the given transaction information.
     *
     * @param transactionInfo the transaction information to be shown
     * @param timeoutMillis Timeout during which the user may interact with the display (default `30000`).
     *
     * @return [TransactionInfoResult]
     */
    suspend fun showSeafTransactionInfoScreen(
        transactionInfo: TransactionInfo,
        timeoutMillis: Long = 30000L,
    ): TransactionInfoResult?

    /**
     * Select the one to be used in the transaction amongst a list of invoices
     *
     * @param transactionInfoList list of TransactionInfo
     * @param timeoutMillis Timeout during which the user may interact with the display (default `30000`).
     *
     * @return [InvoiceInformationResult], or null if there is no selection performed
     */
    suspend fun seafSelectInvoice(
        transactionInfoList: List<TransactionInfo>,
        timeoutMillis: Long = 30000L,
    ): InvoiceInformationResult?
}
