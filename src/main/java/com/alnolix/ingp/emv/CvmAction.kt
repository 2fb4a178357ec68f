package com.alnolix.ingp.emv

/**
 * Cardholder verification method requested by the kernel.
 */
enum class CvmAction {
    NO_CVM,
    OFFLINE_PIN,
    ONLINE_PIN,
    SIGNATURE,
    ONLINE_PIN_AND_SIGN,
    CONSUMER_DEVICE,
    CONFIRMATION_CODE,
    CERTIFICATE,
    ECASH_PIN,
    END,
    VERIFY_OFFLINE_PIN
}
