@file:JvmName("TacOnlineElementKt")

package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.toHexString

/**
 * Decode a [TacOnlineElement] to a terminal action code.
 */
fun ByteArray.decodeTacOnline() = this.toHexString()
