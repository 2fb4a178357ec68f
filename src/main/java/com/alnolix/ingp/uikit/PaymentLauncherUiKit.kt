/*
 * Declares the suspending screen calls a payment flow uses to interact with the user. These cover
 * progress, card capture, errors and warnings, password and approval-code entry, amount and
 * gratuity entry, and list selections. Each call returns its own result type, so the calling
 * coroutine continues only once that screen's call returns its result. Most calls share an
 * optional amount and transactionType context, plus a timeoutMillis that defaults to
 * DEFAULT_TIME_OUT. The retry variants also take the value entered on the previous attempt.
 */
package com.alnolix.ingp.uikit

import com.alnolix.ingp.types.Amount

interface PaymentLauncherUiKit {
    /**
     * The required paymentLauncherProgress comes after parameters that have defaults, so a caller
     * relying on the amount and transactionType defaults must pass it by name, e.g.
     * showPaymentLauncherProgressScreen(paymentLauncherProgress = p).
     */
    suspend fun showPaymentLauncherProgressScreen(
        amount: Amount? = null,
        transactionType: String? = null,
        paymentLauncherProgress: PaymentLauncherProgress,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): PaymentLauncherProgressResult

    /**
     * allowGoingBack defaults to true, so a caller that needs it false must pass it explicitly,
     * usually by name, since availableInterface sits before it.
     */
    suspend fun showCardCaptureScreen(
        amount: Amount? = null,
        transactionType: String? = null,
        availableInterface: List<CardInterface>,
        allowGoingBack: Boolean = true,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): CardCaptureResult

    suspend fun showErrorScreen(
        amount: Amount? = null,
        transactionType: String? = null,
        errorCode: PaymentLauncherErrorCode,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): PaymentLauncherErrorResult

    /**
     * Same parameters and result type as showErrorScreen, so a call site can switch between the
     * two without changing how it reads the PaymentLauncherErrorResult.
     */
    suspend fun showErrorScreenWithConfirmCancel(
        amount: Amount? = null,
        transactionType: String? = null,
        errorCode: PaymentLauncherErrorCode,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): PaymentLauncherErrorResult

    /**
     * Here timeoutMillis comes before the required warningCode, the reverse of
     * showWarningScreenWithConfirmCancel, so positional calls to the two are not interchangeable;
     * passing warningCode by name avoids the mismatch.
     */
    suspend fun showWarningScreen(
        amount: Amount? = null,
        transactionType: String? = null,
        timeoutMillis: Long = DEFAULT_TIME_OUT,
        warningCode: PaymentLauncherWarningCode
    ): WarningResult

    suspend fun showWarningScreenWithConfirmCancel(
        amount: Amount? = null,
        transactionType: String? = null,
        warningCode: PaymentLauncherWarningCode,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): WarningResult

    suspend fun inputPassword(
        amount: Amount? = null,
        transactionType: String? = null,
        passwordMaxLength: Int,
        passwordType: PasswordType,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): PasswordEntryResult

    /**
     * recentPassword is nullable and defaults to null, so a retry can be requested without the
     * previous entry; the other parameters mirror inputPassword.
     */
    suspend fun retryInputPassword(
        amount: Amount? = null,
        transactionType: String? = null,
        recentPassword: String? = null,
        passwordMaxLength: Int,
        passwordType: PasswordType,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): PasswordEntryResult

    suspend fun selectCurrency(
        amount: Amount? = null,
        transactionType: String? = null,
        currencyList: List<String>,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): CurrencySelectionResult

    suspend fun confirmSelectGratuity(
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): SelectGratuityResult

    suspend fun selectGratuityType(
        manualEntryOptionCurrency: String,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): SelectGratuityTypeResult

    /**
     * initialAmount is required here, unlike the nullable amount context of most other screens;
     * isAllowInputEmpty defaults to true and maxLengthGratuity to DEFAULT_MAX_LENGTH_GRATUITY.
     */
    suspend fun inputCustomGratuity(
        transactionType: String? = null,
        initialAmount: Amount,
        timeoutMillis: Long = DEFAULT_TIME_OUT,
        maxLengthGratuity: Int = DEFAULT_MAX_LENGTH_GRATUITY,
        isAllowInputEmpty: Boolean = true
    ): AmountWithGratuityResult

    /**
     * currentGratuity is a Long rather than an Amount and carries the gratuity from the previous
     * attempt alongside initialAmount.
     */
    suspend fun retryInputCustomGratuity(
        transactionType: String? = null,
        initialAmount: Amount,
        currentGratuity: Long,
        timeoutMillis: Long = DEFAULT_TIME_OUT,
        maxLengthGratuity: Int = DEFAULT_MAX_LENGTH_GRATUITY,
        isAllowInputEmpty: Boolean = true
    ): AmountWithGratuityResult

