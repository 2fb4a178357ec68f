/*
 * Delegates both verification settings to current, which can be replaced at any time. Each read
 * returns the objects held by the latest value.
 */
package com.alnolix.config

internal class CardHolderVerificationConfigHolder(
    var current: CardHolderVerificationConfigValue = CardHolderVerificationConfigValue()
):CardHolderVerificationConfig{
    override val cardHolderVerificationMagneticConfig: CardholderVerificationMagneticConfig
        get() = current.cardHolderVerificationMagneticConfig
    override val cardHolderVerificationEMVConfig: CardholderVerificationEMVConfig
        get() = current.cardHolderVerificationEMVConfig
}
