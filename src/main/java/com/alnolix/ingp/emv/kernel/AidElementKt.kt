/*
 * Wraps decoded bytes in an Aid for building an AidElement.
 */
@file:JvmName("AidElementKt")

package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.iso7816.Aid

fun ByteArray.toAid() = Aid(this)
