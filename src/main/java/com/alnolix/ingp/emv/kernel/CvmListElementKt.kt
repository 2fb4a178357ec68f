@file:JvmName("CvmListElementKt")

package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.toHexString

/**
 * Decode bytes received in response to a kernel command and return the decoded CVM List object.
 *
 * @return The CVM list tag. (tag 8E).
 */
fun ByteArray.toCvmList() = toHexString()
