@file:JvmName("TacDefaultElementKt")

package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.toHexString

/**
 * Decode a [TacDefaultElement] to a terminal action code.
 */
fun ByteArray.decodeTacDefault() = this.toHexString()
