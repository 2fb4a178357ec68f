/*
 * Decides whether a payment launcher operation needs a password and, if it does, asks for it
 * through the UI kit until the entry is accepted, cancelled or timed out. execute picks the first
 * merchant password config whose merchantId matches the input, then chooses a PasswordLevel from
 * the transaction type or, failing that, from the merchant operation type. The public-facing
 * validatePassword overload repeats single attempts for as long as an attempt returns
 * PasswordEntryError. The private attempt overload skips the prompt for FREELY and otherwise maps
 * the UI action and the password check to a Result. Errors are reported as PasswordEntryStatus
 * ordinals, so reordering that enum changes the codes callers receive.
 */
package com.alnolix.seafworkflow.paymentlauncher.steps.passwordentry

import com.alnolix.config.MerchantPasswordStepConfig
import com.alnolix.config.PasswordEntryStepConfig
import com.alnolix.config.PasswordLevel
import com.alnolix.config.convertToUIKitPasswordLevel
import com.alnolix.ingp.uikit.PaymentLauncherErrorCode
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.seafworkflow.paymentlauncher.steps.passwordentry.io.PasswordEntryInputData
import com.alnolix.seafworkflow.paymentlauncher.steps.passwordentry.model.isPasswordValid
import com.alnolix.seafworkflow.transactionlogic.merchantfunction.io.MerchantOperationType
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.seafworkflow.types.TransactionType
import com.alnolix.workflow.Result
import com.alnolix.workflow.paymentlauncher.steps.passwordentry.io.PasswordEntryError
import com.alnolix.workflow.paymentlauncher.steps.passwordentry.io.PasswordEntryOutputData
import com.alnolix.workflow.paymentlauncher.steps.passwordentry.model.PasswordEntryStatus

/**
 * Class inside Payment launcher used to ask password to user depending on
 * the passwordProtection we have configured in our device.
 *
 * Depending on the type of operation that we want to do(refund
 * or void or merchantFunction .. etc)
 * we will know if we need to ask user a password or can pass through.
 *
 * If password entered is wrong, user will be ask again.
 *
 * With the Freely passwordProtection the user passes through without typing anything.
 */
