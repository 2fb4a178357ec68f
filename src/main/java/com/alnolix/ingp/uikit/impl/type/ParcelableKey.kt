package com.alnolix.ingp.uikit.impl.type

import android.os.Parcelable

/**
 * Limits T to Parcelable so these values can be written to a Parcel.
 */
class ParcelableKey<T : Parcelable>(value: String) : Key<T>(value)
