@file:JvmName("ContactlessPosImplementationOptionsElementKt")

package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.toHexString

/**
 * Decode bytes received in response to a kernel command and return the decoded Mastercard PURE
 * object.
 *
 * @return The Mastercard PURE configuration data (tag DF918B03).
 */
fun ByteArray.toContactlessPosImplementationOptions() = toHexString()
