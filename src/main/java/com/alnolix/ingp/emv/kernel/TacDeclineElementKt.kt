@file:JvmName("TacDeclineElementKt")

package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.toHexString

/**
 * Decode a [TacDeclineElement] to a terminal action code.
 */
fun ByteArray.decodeTacDecline() = this.toHexString()
