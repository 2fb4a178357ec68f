/*
 * Forwards reads of the merchant password list to current, so reassigning current takes effect on
 * the next read.
 */
package com.alnolix.config

internal class PasswordEntryStepConfigHolder(
    var current: PasswordEntryStepConfigValue = PasswordEntryStepConfigValue()
) : PasswordEntryStepConfig {

    override val merchantPasswordList: List<MerchantPasswordStepConfig>
        get() = current.merchantPasswordList

}
