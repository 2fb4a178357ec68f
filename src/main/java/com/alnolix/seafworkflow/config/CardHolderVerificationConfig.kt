/*
 * Exposes the cardholder verification settings for the magnetic and EMV cases.
 */
package com.alnolix.seafworkflow.config

interface CardHolderVerificationConfig {
    val cardHolderVerificationMagneticConfig: CardholderVerificationMagneticConfig
    val cardHolderVerificationEMVConfig: CardholderVerificationEMVConfig
}
