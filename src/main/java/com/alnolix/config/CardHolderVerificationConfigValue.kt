/*
 * Supplies default cardholder verification settings with empty mutable lists and an empty hash
 * map. Default arguments are evaluated on each construction, so each default instance gets its own
 * collections.
 */
package com.alnolix.config

internal class CardHolderVerificationConfigValue(
    override val cardHolderVerificationMagneticConfig: CardholderVerificationMagneticConfig = CardholderVerificationMagneticConfig(
        hostPinKeyLocations = mutableListOf(),
        cvmCardsConfigs = mutableListOf()),
    override val cardHolderVerificationEMVConfig: CardholderVerificationEMVConfig = CardholderVerificationEMVConfig(
        cvmCardsConfigs = mutableListOf(),
        hostPinKeyLocations = mutableListOf(),
        clessConfigs = hashMapOf()
    )
):CardHolderVerificationConfig
