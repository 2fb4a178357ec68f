@file:JvmName("TerminalCapabilitiesElementKt")

package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.toHexString

/** Decode a terminal capabilities element to a terminal capabilities hex string. */
fun ByteArray.toTerminalCapabilities() = this.toHexString()
