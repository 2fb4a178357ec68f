package com.alnolix.ingp.uikit

import com.alnolix.ingp.types.Amount

/**
 * Displays secure UI screens such as manual card entry, CVV entry and PIN entry.
 * The method must directly implement methods in the interface and return the result to the library.
 */
interface SecureUiKit {
    /**
     * Displays UI to enter Card info manually
     *
     * @param amount The transaction amount to display (optional)
     * @param transactionType The type of transaction being performed (optional)
     * @param cardConfigs List of card configuration object
     * @param timeoutMillis Maximum time to wait for user interaction in milliseconds (default: 30 seconds)
     * @return ManualEntryResult containing user input and action status
     */
    suspend fun inputManualCardInfo(
        amount: Amount? = null,
        transactionType: String? = null,
        cardConfigs: List<CardConfig>,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): ManualEntryResult

    /**
     * Displays the UI to enter CVV
     *
     * @param amount The transaction amount to display (optional)
     * @param transactionType The type of transaction being performed (optional)
     * @param cvvMaxLength Maximum characters accepted by cvv
     * @param isAllowByPass If CVV bypass is enabled
     * @param timeoutMillis Maximum time to wait for user interaction in milliseconds (default: 30 seconds)
     * @return CvvEntryResult containing user input and action status
     */
    suspend fun inputCvv(
        amount: Amount? = null,
        transactionType: String? = null,
        cvvMaxLength: Int,
        isAllowByPass: Boolean = false,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): CvvEntryResult

    /**
     * Displays the UI to retry enter CVV
     *
     * @param amount The transaction amount to display (optional)
     * @param transactionType The type of transaction being performed (optional)
     * @param recentCVV Previous CVV entered if any error
     * @param cvvMaxLength Maximum characters accepted by cvv
     * @param isAllowByPass If CVV bypass is enabled
     * @param timeoutMillis Maximum time to wait for user interaction in milliseconds (default: 30 seconds)
     * @return CvvEntryResult containing user input and action status.
     */
    suspend fun retryInputCvv(
        amount: Amount? = null,
        transactionType: String? = null,
        recentCVV: String? = null,
        cvvMaxLength: Int,
        isAllowByPass: Boolean = false,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): CvvEntryResult

    /**
     * Displays the UI to enter first pin
     *
     * @param amount The transaction amount to display (optional)
     * @param transactionType The type of transaction being performed (optional)
     * @return PinEntryResult containing the user action
     */
    suspend fun showFirstPinEntryScreen(amount: Amount? = null, transactionType: String? = null): PinEntryResult

    /**
     * Displays the UI to enter last pin
     *
     * @param amount The transaction amount to display (optional)
     * @param transactionType The type of transaction being performed (optional)
     * @return PinEntryResult containing the user action.
     */
    suspend fun showLastPinEntryScreen(amount: Amount? = null, transactionType: String? = null): PinEntryResult

    /**
     * Displays the UI to retry enter PIN
     *
     * @param amount The transaction amount to display (optional)
     * @param transactionType The type of transaction being performed (optional)
     * @param remainingAttempts Number of remaining retry attempts
     * @return PinEntryResult containing the user action.
     */
    suspend fun showPinRetryScreen(
        amount: Amount? = null,
        transactionType: String? = null,
        remainingAttempts: Int
    ): PinEntryResult

    /**
     * Displays the timeout screen to user
     *
     * @param amount The transaction amount to display (optional)
     * @param transactionType The type of transaction being performed (optional)
     * @param timeoutMillis Maximum time to wait for user interaction in milliseconds (default: 30 seconds)
     * @return TimeoutResult containing user input and action status
     */
    suspend fun showTimeoutScreen(
        amount: Amount? = null,
        transactionType: String? = null,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): TimeoutResult

    /**
     * Displays the error screen
     *
     * @param amount The transaction amount to display (optional)
     * @param transactionType The type of transaction being performed (optional)
     * @param errorCode Error code for the secure UI
     * @param timeoutMillis Maximum time to wait for user interaction in milliseconds (default: 30 seconds)
     * @return SecureErrorResult containing the user action.
     */
    suspend fun showErrorScreen(
        amount: Amount? = null,
        transactionType: String? = null,
        errorCode: SecureErrorCode,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): SecureErrorResult

    /**
     * Displays the screen when some secure PIN entry UI progress event occurred
     *
     * @param amount The transaction amount to display (optional)
     * @param transactionType The type of transaction being performed (optional)
     * @param secureProgress Secure progress event type
     * @param timeoutMillis Maximum time to wait for user interaction in milliseconds (default: 30 seconds)
     * @return SecureProgressResult containing the user action
     */
    suspend fun showSecureProgressScreen(
        amount: Amount? = null,
        transactionType: String? = null,
        secureProgress: SecureProgress,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): SecureProgressResult
}
