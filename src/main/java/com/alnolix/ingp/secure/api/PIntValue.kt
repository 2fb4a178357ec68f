/*
 * Wraps a single Int so it can travel as a Parcelable. writeToParcel and the Parcel constructor
 * each move exactly one int, so a value such as -7 reads back as -7.
 */
package com.alnolix.ingp.secure.api

import android.os.Parcel
import android.os.Parcelable

class PIntValue(val value: Int) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel?.writeInt(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PIntValue> {
        override fun createFromParcel(parcel: Parcel): PIntValue {
            return PIntValue(parcel)
        }

        override fun newArray(size: Int): Array<PIntValue?> {
            return arrayOfNulls(size)
        }
    }
}