    /**
     * Percentages arrive as Int entries in gratuityPercentageList, while the ceiling
     * maxGratuityPercentage is a Long; the result type is shared with the two custom gratuity
     * entry calls.
     */
    suspend fun selectAndInputCustomGratuityPercentage(
        transactionType: String? = null,
        initialAmount: Amount,
        maxGratuityPercentage: Long,
        gratuityPercentageList: List<Int>,
        timeoutMillis: Long = DEFAULT_TIME_OUT,
        isAllowInputEmpty: Boolean = true
    ): AmountWithGratuityResult

    suspend fun inputApprovalCode(
        amount: Amount? = null,
        transactionType: String? = null,
        approvalCodeMaxLength: Int,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): InputApprovalResult

    suspend fun retryInputApprovalCode(
        amount: Amount? = null,
        transactionType: String? = null,
        currentApprovalCode: String? = null,
        approvalCodeMaxLength: Int,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): InputApprovalResult

    /**
     * Takes the same parameters and returns the same InputApprovalResult as inputApprovalCode, so
     * it can replace that call at a call site without other changes.
     */
    suspend fun inputApprovalScreenDialog(
        amount: Amount? = null,
        transactionType: String? = null,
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

    suspend fun inputTransactionAmount(
        transactionType: String? = null,
        initialTransactionAmount: Amount,
        transactionAmountMaxLength: Int,
        numericCurrencyList: List<Int>,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): TransactionAmountEntryResult

    /**
     * The amount parameter is named transactionAmount here rather than initialTransactionAmount,
     * so named-argument calls must change that name when switching to the retry.
     */
    suspend fun retryInputTransactionAmount(
        transactionType: String? = null,
        transactionAmount: Amount,
        transactionAmountMaxLength: Int,
        numericCurrencyList: List<Int>,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): TransactionAmountEntryResult

    /**
     * Takes no timeoutMillis, so unlike most calls here it has no per-call timeout parameter.
     */
    suspend fun notifyRemoveCard(): RemoveCardResult

    suspend fun selectAcquirer(
        amount: Amount? = null,
        transactionType: String? = null,
        acquirerList: List<String>,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): AcquirerSelectionResult

    suspend fun selectApplication(
        applicationList: List<String>,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): AppSelectionResult

    suspend fun selectMerchant(
        merchantList: List<String>,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): SelectMerchantResult

    suspend fun paymentSetting(
        isVisuallyImpairedModeEnabled: Boolean = false,
        isCentsAllowed: Boolean = false,
        isSettingAuthorized: Boolean = false,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): PaymentSettingResult

    /**
     * Also has no timeoutMillis parameter; isShowInstruction defaults to true.
     */
    suspend fun selectLauncher(
        amountEntryConfig: AmountEntryConfig,
        isShowInstruction: Boolean = true
    ): SelectLauncherResult

    suspend fun showTimeoutScreen(
        amount: Amount? = null,
        transactionType: String? = null,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): TimeoutResult

    suspend fun selectService(
        serviceList: List<String>,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): ServiceSelectionResult

    suspend fun selectTransactionType(
        transactionTypeList: List<String>,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): TransactionTypeSelectionResult

    /**
     * errorCode is a plain String here rather than a PaymentLauncherErrorCode, and it follows
     * timeoutMillis, so positional calls must supply a timeout before it.
     */
    suspend fun showErrorScreenWithErrorCode(
        amount: Amount? = null,
        transactionType: String? = null,
        timeoutMillis: Long = DEFAULT_TIME_OUT,
        errorCode: String
    ): ErrorResult

    suspend fun showInstructions(
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): InstructionsResult

    suspend fun showGratuitySettingScreen(
        isGratuityEnable: Boolean,
        gratuityOptionList: List<SelectGratuityTypeOption>,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): GratuitySettingResult

    /**
     * secondaryAidListAvailable defaults to false; selectSecondaryApplicationId takes the same
     * amount, transactionType and aidList without that flag and returns the same SelectAidResult.
     */
    suspend fun selectPrimaryApplicationId(
        amount: Amount? = null,
        transactionType: String? = null,
        aidList: List<String>,
        secondaryAidListAvailable: Boolean = false,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): SelectAidResult

    suspend fun selectSecondaryApplicationId(
        amount: Amount? = null,
        transactionType: String? = null,
        aidList: List<String>,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): SelectAidResult
}
