@file:JvmName("CardholderNameElementKt")

package com.alnolix.ingp.emv.kernel

/**
 * Decode bytes received in response to a kernel command and return the decoded cardholder name object.
 *
 * @return The cardholder name.
 */
fun ByteArray.toCardholderName() = String(this, Charsets.UTF_8)
