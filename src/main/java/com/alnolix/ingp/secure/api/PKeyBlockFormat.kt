/*
 * Sends a KeyBlockFormat across a Parcel as its ordinal and rebuilds it by indexing
 * KeyBlockFormat.values(). Both processes need the same constant order, because an ordinal of 3
 * maps to whatever constant is fourth on the reading side. An out-of-range value throws.
 */
package com.alnolix.ingp.secure.api

import android.os.Parcel
import android.os.Parcelable
import com.alnolix.ingp.dev.security.KeyBlockFormat

class PKeyBlockFormat(val keyBlockFormat: KeyBlockFormat) : Parcelable {
    constructor(parcel: Parcel) : this(KeyBlockFormat.values()[parcel.readInt()])

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(keyBlockFormat.ordinal)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PKeyBlockFormat> {
        override fun createFromParcel(parcel: Parcel): PKeyBlockFormat {
            return PKeyBlockFormat(parcel)
        }

        override fun newArray(size: Int): Array<PKeyBlockFormat?> {
            return arrayOfNulls(size)
        }
    }
}
