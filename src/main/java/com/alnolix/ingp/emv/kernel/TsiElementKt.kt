/*
 * Renders raw transaction status information bytes as a hex string.
 */
@file:JvmName("TsiElementKt")

package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.toHexString

internal fun ByteArray.toTsi() = toHexString()
