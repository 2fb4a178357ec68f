/*
 * Moves a PosEntryMode across a Parcel as its ordinal, so the order of the PosEntryMode constants
 * acts as the wire format.
 */
package com.alnolix.ingp.secure.api

import android.os.Parcel
import android.os.Parcelable
import com.alnolix.ingp.types.emv.PosEntryMode

class PPosEntryMode(val posEntryMode: PosEntryMode) :
    Parcelable {
    /**
     * Reading throws on an out-of-range int, and an added or reordered constant shifts what each
     * stored int means.
     */
    constructor(parcel: Parcel) : this(
        posEntryMode = PosEntryMode.values()[parcel.readInt()]
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(posEntryMode.ordinal)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PPosEntryMode> {
        override fun createFromParcel(parcel: Parcel): PPosEntryMode {
            return PPosEntryMode(parcel)
        }

        override fun newArray(size: Int): Array<PPosEntryMode?> {
            return arrayOfNulls(size)
        }
    }
}
