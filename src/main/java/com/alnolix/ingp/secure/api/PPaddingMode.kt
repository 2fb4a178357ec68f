/*
 * Moves a PaddingMode across a Parcel as its ordinal, so the writer and the reader must share the
 * same constant order.
 */
package com.alnolix.ingp.secure.api

import android.os.Parcel
import android.os.Parcelable
import com.alnolix.ingp.dev.security.PaddingMode

class PPaddingMode(val paddingMode: PaddingMode) :
    Parcelable {
    /**
     * An int outside the enum's range makes the values() lookup throw, and reordering the
     * PaddingMode constants changes which mode a stored ordinal means.
     */
    constructor(parcel: Parcel) : this(
        paddingMode = PaddingMode.values()[parcel.readInt()]
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(paddingMode.ordinal)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PPaddingMode> {
        override fun createFromParcel(parcel: Parcel): PPaddingMode {
            return PPaddingMode(parcel)
        }

        override fun newArray(size: Int): Array<PPaddingMode?> {
            return arrayOfNulls(size)
        }
    }
}
