package com.alnolix.seafworkflow.config

import com.alnolix.workflow.transactionlogic.steps.cardholderverification.HostPinKeyLocation
import com.alnolix.workflow.types.CVMCardsConfig

/**
 * This class is a configuration implementation that can be used in the application.
 *
 * Both configurations default to empty lists and [OnlinePinEncryption.MKSK].
 */
class CardHolderVerificationConfigValue(
    override val cardHolderVerificationMagneticConfig: CardholderVerificationMagneticConfig =
        CardholderVerificationMagneticConfig(
            hostPinKeyLocations = arrayListOf<HostPinKeyLocation>(),
            cvmCardsConfigs = arrayListOf<CVMCardsConfig>(),
            onlinePinEncryption = OnlinePinEncryption.MKSK
        ),

    override val cardHolderVerificationEMVConfig: CardholderVerificationEMVConfig =
        CardholderVerificationEMVConfig(
            cvmCardsConfigs = arrayListOf(),
            hostPinKeyLocations = arrayListOf(),
            clessConfigs = hashMapOf(),
            onlinePinEncryption = OnlinePinEncryption.MKSK,
        )
) : CardHolderVerificationConfig
