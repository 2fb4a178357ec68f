/*
 * Renders raw terminal verification results bytes as a hex string.
 */
@file:JvmName("TvrElementKt")

package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.toHexString

internal fun ByteArray.toTvr() = toHexString()
