package com.alnolix.ingp.emv

/**
 * Outcome of a cardholder verification step.
 */
enum class CvmActionResult {
    CVM_COMPLETED,
    OFFLINE_PIN_WRONG
}
