/*
 * Writes a MacAlgorithm to a Parcel as one int, its ordinal, and restores it by indexing
 * MacAlgorithm.values(). For example, ordinal 0 always decodes to the first declared constant, and
 * any number beyond the list throws.
 */
package com.alnolix.ingp.secure.api

import android.os.Parcel
import android.os.Parcelable
import com.alnolix.ingp.dev.security.MacAlgorithm

class PMacAlgorithm(val macAlgorithm: MacAlgorithm) : Parcelable {

    constructor(parcel: Parcel) : this(MacAlgorithm.values()[parcel.readInt()])

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(macAlgorithm.ordinal)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PMacAlgorithm> {

        override fun createFromParcel(parcel: Parcel): PMacAlgorithm {
            return PMacAlgorithm(parcel)
        }

        override fun newArray(size: Int): Array<PMacAlgorithm?> {
            return arrayOfNulls(size)
        }
    }

}
