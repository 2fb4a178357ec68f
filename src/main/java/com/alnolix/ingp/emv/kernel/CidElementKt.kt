@file:JvmName("CidElementKt")

package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.toHexString

/**
 * Decode bytes received in response to a kernel command and return the decoded CID object.
 *
 * @return The CID (tag 9F27).
 */
fun ByteArray.toCid() = toHexString()
