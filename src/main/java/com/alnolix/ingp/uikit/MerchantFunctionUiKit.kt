/*
 * Declares the merchant and admin screens as suspend functions, so they must be called from a
 * coroutine. Each returns its own result type. All but showBatchReviewScreen and
 * showClearReversalScreen take a timeoutMillis parameter. Most default it to DEFAULT_TIME_OUT,
 * while the two notify calls use DEFAULT_SUCCESSFUL_SCREEN_TIME_OUT.
 */
package com.alnolix.ingp.uikit

interface MerchantFunctionUiKit {
    suspend fun showMerchantFunctionListSelectScreen(merchantFunctionList: List<String>, timeoutMillis: Long = DEFAULT_TIME_OUT): MerchantFunctionSelectionResult
    suspend fun showAdminFunctionListSelectScreen(adminFunctionList: List<String>, timeoutMillis: Long = DEFAULT_TIME_OUT): AdminFunctionSelectionResult
    /**
     * Has no timeout parameter, so any time limit is left to the implementation.
     */
    suspend fun showBatchReviewScreen(transactionList: List<TransactionDetail>): BatchReviewResult
    /**
     * All three confirmation calls return ClearBatchConfirmResult, so callers must track which
     * call produced a result.
     */
    suspend fun confirmClearBatch(timeoutMillis: Long = DEFAULT_TIME_OUT): ClearBatchConfirmResult
    suspend fun confirmClearBatchWithReversal(timeoutMillis: Long = DEFAULT_TIME_OUT): ClearBatchConfirmResult
    suspend fun confirmClearExpiredPreAuth(timeoutMillis: Long = DEFAULT_TIME_OUT): ClearBatchConfirmResult
    suspend fun showClearBatchScreen(hostNameList: List<String>, timeoutMillis: Long = DEFAULT_TIME_OUT): ClearBatchResult
    /**
     * Takes no timeout, and the whole item is passed in one argument.
     */
    suspend fun showClearReversalScreen(clearReversalItem: ClearReversalItem): MerchantClearReversalResult
    suspend fun showMerchantPasswordEntryScreen(passwordMaxLength: Int, merchantPasswordEntryActorType: MerchantPasswordEntryActorType, timeoutMillis: Long = DEFAULT_TIME_OUT): MerchantPasswordEntryResult
    /**
     * currentPassword comes before the required actor type, so a caller skipping it must name
     * later arguments.
     */
    suspend fun showMerchantPasswordRetryScreen(passwordMaxLength: Int, currentPassword: String? = null, merchantPasswordEntryActorType: MerchantPasswordEntryActorType, timeoutMillis: Long = DEFAULT_TIME_OUT): MerchantPasswordEntryResult
    suspend fun showMerchantProgressScreen(merchantProgress: MerchantProgress, timeoutMillis: Long = DEFAULT_TIME_OUT): MerchantProgressResult
    suspend fun showPrintErrorScreen(errorCode: PrinterError, timeoutMillis: Long = DEFAULT_TIME_OUT): PrintErrorResult
    suspend fun showSelectionFunctionScreen(timeoutMillis: Long = DEFAULT_TIME_OUT): SelectionFunctionResult
    suspend fun showBatchEmptyScreen(timeoutMillis: Long = DEFAULT_TIME_OUT): WarningResult
    suspend fun notifyChangeSuccessful(timeoutMillis: Long = DEFAULT_SUCCESSFUL_SCREEN_TIME_OUT): NotifySuccessfulResult
    suspend fun notifyClearSuccessful(timeoutMillis: Long = DEFAULT_SUCCESSFUL_SCREEN_TIME_OUT): NotifySuccessfulResult

}
