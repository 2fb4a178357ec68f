/*
 * Declares the merchant password step list that the holder and value classes expose.
 */
package com.alnolix.config

/**
 * Password configuration
 */
interface PasswordEntryStepConfig {
    val merchantPasswordList: List<MerchantPasswordStepConfig>
}
