/*
 * Decodes raw bytes into a transaction type string through BCD.
 */
@file:JvmName("TransactionTypeElementKt")

package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.bcdToString

internal fun ByteArray.toEmvTransactiionType() = bcdToString()
