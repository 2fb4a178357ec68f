/*
 * Common contract for a contactless AID entry's currency and amount limits; ClessAidConfig's
 * helpers read aid, currency and cvmRequiredLimit.
 */
package com.alnolix.config

import com.alnolix.ingp.types.iso4217.Currency

interface ClessConfig {
    val aid: String
    val currency: Currency?
    val floorLimit: Long
    val transactionLimit: Long?
    val transactionLimitDcv: Long?
    val cvmRequiredLimit: Long
}
