/*
 * Reads the BCD amount bytes back into a Long.
 */
@file:JvmName("AuthAmountElementKt")

package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.bcdToLong

fun ByteArray.toAuthAmount() = bcdToLong()
