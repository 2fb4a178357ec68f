package com.alnolix.workflow.paymentlauncher.steps.passwordentry.model

import com.alnolix.config.MerchantPasswordStepConfig
import com.alnolix.config.PasswordLevel
import com.alnolix.ingp.uikit.PasswordEntryResult

/**
 * Checks if the password is valid
 * @param passwordInputResult The result holding the password entered into the UI
 * @param passwordLevel The password level required
 * @param merchantConfig The merchant configuration holding the passwords
 * @return true if password is valid, false otherwise
 */
internal fun isPasswordValid(
    passwordInputResult: PasswordEntryResult,
    passwordLevel: PasswordLevel,
    merchantConfig: MerchantPasswordStepConfig
): Boolean {
    // The when has no else branch, so adding a PasswordLevel value will not compile until it is
    // handled here.
    return when (passwordLevel) {
        // No password is required at this level; the entered value is never compared.
        PasswordLevel.FREELY -> true
        PasswordLevel.MANAGER -> passwordInputResult.password == merchantConfig.managerPassword
        // Supervisor level also accepts the manager password, so a manager passes any supervisor
        // check.
        PasswordLevel.SUPERVISOR ->
            passwordInputResult.password == merchantConfig.supervisorPassword ||
                    passwordInputResult.password == merchantConfig.managerPassword
    }
}
