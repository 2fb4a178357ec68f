package com.alnolix.seaf.uikit

import com.alnolix.ingp.uikit.MerchantFunctionUiKit
import com.alnolix.seaf.uikit.impl.NotifyMessageType
import com.alnolix.seaf.uikit.type.BatchReviewResult
import com.alnolix.seaf.uikit.type.CurrencyReportType
import com.alnolix.seaf.uikit.type.EnterEcoNetNumberResult
import com.alnolix.seaf.uikit.type.ReportType
import com.alnolix.seaf.uikit.type.SeafMerchantFunctionWarningCode
import com.alnolix.seaf.uikit.type.SeafWarningResult
import com.alnolix.seaf.uikit.type.SeafWarningType
import com.alnolix.seaf.uikit.type.SelectReportOptionResult
import com.alnolix.seaf.uikit.type.TransactionErrorCode
import com.alnolix.seaf.uikit.type.TransactionErrorResult

/**
 * MerchantFunctionUiKit interface
 */
interface SeafMerchantFunctionUiKit {
    /**
     * @return the Ingenico Payment Service UiKit interface
     */
    fun getMerchantFunctionUiKit(): MerchantFunctionUiKit

    /**
     * displays warning message screen
     *
     * @param timeoutMillis: timeout millis to return a [SeafWarningResult]
     * @param warningType: warning message type
     * @param warningCode: warning code to display
     * @return [SeafWarningResult] null when timeout is reached
     */
    suspend fun showSeafWarningScreen(timeoutMillis: Long = 30_000L, warningType: SeafWarningType, warningCode: SeafMerchantFunctionWarningCode): SeafWarningResult?

    /**
     * displays successful screen
     *
     * @param timeoutMillis: timeout time to return a [SeafWarningResult]
     * @param notifyMessageType: the message to display
     * @return [SeafWarningResult]
     */
    suspend fun showSeafSuccessScreen(timeoutMillis: Long = 2000L, notifyMessageType: NotifyMessageType): SeafWarningResult?


    /**
     * displays SEAF error screen
     *
     * @param timeoutMillis: timeout time to return a [TransactionErrorResult]
     * @param errorCode: error code of [TransactionErrorCode] to display.
     * @param rawCode: (optional) raw code to display.
     * @return [TransactionErrorResult] null when timeout is reached
     */
    suspend fun showSeafErrorScreen(errorCode: TransactionErrorCode, rawCode: String? = null, isCancelAllowed: Boolean = false, timeoutMillis: Long = 30_000L): TransactionErrorResult?

    /**
     * show the SEAF menu for Report printing
     *
     * @param selectedReportType Report type
     * @param selectedCurrencyReportType Currency Report type
     * @param currencyList list of currencies
     * @param timeoutMillis timeout time to return a [SelectReportOptionResult]
     * @return [SelectReportOptionResult] null when timeout is reached
     */
    suspend fun selectReportOption(selectedReportType: ReportType = ReportType.DETAIL, selectedCurrencyReportType: CurrencyReportType = CurrencyReportType.ALL_CURRENCY, currencyList: List<String>, timeoutMillis: Long = 30_000L): SelectReportOptionResult?

    /**
     * displays the list of the transactions, to confirm which transaction(s) need to be processed
     *
     * @param transactionList Transaction list to be processed
     * @return [BatchReviewResult]
     */
    suspend fun displayBatchReviewScreen(transactionList: List<TransactionDetail>): BatchReviewResult?

    /**
     * display the Screen to Enter SeafEcoNetNumber.
     *
     * @param timeoutMillis timeout time to return a [EnterEcoNetNumberResult]
     * @return [EnterEcoNetNumberResult] null when timeout is reached.
     */
    suspend fun showEnterSeafEcoNetNumberScreen(timeoutMillis: Long = 30_000L): EnterEcoNetNumberResult?
}
