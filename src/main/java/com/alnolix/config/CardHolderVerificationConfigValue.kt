package com.alnolix.config

/**
 * Default arguments are evaluated on each construction, so every instance gets its own empty lists
 * and map.
 */
internal class CardHolderVerificationConfigValue(
    override val cardHolderVerificationMagneticConfig: CardholderVerificationMagneticConfig = CardholderVerificationMagneticConfig(
        bankcards = mutableListOf(),
        allowedAidList = mutableListOf()),
    override val cardHolderVerificationEMVConfig: CardholderVerificationEMVConfig = CardholderVerificationEMVConfig(
        amountLimitEmv50ApplicationInterchangeProfileResetList = mutableListOf(),
        supportedCvmAidList = mutableListOf(),
        clessConfig = hashMapOf()
    )
):CardHolderVerificationConfig
