/*
 * Hex-encodes received bytes into the text the enhanced capabilities element takes.
 */
@file:JvmName("AmexEnhancedContactlessReaderCapabilitiesElementKt")

package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.toHexString

fun ByteArray.toAmexEnhancedCtlReaderCapabilities() = toHexString()