class PasswordEntrySteps(
    private val paymentLauncherUiKit: PaymentLauncherUiKit,
    private val passwordEntryStepConfig: PasswordEntryStepConfig,
) {

    /**
     * Returns Success only after a password is accepted or the level is FREELY; every failure is a
     * Result.Error whose code is a PasswordEntryStatus ordinal.
     */
    suspend fun execute(passwordStepInputData: PasswordEntryInputData): Result<PasswordEntryOutputData> {

        // Keeps every config with the same merchantId, but only the first match is used below, so
        // with duplicate entries the earliest one in merchantPasswordList wins.
        val passwordEntryStepMatchingConfigList = passwordEntryStepConfig.merchantPasswordList.filter {
                passwordStepConfig: MerchantPasswordStepConfig ->
            passwordStepInputData.merchantId == passwordStepConfig.merchantId
        }
        Logger.d("Password step config list : $passwordEntryStepMatchingConfigList")
        val merchantPasswordConfig = passwordEntryStepMatchingConfigList.firstOrNull()

        // No config for this merchant shows the INVALID_PARAMETER screen before failing, so the
        // operation never reaches a prompt.
        if (merchantPasswordConfig == null) {
            paymentLauncherUiKit.showErrorScreen(
                errorCode = PaymentLauncherErrorCode.INVALID_PARAMETER,
            )
            return Result.Error(PasswordEntryStatus.CANT_FIND_CONFIG_MATCH_WITH_MERCHANT.ordinal)
        }

        // transactionType takes priority, and every branch inside returns. merchantType is read
        // only when transactionType is null, and when both are null the final elvis fails with
        // OPERATION_UNSUPPORTED_PASSWORD without showing an error screen.
        passwordStepInputData.transactionType?.let {
            Logger.d("Transaction password required")
            when (it) {
                // A refund uses refundPasswordLevel, and a null level counts as missing
                // configuration rather than as no password needed.
                TransactionType.REFUND -> {
                    val passwordLevel = merchantPasswordConfig.refundPasswordLevel
                    if (passwordLevel == null) {
                        paymentLauncherUiKit.showErrorScreen(
                            errorCode = PaymentLauncherErrorCode.INVALID_PARAMETER,
                        )
                        return Result.Error(PasswordEntryStatus.OPERATION_MISSING_PASSWORD_CONFIG.ordinal)
                    }
                    return validatePassword(
                        passwordLevel = passwordLevel,
                        config = merchantPasswordConfig,
                    )
                }
                // VOID and VOID_PREAUTH share voidPasswordLevel.
                TransactionType.VOID, TransactionType.VOID_PREAUTH -> {
                    val passwordLevel = merchantPasswordConfig.voidPasswordLevel
                    if (passwordLevel == null) {
                        paymentLauncherUiKit.showErrorScreen(
                            errorCode = PaymentLauncherErrorCode.INVALID_PARAMETER,
                        )
                        return Result.Error(PasswordEntryStatus.OPERATION_MISSING_PASSWORD_CONFIG.ordinal)
                    }
                    return validatePassword(
                        passwordLevel = passwordLevel,
                        config = merchantPasswordConfig,
                    )
                }
                else -> {
                    // Any other transaction type is rejected even when the merchant config has
                    // levels set.
                    paymentLauncherUiKit.showErrorScreen(
                        errorCode = PaymentLauncherErrorCode.INVALID_PARAMETER,
                    )
                    return Result.Error(PasswordEntryStatus.OPERATION_UNSUPPORTED_PASSWORD.ordinal)
                }
            }
        } ?: passwordStepInputData.merchantType?.let {
            // merchantType is compared with the value of each MerchantOperationType, not with the
            // enum itself, so an unknown value falls through to the final else.
            Logger.d("Merchant password required")
            if (it == MerchantOperationType.VIEW_ALL.value) {
                val passwordLevel = merchantPasswordConfig.viewAllPasswordLevel
                if (passwordLevel == null) {
                    paymentLauncherUiKit.showErrorScreen(
                        errorCode = PaymentLauncherErrorCode.INVALID_PARAMETER,
                    )
                    return Result.Error(PasswordEntryStatus.OPERATION_MISSING_PASSWORD_CONFIG.ordinal)
                }
                return validatePassword(
                    passwordLevel = passwordLevel,
                    config = merchantPasswordConfig,
                )
            } else if (it == MerchantOperationType.CLEAR_BATCH.value) {
                val passwordLevel = merchantPasswordConfig.clearBatchPasswordLevel
                if (passwordLevel == null) {
                    paymentLauncherUiKit.showErrorScreen(
                        errorCode = PaymentLauncherErrorCode.INVALID_PARAMETER,
                    )
                    return Result.Error(PasswordEntryStatus.OPERATION_MISSING_PASSWORD_CONFIG.ordinal)
                }
                return validatePassword(
                    passwordLevel = passwordLevel,
                    config = merchantPasswordConfig,
                )
            } else if (it == MerchantOperationType.MANUAL_REVERSAL.value) {
                // MANUAL_REVERSAL takes its level from clearBatchPasswordLevel, so changing that
                // setting also changes what this operation asks for.
                val passwordLevel = merchantPasswordConfig.clearBatchPasswordLevel
                if (passwordLevel == null) {
                    paymentLauncherUiKit.showErrorScreen(
                        errorCode = PaymentLauncherErrorCode.INVALID_PARAMETER,
                    )
                    return Result.Error(PasswordEntryStatus.OPERATION_MISSING_PASSWORD_CONFIG.ordinal)
                }
                return validatePassword(
                    passwordLevel = passwordLevel,
                    config = merchantPasswordConfig,
                )
            } else if (it == MerchantOperationType.CLEAR_REVERSAL.value) {
                // CLEAR_REVERSAL also reads clearBatchPasswordLevel.
                val passwordLevel = merchantPasswordConfig.clearBatchPasswordLevel
                if (passwordLevel == null) {
                    paymentLauncherUiKit.showErrorScreen(
                        errorCode = PaymentLauncherErrorCode.INVALID_PARAMETER,
                    )
                    return Result.Error(PasswordEntryStatus.OPERATION_MISSING_PASSWORD_CONFIG.ordinal)
                }
                return validatePassword(
                    passwordLevel = passwordLevel,
                    config = merchantPasswordConfig,
                )
            }
            else if (it == MerchantOperationType.REPORT.value || it == MerchantOperationType.SETTLEMENT.value) {
                // REPORT and SETTLEMENT both use settlementPasswordLevel.
                val passwordLevel = merchantPasswordConfig.settlementPasswordLevel
                if (passwordLevel == null) {
                    paymentLauncherUiKit.showErrorScreen(
                        errorCode = PaymentLauncherErrorCode.INVALID_PARAMETER,
                    )
                    return Result.Error(PasswordEntryStatus.OPERATION_MISSING_PASSWORD_CONFIG.ordinal)
                }
                return validatePassword(
                    passwordLevel = passwordLevel,
                    config = merchantPasswordConfig,
                )
            } else {
                // Logs the unmatched value before showing the error screen and returning
                // OPERATION_UNSUPPORTED_PASSWORD.
                Logger.e("Invalid operation ${passwordStepInputData.merchantType}")
                paymentLauncherUiKit.showErrorScreen(
                    errorCode = PaymentLauncherErrorCode.INVALID_PARAMETER,
                )
                return Result.Error(PasswordEntryStatus.OPERATION_UNSUPPORTED_PASSWORD.ordinal)
            }
        } ?: return Result.Error(PasswordEntryStatus.OPERATION_UNSUPPORTED_PASSWORD.ordinal)
    }

    /**
     * This fun will ask the user until the password is correct or the entry is cancelled or timed out.
     *
     * We ask without previous password first and, as long as the result is a PasswordEntryError,
     * we retry with the info from that error.
     *
     */
    private suspend fun validatePassword(passwordLevel: PasswordLevel, config: MerchantPasswordStepConfig): Result<PasswordEntryOutputData> {
        // The first attempt uses inputPassword, with no previous password.
        var assetLoadResult = validatePassword(
            isRetry = false,
            passwordLevel = passwordLevel,
            config = config,
        )

        // The loop has no attempt limit. It ends only when an attempt returns Success or a
        // Result.Error such as CANCEL or TIMEOUT, because a wrong password yields
        // PasswordEntryError and triggers another prompt.
        while (assetLoadResult is PasswordEntryError) {
            // Later attempts switch to retryInputPassword and pass on the previousPass carried by
            // the last error.
            assetLoadResult = validatePassword(
                isRetry = true,
                previousPass = assetLoadResult.previousPass,
                passwordLevel = passwordLevel,
                config = config,
            )
        }

        return assetLoadResult
    }

    /**
     * Ask password once, with uikit function inputPassword, or retryInputPassword on a retry.
     * Freely level passes without asking.
     */
    private suspend fun validatePassword(
        isRetry: Boolean = false,
        passwordLevel: PasswordLevel,
        config: MerchantPasswordStepConfig,
        previousPass: String? = null,
    ): Result<PasswordEntryOutputData> {
        // FREELY returns SUCCESS at once, so no UI is shown and config is not consulted.
        if (passwordLevel == PasswordLevel.FREELY) {
            return Result.Success(PasswordEntryOutputData(PasswordEntryStatus.SUCCESS))
        }

        // The UI kit takes its own password type, so the config level is converted before either
        // prompt call.
        val uiKitPasswordLevel = passwordLevel.convertToUIKitPasswordLevel()

        // isRetry picks between the two UI kit calls. Both use the same maximum length and type,
        // and only the retry call receives recentPassword.
        val passwordEntryResult = if (isRetry) {
            paymentLauncherUiKit.retryInputPassword(
                recentPassword = previousPass,
                passwordMaxLength = DEFAULT_PASSWORD_MAX_LENGTH,
                passwordType = uiKitPasswordLevel,
            )
        } else {
            paymentLauncherUiKit.inputPassword(
                passwordMaxLength = DEFAULT_PASSWORD_MAX_LENGTH,
                passwordType = uiKitPasswordLevel,
            )
        }

        // A cancel or timeout ends the loop in the caller, because these return Result.Error
        // rather than PasswordEntryError.
        return when (passwordEntryResult.uiAction) {
            // BACK is treated the same as CANCEL.
            UiAction.CANCEL, UiAction.BACK -> Result.Error(PasswordEntryStatus.CANCEL.ordinal)
            UiAction.TIMEOUT -> Result.Error(PasswordEntryStatus.TIMEOUT.ordinal)
            else -> {
                // Any other UI action counts as a submitted entry, and isPasswordValid checks it
                // against the level and the merchant config.
                if (isPasswordValid(passwordEntryResult, passwordLevel, config)) {
                    Result.Success(
                        PasswordEntryOutputData(
                            status = PasswordEntryStatus.SUCCESS,
                        ),
                    )
                } else {
                    // The error carries the previousPass this attempt received, which the loop
                    // feeds into the next retryInputPassword call. For the first attempt that
                    // value is null.
                    PasswordEntryError(
                        previousPass = previousPass,
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Both inputPassword and retryInputPassword receive 16 as passwordMaxLength.
         */
        private const val DEFAULT_PASSWORD_MAX_LENGTH = 16
    }
}
