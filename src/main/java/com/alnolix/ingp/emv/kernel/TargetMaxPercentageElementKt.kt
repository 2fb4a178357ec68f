@file:JvmName("TargetMaxPercentageElementKt")

package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.bcdToInt

/** Decode a [TargetMaxPercentageElement] to an integer. */
fun ByteArray.decodeTargetMaxPercentage() = this.bcdToInt()
