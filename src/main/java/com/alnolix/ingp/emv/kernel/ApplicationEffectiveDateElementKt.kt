/*
 * Unpacks BCD bytes into the YYMMDD text the effective date element takes.
 */
@file:JvmName("ApplicationEffectiveDateElementKt")

package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.bcdToString

fun ByteArray.toApplicationEffectiveDate() = bcdToString()
