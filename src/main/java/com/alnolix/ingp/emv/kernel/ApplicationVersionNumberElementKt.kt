/*
 * Hex-encodes received bytes for ApplicationVersionNumberElement's constructor.
 */
@file:JvmName("ApplicationVersionNumberElementKt")

package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.toHexString

fun ByteArray.toApplicationVersionNumber() = toHexString()
