/*
 * A Parcel carries booleans as ints: true writes 1, and any nonzero int reads back as true.
 */
package com.alnolix.seaf.uikit.type.amountentryconfig

import android.os.Parcel

internal const val DEFAULT_CONFIG_NAME = ""

fun Parcel.writeBooleanValue(value: Boolean) {
    writeInt(if (value) 1 else 0)
}

fun Parcel.readBooleanValue() = readInt() != 0
