/*
 * Decodes raw BCD bytes back into a transaction time string.
 */
@file:JvmName("TransactionTimeElementKt")

package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.bcdToString

internal fun ByteArray.toTransactionTime() = bcdToString()
