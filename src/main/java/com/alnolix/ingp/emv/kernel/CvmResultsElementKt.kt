@file:JvmName("CvmResultsElementKt")

package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.toHexString

/**
 * Decode bytes received in response to a kernel command and return the decoded CVM results object.
 *
 * @return The CVM results (tag 9F34).
 */
fun ByteArray.toCvmResults() = toHexString()
