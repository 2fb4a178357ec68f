/*
 * Sends a Capk through a Parcel as its index int followed by the modulus, exponent, sha1 and
 * expiryDate strings. CREATOR rebuilds it through the Parcel constructor, and PApplicationConfig
 * uses it for each capk map value.
 */
package com.alnolix.ingp.secure.api

import android.os.Parcel
import android.os.Parcelable

import com.alnolix.ingp.types.emv.Capk

class PCapk(val capk: Capk): Parcelable {
    /**
     * Reads in the same order writeToParcel writes, and any null string becomes "".
     */
    constructor(parcel: Parcel) : this(Capk(
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
    ))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(capk.index)
        parcel.writeString(capk.modulus)
        parcel.writeString(capk.exponent)
        parcel.writeString(capk.sha1)
        parcel.writeString(capk.expiryDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PCapk> {
        override fun createFromParcel(parcel: Parcel): PCapk {
            return PCapk(parcel)
        }

        override fun newArray(size: Int): Array<PCapk?> {
            return arrayOfNulls(size)
        }
    }
}
