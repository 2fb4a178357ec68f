/*
 * Both verification settings are read from the replaceable current value on each access, so
 * assigning a new CardHolderVerificationConfigValue takes effect right away for everyone holding
 * this holder.
 */
package com.alnolix.seafworkflow.config

class CardHolderVerificationConfigHolder(var current: CardHolderVerificationConfigValue = CardHolderVerificationConfigValue()): CardHolderVerificationConfig {
    override val cardHolderVerificationMagneticConfig: CardholderVerificationMagneticConfig
        get() =current.cardHolderVerificationMagneticConfig
    override val cardHolderVerificationEMVConfig: CardholderVerificationEMVConfig
        get() =current.cardHolderVerificationEMVConfig
}
