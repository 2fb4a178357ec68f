package com.alnolix.ingp.uikit

/**
 * Timeouts are in milliseconds: 30_000 waits 30 seconds on input screens, 2_000 waits 2 seconds on
 * notifications.
 */
interface MerchantFunctionUiKit {
    suspend fun showMerchantFunctionListSelectScreen(merchantFunctionList: List<String>, timeoutMillis: Long = 30_000): MerchantFunctionSelectionResult
    suspend fun showAdminFunctionListSelectScreen(adminFunctionList: List<String>, timeoutMillis: Long = 30_000): AdminFunctionSelectionResult
    /**
     * Unlike most screens here, this one takes no timeout argument.
     */
    suspend fun showBatchReviewScreen(transactionList: List<TransactionDetail>): BatchReviewResult
    suspend fun confirmClearBatch(timeoutMillis: Long = 30_000): ClearBatchConfirmResult
    /**
     * Returns the same ClearBatchConfirmResult type as confirmClearBatch and
     * confirmClearExpiredPreAuth.
     */
    suspend fun confirmClearBatchWithReversal(timeoutMillis: Long = 30_000): ClearBatchConfirmResult
    suspend fun confirmClearExpiredPreAuth(timeoutMillis: Long = 30_000): ClearBatchConfirmResult
    suspend fun showClearBatchScreen(hostNameList: List<String>, timeoutMillis: Long = 30_000): ClearBatchResult
    suspend fun showClearReversalScreen(clearReversalItem: ClearReversalItem): MerchantClearReversalResult
    suspend fun showMerchantPasswordEntryScreen(passwordMaxLength: Int, merchantPasswordEntryActorType: MerchantPasswordEntryActorType, timeoutMillis: Long = 30_000): MerchantPasswordEntryResult
    /**
     * currentPassword has a default but the actor type does not, so callers omitting
     * currentPassword must pass the actor type by name.
     */
    suspend fun showMerchantPasswordRetryScreen(passwordMaxLength: Int, currentPassword: String? = null, merchantPasswordEntryActorType: MerchantPasswordEntryActorType, timeoutMillis: Long = 30_000): MerchantPasswordEntryResult
    suspend fun showMerchantProgressScreen(merchantProgress: MerchantProgress, timeoutMillis: Long = 30_000): MerchantProgressResult
    suspend fun showPrintErrorScreen(errorCode: PrinterError, timeoutMillis: Long = 30_000): PrintErrorResult
    suspend fun showSelectionFunctionScreen(timeoutMillis: Long = 30_000): SelectionFunctionResult
    suspend fun showBatchEmptyScreen(timeoutMillis: Long = 30_000): WarningResult
    suspend fun notifyChangeSuccessful(timeoutMillis: Long = 2_000): NotifySuccessfulResult
    suspend fun notifyClearSuccessful(timeoutMillis: Long = 2_000): NotifySuccessfulResult

}
