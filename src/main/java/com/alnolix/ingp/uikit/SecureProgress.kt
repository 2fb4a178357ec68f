package com.alnolix.ingp.uikit

/**
 * Secure progress screen enumeration
 */
enum class SecureProgress {
    /**
     * Passed to showSecureProgressScreen; any event besides VERIFY_PIN can only be reported as
     * OTHER.
     */
    VERIFY_PIN,
    OTHER
}
