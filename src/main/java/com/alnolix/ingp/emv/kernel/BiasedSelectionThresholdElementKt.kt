/*
 * Decodes BCD-encoded amount bytes from a kernel response into a Long.
 */
@file:JvmName("BiasedSelectionThresholdElementKt")

package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.bcdToLong

fun ByteArray.decodeAuthAmount() = bcdToLong()
