/*
 * Decodes BCD bytes into YYMMDD text; Java callers find it in class ApplicationExpirationDateKt.
 */
@file:JvmName("ApplicationExpirationDateKt")

package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.bcdToString

fun ByteArray.toApplicationExpirationDate() = bcdToString()
