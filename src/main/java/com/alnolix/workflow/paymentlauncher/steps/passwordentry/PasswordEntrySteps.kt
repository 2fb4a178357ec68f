/*
 * Puts a merchant operation behind a password prompt. execute takes the first
 * MerchantPasswordStepConfig whose merchantId matches the input. It picks a PasswordLevel from the
 * transaction type if one is set, and otherwise from the merchant operation type. A missing config
 * or an unsupported operation shows the UI kit's INVALID_PARAMETER screen and returns an error. A
 * level that is found goes to the private validatePassword loop, which calls the internal
 * validatePassword prompt until it gets back anything other than PasswordEntryError. Error results
 * carry the ordinal of a PasswordEntryStatus as their integer code.
 */
package com.alnolix.workflow.paymentlauncher.steps.passwordentry

import com.alnolix.config.MerchantOperationType
import com.alnolix.config.MerchantPasswordStepConfig
import com.alnolix.config.PasswordEntryStepConfig
import com.alnolix.config.PasswordLevel
import com.alnolix.config.convertToUIKitPasswordLevel
import com.alnolix.ingp.uikit.PasswordEntryResult
import com.alnolix.ingp.uikit.PaymentLauncherErrorCode
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.workflow.Result
import com.alnolix.workflow.paymentlauncher.steps.passwordentry.io.PasswordEntryError
import com.alnolix.workflow.paymentlauncher.steps.passwordentry.io.PasswordEntryInputData
import com.alnolix.workflow.paymentlauncher.steps.passwordentry.io.PasswordEntryOutputData
import com.alnolix.workflow.paymentlauncher.steps.passwordentry.model.PasswordEntryStatus
import com.alnolix.workflow.paymentlauncher.steps.passwordentry.model.isPasswordValid
import com.alnolix.workflow.types.Logger
import com.alnolix.workflow.types.TransactionType

/**
 * Holds the UI kit used for every prompt and error screen, and the config whose
 * merchantPasswordList is searched again on each execute call; neither is changed by this class.
 */
