/*
 * Turns received bytes back into the hex text the element's constructor takes.
 */
@file:JvmName("AdditionalTerminalCapabilitiesElementKt")

package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.toHexString

fun ByteArray.toAdditionalTerminalCapabilities() = toHexString()
