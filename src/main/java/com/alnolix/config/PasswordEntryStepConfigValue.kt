/*
 * Holds the merchant password step list, which is empty when none is given.
 */
package com.alnolix.config

internal class PasswordEntryStepConfigValue(
    override val merchantPasswordList: List<MerchantPasswordStepConfig> = emptyList()
) : PasswordEntryStepConfig
