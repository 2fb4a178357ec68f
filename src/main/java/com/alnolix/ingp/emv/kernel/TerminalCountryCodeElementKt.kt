@file:JvmName("TerminalCountryCodeElementKt")

package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.bcdToString

/** Decode a terminal country code element to a BCD string, 3 digits. */
fun ByteArray.toTerminalCountryCode() = this.bcdToString()
