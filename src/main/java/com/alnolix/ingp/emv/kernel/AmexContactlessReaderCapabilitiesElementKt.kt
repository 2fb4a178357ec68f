/*
 * Hex-encodes received bytes for AmexContactlessReaderCapabilitiesElement's constructor.
 */
@file:JvmName("AmexContactlessReaderCapabilitiesElementKt")

package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.toHexString

fun ByteArray.toAmexCtlReaderCapabilities() = toHexString()
