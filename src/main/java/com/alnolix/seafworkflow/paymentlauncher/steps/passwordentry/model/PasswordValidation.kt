/*
 * Decides whether an entered password meets the required level by comparing it with the manager
 * and supervisor passwords in the merchant's configuration.
 */
package com.alnolix.seafworkflow.paymentlauncher.steps.passwordentry.model

import com.alnolix.config.MerchantPasswordStepConfig
import com.alnolix.config.PasswordLevel
import com.alnolix.ingp.uikit.PasswordEntryResult

internal fun isPasswordValid(
    passwordInputResult: PasswordEntryResult,
    passwordLevel: PasswordLevel,
    merchantConfig: MerchantPasswordStepConfig
) = when (passwordLevel) {
    // FREELY needs no password, so any entry passes.
    PasswordLevel.FREELY -> true
    // Only the exact manager password passes here, not the supervisor one.
    PasswordLevel.MANAGER -> passwordInputResult.password == merchantConfig.managerPassword
    // The manager password is also accepted where a supervisor password is required
    PasswordLevel.SUPERVISOR ->
        passwordInputResult.password == merchantConfig.supervisorPassword ||
            passwordInputResult.password == merchantConfig.managerPassword
}
