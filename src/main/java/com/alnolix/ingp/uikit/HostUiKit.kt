/*
 * Declares the host-communication screens a UI layer must supply: connection stages, errors,
 * progress, approval-code entry, timeout and settlement success. Every method is a suspend
 * function, so a caller drives the flow from a coroutine and gets a typed result from each call.
 * Most methods take an optional amount and transaction type, plus a timeout defaulting to
 * DEFAULT_TIME_OUT.
 */
package com.alnolix.ingp.uikit

import com.alnolix.ingp.types.Amount

interface HostUiKit {

    /**
     * The four connection-stage screens share one signature and all return ConnectionResult, so a
     * caller can switch among them without changing how it reads the outcome.
     */
    suspend fun showConnectingScreen(
        amount: Amount? = null,
        transactionType: String? = null,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): ConnectionResult

    suspend fun showSendingScreen(
        amount: Amount? = null,
        transactionType: String? = null,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): ConnectionResult

    suspend fun showReceivingScreen(
        amount: Amount? = null,
        transactionType: String? = null,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): ConnectionResult

    suspend fun showConnectedScreen(
        amount: Amount? = null,
        transactionType: String? = null,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): ConnectionResult

    /**
     * errorCode has no default but follows defaulted parameters, so callers pass it by name or
     * also supply amount and transactionType positionally; the same holds for hostProgress and
     * approvalCodeMaxLength below.
     */
    suspend fun showErrorScreen(
        amount: Amount? = null,
        transactionType: String? = null,
        errorCode: HostErrorCode,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): HostErrorResult

    suspend fun showBatchUploadErrorScreen(
        amount: Amount? = null,
        transactionType: String? = null,
        errorCode: HostErrorCode,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): HostErrorResult

    suspend fun showHostProgressScreen(
        amount: Amount? = null,
        transactionType: String? = null,
        hostProgress: HostProgress,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): HostProgressResult

    suspend fun inputApprovalCode(
        amount: Amount? = null,
        transactionType: String? = null,
        approvalCodeMaxLength: Int,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): InputApprovalResult


    suspend fun inputApprovalScreenDialog(
        amount: Amount? = null,
        transactionType: String? = null,
        approvalCodeMaxLength: Int,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): InputApprovalResult


    /**
     * Unlike retryInputApprovalScreenDialog, this retry requires the current code and a validity
     * flag, while the dialog variant takes a nullable code defaulting to null and no flag.
     */
    suspend fun retryInputApprovalCode(
        amount: Amount? = null,
        transactionType: String? = null,
        isValidApprovalCode: Boolean,
        currentApprovalCode: String,
        approvalCodeMaxLength: Int,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): InputApprovalResult

    suspend fun retryInputApprovalScreenDialog(
        amount: Amount? = null,
        transactionType: String? = null,
        currentApprovalCode: String? = null,
        approvalCodeMaxLength: Int,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): InputApprovalResult


    suspend fun showTimeoutScreen(
        amount: Amount? = null,
        transactionType: String? = null,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): TimeoutResult

    /**
     * Takes no amount or transaction type and defaults to DEFAULT_SUCCESSFUL_SCREEN_TIME_OUT
     * rather than DEFAULT_TIME_OUT.
     */
    suspend fun showSettlementSuccessScreen(
        timeoutMillis: Long = DEFAULT_SUCCESSFUL_SCREEN_TIME_OUT
    ): SettlementSuccessResult
}
