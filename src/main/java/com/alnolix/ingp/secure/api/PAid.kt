/*
 * Wraps raw AID bytes so they can cross a Parcel as a single byte array, which CREATOR rebuilds
 * through the Parcel constructor.
 */
package com.alnolix.ingp.secure.api

import android.os.Parcel
import android.os.Parcelable

class PAid(var input: ByteArray): Parcelable {
    /**
     * A null array in the parcel comes back as an empty one, so input is never null.
     */
    constructor(parcel: Parcel) : this(parcel.createByteArray() ?: ByteArray(0))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByteArray(input)
    }

    override fun describeContents(): Int {
        return 0;
    }

    companion object CREATOR : Parcelable.Creator<PAid> {
        override fun createFromParcel(parcel: Parcel): PAid {
            return PAid(parcel)
        }

        override fun newArray(size: Int): Array<PAid?> {
            return arrayOfNulls(size)
        }
    }
}
