/*
 * Decodes BCD bytes and drops any trailing '?' characters before returning the PAN.
 */
@file:JvmName("ApplicationPrimaryAccountNumberElementKt")

package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.bcdToString

fun ByteArray.toApplicationPrimaryAccountNumber() = bcdToString().trimEnd('?')
