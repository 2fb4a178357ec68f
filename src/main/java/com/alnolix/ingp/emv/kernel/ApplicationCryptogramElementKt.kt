/*
 * Hex-encodes a received cryptogram for ApplicationCryptogramElement.
 */
@file:JvmName("ApplicationCryptogramElementKt")

package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.toHexString

fun ByteArray.toApplicationCryptogram() = toHexString()
