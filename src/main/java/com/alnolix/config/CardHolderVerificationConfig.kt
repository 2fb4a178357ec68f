/*
 * Groups magnetic and EMV cardholder verification settings behind one interface.
 */
package com.alnolix.config

interface CardHolderVerificationConfig {
    val cardHolderVerificationMagneticConfig:CardholderVerificationMagneticConfig
    val cardHolderVerificationEMVConfig:CardholderVerificationEMVConfig
}
