/*
 * Wraps received bytes in an Aid, the input AdfNameElement takes.
 */
@file:JvmName("AdfNameElementKt")

package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.iso7816.Aid

fun ByteArray.toAdfName() = Aid(this)
