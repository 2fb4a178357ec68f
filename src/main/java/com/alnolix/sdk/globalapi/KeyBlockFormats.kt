/*
 * Numeric codes for four key block formats, numbered zero to three.
 */
package com.alnolix.sdk.globalapi

enum class KeyBlockFormats(val value: Long) {
    TDES_ECB(0),
    TDES_CBC(1),
    AES192(2),
    TR31(3),
}
