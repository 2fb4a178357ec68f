package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.bcdToString

/**
 * Issuer Country Code
 *
 * Defined by ISO 3166
 */
fun ByteArray.toIssuerCountryCode() = bcdToString()
