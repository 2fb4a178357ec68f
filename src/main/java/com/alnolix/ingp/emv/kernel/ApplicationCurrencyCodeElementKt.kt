/*
 * Unpacks BCD bytes into the digit text ApplicationCurrencyCodeElement expects.
 */
@file:JvmName("ApplicationCurrencyCodeElementKt")

package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.bcdToString

fun ByteArray.toApplicationCurrencyCode() = bcdToString()
