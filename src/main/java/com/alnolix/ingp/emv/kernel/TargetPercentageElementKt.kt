@file:JvmName("TargetPercentageElementKt")

package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.bcdToInt

/** Decode a [TargetPercentageElement] to an integer. */
fun ByteArray.decodeTargetPercentage() = this.bcdToInt()
