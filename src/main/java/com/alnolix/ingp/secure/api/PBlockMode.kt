/*
 * Passes a BlockMode across a Parcel as its ordinal int, which the Parcel constructor called by
 * CREATOR decodes by indexing BlockMode.values().
 */
package com.alnolix.ingp.secure.api

import android.os.Parcel
import android.os.Parcelable

import com.alnolix.ingp.dev.security.BlockMode

data class PBlockMode(
    var blockMode: BlockMode
) : Parcelable {
    /**
     * Sender and receiver need the same constant order, and an index outside the array throws.
     */
    constructor(parcel: Parcel) : this(BlockMode.values()[parcel.readInt()])

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(blockMode.ordinal)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PBlockMode> {
        override fun createFromParcel(parcel: Parcel): PBlockMode {
            return PBlockMode(parcel)
        }

        override fun newArray(size: Int): Array<PBlockMode?> {
            return arrayOfNulls(size)
        }
    }
}
