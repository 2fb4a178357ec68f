package com.alnolix.ingp.uikit

/**
 * Secure error code enumeration
 */
enum class SecureErrorCode {
    /**
     * Passed to SecureUiKit.showErrorScreen as its errorCode argument.
     */
    PIN_TRY_LIMIT_EXCEEDED,  // PIN entry try limit exceeded
    PIN_PAD_MALFUNCTIONED,  // PIN pad malfunctioned.
    OTHER  // Some other error.
}
