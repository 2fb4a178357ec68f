@file:JvmName("CardholderNameExtendedElementKt")

package com.alnolix.ingp.emv.kernel

/**
 * Decode bytes received in response to a kernel command and return the decoded cardholder name
 * extended object.
 *
 * @return The cardholder name extended.
 */
fun ByteArray.toCardholderNameExtended() = String(this, Charsets.UTF_8)
