@file:JvmName("ChvStatusElementKt")

package com.alnolix.ingp.emv.kernel

/**
 * CVM Status for PIN Extraction
 *
 * @return The CVM status.
 */
fun ByteArray.decodeChvStatus() = first()
