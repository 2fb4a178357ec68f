/*
 * Moves a PinBlockFormat across a Parcel as its ordinal; the reading side indexes values() with
 * it, so both ends need the same enum order.
 */
package com.alnolix.ingp.secure.api

import android.os.Parcel
import android.os.Parcelable
import com.alnolix.ingp.dev.security.PinBlockFormat

class PPinBlockFormat(val pinBlockFormat: PinBlockFormat) :
    Parcelable {
    /**
     * An ordinal from a different PinBlockFormat declaration, or a corrupted int, throws on the
     * array lookup.
     */
    constructor(parcel: Parcel) : this(
        pinBlockFormat = PinBlockFormat.values()[parcel.readInt()]
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(pinBlockFormat.ordinal)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PPinBlockFormat> {
        override fun createFromParcel(parcel: Parcel): PPinBlockFormat {
            return PPinBlockFormat(parcel)
        }

        override fun newArray(size: Int): Array<PPinBlockFormat?> {
            return arrayOfNulls(size)
        }
    }
}
