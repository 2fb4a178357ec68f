package com.alnolix.ingp.uikit.impl.type

import android.os.Parcelable

/**
 * Key for Parcelable values, which can be written to a Parcel.
 */
class ParcelableKey(value: String) : Key(value)
