/*
 * Decodes raw BCD bytes back into a sequence counter string.
 */
@file:JvmName("TransactionSequenceCounterElementKt")

package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.bcdToString

internal fun ByteArray.toTransactionSequenceCounter() = bcdToString()