class PasswordEntrySteps(
    private val paymentLauncherUiKit: PaymentLauncherUiKit,
    private val passwordEntryStepConfig: PasswordEntryStepConfig,
) {
    companion object {
        /**
         * One fixed cap is sent to both the first prompt and the retry prompt, whatever the level
         * or merchant.
         */
        private const val DEFAULT_PASSWORD_MAX_LENGTH = 16
    }

    /**
     * Execute the step, taking input and returning output
     */
    @Suppress("ReturnCount")
    suspend fun execute(passwordStepInputData: PasswordEntryInputData): Result<PasswordEntryOutputData> {
        // Find the config
        val matchPassword = passwordEntryStepConfig.merchantPasswordList.filter {
            // Matching is plain equality on merchantId, so every entry for the merchant is kept in
            // matchPassword, though only the first is used below.
            passwordStepInputData.merchantId == it.merchantId
        }
        Logger.d("Password step config list : $matchPassword")

        // If several entries share a merchantId, the first in list order wins. An empty match
        // shows the error screen and returns at once, so the code below never runs without a
        // config.
        val passwords: MerchantPasswordStepConfig = matchPassword.firstOrNull()
            ?: run {
                // Config not found
                paymentLauncherUiKit.showErrorScreen(
                    errorCode = PaymentLauncherErrorCode.INVALID_PARAMETER,
                )
                return Result.Error(PasswordEntryStatus.CANT_FIND_CONFIG_MATCH_WITH_MERCHANT.ordinal)
            }

        // When a transaction type is set it decides everything: each branch of this when returns,
        // so merchantType is never read in that case.
        if (passwordStepInputData.transactionType != null) {
            Logger.d("Transaction password required")
            when (passwordStepInputData.transactionType) {
                TransactionType.REFUND -> {
                    val passwordLevel = passwords.refundPasswordLevel
                    return if (passwordLevel != null) {
                        validatePassword(passwordLevel, passwords)
                    } else {
                        paymentLauncherUiKit.showErrorScreen(
                            errorCode = PaymentLauncherErrorCode.INVALID_PARAMETER,
                        )
                        Result.Error(PasswordEntryStatus.OPERATION_MISSING_PASSWORD_CONFIG.ordinal)
                    }
                }
                TransactionType.VOID -> {
                    val passwordLevel = passwords.voidPasswordLevel
                    return if (passwordLevel != null) {
                        validatePassword(passwordLevel, passwords)
                    } else {
                        paymentLauncherUiKit.showErrorScreen(
                            errorCode = PaymentLauncherErrorCode.INVALID_PARAMETER,
                        )
                        Result.Error(PasswordEntryStatus.OPERATION_MISSING_PASSWORD_CONFIG.ordinal)
                    }
                }
                // VOID_PREAUTH reads voidPasswordLevel, so it is guarded by the same level as
                // VOID.
                TransactionType.VOID_PREAUTH -> {
                    val passwordLevel = passwords.voidPasswordLevel
                    return if (passwordLevel != null) {
                        validatePassword(passwordLevel, passwords)
                    } else {
                        paymentLauncherUiKit.showErrorScreen(
                            errorCode = PaymentLauncherErrorCode.INVALID_PARAMETER,
                        )
                        Result.Error(PasswordEntryStatus.OPERATION_MISSING_PASSWORD_CONFIG.ordinal)
                    }
                }
                else -> {
                    // No password supported for other transaction types
                    paymentLauncherUiKit.showErrorScreen(
                        errorCode = PaymentLauncherErrorCode.INVALID_PARAMETER,
                    )
                    // Any transaction type other than REFUND, VOID and VOID_PREAUTH returns
                    // OPERATION_UNSUPPORTED_PASSWORD, not OPERATION_MISSING_PASSWORD_CONFIG, even
                    // when the merchant config has levels set.
                    return Result.Error(PasswordEntryStatus.OPERATION_UNSUPPORTED_PASSWORD.ordinal)
                }
            }
        }

        // merchantType is compared against MerchantOperationType.value, so it holds the raw value
        // and not the enum itself.
        val merchantOperationType = passwordStepInputData.merchantType
        return if (merchantOperationType != null) {
            Logger.d("Merchant password required")
            when (merchantOperationType) {
                // This when is the value of the enclosing if, which is returned. So
                // validatePassword's result is returned here even without an explicit return, as
                // in the SETTLEMENT branch.
                MerchantOperationType.VIEW_ALL.value -> {
                    val passwordLevel = passwords.viewAllPasswordLevel
                    if (passwordLevel != null) {
                        validatePassword(passwordLevel, passwords)
                    } else {
                        paymentLauncherUiKit.showErrorScreen(
                            errorCode = PaymentLauncherErrorCode.INVALID_PARAMETER,
                        )
                        return Result.Error(PasswordEntryStatus.OPERATION_MISSING_PASSWORD_CONFIG.ordinal)
                    }
                }

                MerchantOperationType.CLEAR_BATCH.value -> {
                    val passwordLevel = passwords.clearBatchPasswordLevel
                    if (passwordLevel != null) {
                        validatePassword(passwordLevel, passwords)
                    } else {
                        paymentLauncherUiKit.showErrorScreen(
                            errorCode = PaymentLauncherErrorCode.INVALID_PARAMETER,
                        )
                        return Result.Error(PasswordEntryStatus.OPERATION_MISSING_PASSWORD_CONFIG.ordinal)
                    }
                }
                MerchantOperationType.SETTLEMENT.value -> {
                    val passwordLevel = passwords.settlementPasswordLevel
                    if (passwordLevel != null) {
                        return validatePassword(passwordLevel, passwords)
                    } else {
                        paymentLauncherUiKit.showErrorScreen(
                            errorCode = PaymentLauncherErrorCode.INVALID_PARAMETER,
                        )
                        return Result.Error(PasswordEntryStatus.OPERATION_MISSING_PASSWORD_CONFIG.ordinal)
                    }
                }

                else -> {
                    // Not handled
                    Logger.e("Invalid operation ${passwordStepInputData.merchantType}")
                    paymentLauncherUiKit.showErrorScreen(
                        errorCode = PaymentLauncherErrorCode.INVALID_PARAMETER,
                    )
                    return Result.Error(PasswordEntryStatus.OPERATION_UNSUPPORTED_PASSWORD.ordinal)
                }
            }
        } else {
            // With both transactionType and merchantType null, this returns
            // OPERATION_UNSUPPORTED_PASSWORD without calling showErrorScreen, unlike the other
            // failure paths.
            Result.Error(PasswordEntryStatus.OPERATION_UNSUPPORTED_PASSWORD.ordinal)
        }
    }

    /**
     * Wraps the single prompt in a loop. The first call shows the normal input screen, and each
     * later call shows the retry screen.
     */
    private suspend fun validatePassword(
        passwordLevel: PasswordLevel,
        config: MerchantPasswordStepConfig,
    ): Result<PasswordEntryOutputData> {
        var result = validatePassword(
            isRetry = false,
            passwordLevel = passwordLevel,
            config = config,
        )

        // Ask again as long as the entered password is wrong
        while (result is PasswordEntryError) {
            // The loop only ends on success, CANCEL, BACK or TIMEOUT. A user who keeps entering a
            // wrong password keeps getting the retry screen, with no limit on attempts here.
            result = validatePassword(
                isRetry = true,
                passwordLevel = passwordLevel,
                config = config,
                result.previousPass,
            )
        }
        return result
    }

    /**
     * Call the uikit module to display the Password screen
     * Validate the password and return the resulting PasswordEntryStatus
     */
    internal suspend fun validatePassword(
        isRetry: Boolean = false,
        passwordLevel: PasswordLevel,
        config: MerchantPasswordStepConfig,
        previousPass: String? = null,
    ): Result<PasswordEntryOutputData> {
        // A FREELY level needs no input: it returns SUCCESS without any screen, so the wrapper's
        // loop ends after one call.
        if (passwordLevel == PasswordLevel.FREELY) {
            return Result.Success(PasswordEntryOutputData(PasswordEntryStatus.SUCCESS))
        }
        // isRetry only chooses which UI kit screen is shown. The length cap and the converted
        // level are the same for both.
        val result:
                PasswordEntryResult = if (isRetry) {
            // The retry screen gets the previous password along with the same length cap and
            // level as the first prompt.
            paymentLauncherUiKit.retryInputPassword(
                recentPassword = previousPass,
                passwordMaxLength = DEFAULT_PASSWORD_MAX_LENGTH,
                passwordType = passwordLevel.convertToUIKitPasswordLevel(),
            )
        } else {
            paymentLauncherUiKit.inputPassword(
                passwordMaxLength = DEFAULT_PASSWORD_MAX_LENGTH,
                passwordType = passwordLevel.convertToUIKitPasswordLevel(),
            )
        }

        // CANCEL and BACK give the same CANCEL status. Every other UiAction, including any added
        // later, goes on to password checking.
        return when (result.uiAction) {
            UiAction.CANCEL,
            UiAction.BACK,
            -> Result.Error(PasswordEntryStatus.CANCEL.ordinal)

            // A timeout is returned as an Error, which ends the retry loop instead of prompting
            // again.
            UiAction.TIMEOUT -> Result.Error(PasswordEntryStatus.TIMEOUT.ordinal)

            else -> if (isPasswordValid(result, passwordLevel, config)) {
                Result.Success(PasswordEntryOutputData(PasswordEntryStatus.SUCCESS))
            } else {
                // Returning PasswordEntryError is what makes the wrapper prompt again. It carries
                // the previousPass this call received, and the wrapper passes that into the next
                // retry call.
                PasswordEntryError(previousPass)
            }
        }
    }
}
