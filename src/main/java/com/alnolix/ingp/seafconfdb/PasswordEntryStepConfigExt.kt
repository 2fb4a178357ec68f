/*
 * Builds the password-entry step configuration from the managed config's terminal and merchant
 * records. The terminal's three passwords and eight per-operation password levels go into one
 * MerchantPasswordStepConfig, each stored level translated to the config library's PasswordLevel,
 * and that config is returned as a one-element list.
 */
package com.alnolix.ingp.seafconfdb

import com.alnolix.config.MerchantPasswordStepConfig
import com.alnolix.config.PasswordEntryStepConfigValue
import com.alnolix.config.PasswordLevel
import com.alnolix.ingp.seafconfdb.record.TerminalConfigRecord

internal fun ManagedConfig.updatePasswordEntryStepConfig(): PasswordEntryStepConfigValue {

    val terminal = getTerminalConfig()
    val merchant = getMerchantConfig()

    // Levels missing from the terminal record stay null here rather than taking a default, unlike
    // the pre-auth policy builder.
    val config = MerchantPasswordStepConfig(
        merchant.merchantId?.toInt(),
        terminal.adminPassword,
        terminal.managerPassword,
        terminal.supervisorPassword,
        terminal.voidPwdLevel?.toPasswordLevel(),
        terminal.refundPwdLevel?.toPasswordLevel(),
        terminal.offlinePwdLevel?.toPasswordLevel(),
        terminal.motoPwdLevel?.toPasswordLevel(),
        terminal.adjustPwdLevel?.toPasswordLevel(),
        terminal.settlementPwdLevel?.toPasswordLevel(),
        terminal.viewTxnPwdLevel?.toPasswordLevel(),
        terminal.clearBatchPwdLevel?.toPasswordLevel(),
    )
    return PasswordEntryStepConfigValue(listOf(config))
}

/**
 * FREE becomes FREELY and the other two keep their names; since this when is an expression, any
 * new record constant fails compilation until mapped here.
 */
private fun TerminalConfigRecord.PasswordLevel.toPasswordLevel() = when (this) {
    TerminalConfigRecord.PasswordLevel.FREE -> PasswordLevel.FREELY
    TerminalConfigRecord.PasswordLevel.MANAGER -> PasswordLevel.MANAGER
    TerminalConfigRecord.PasswordLevel.SUPERVISOR -> PasswordLevel.SUPERVISOR
}
