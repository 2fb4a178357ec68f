/*
 * Moves the emv PinEntryStatus, not the dev.security one used by PPinEntryResult, across a Parcel
 * as its ordinal.
 */
package com.alnolix.ingp.secure.api

import android.os.Parcel
import android.os.Parcelable
import com.alnolix.ingp.emv.PinEntryStatus

class PPinEntryStatus(val pinEntryStatus: PinEntryStatus) :
    Parcelable {
    /**
     * Reading indexes values() with the stored int, so both processes need the same constant
     * order; an out-of-range int throws.
     */
    constructor(parcel: Parcel) : this(
        pinEntryStatus = PinEntryStatus.values()[parcel.readInt()]
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(pinEntryStatus.ordinal)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PPinEntryStatus> {
        override fun createFromParcel(parcel: Parcel): PPinEntryStatus {
            return PPinEntryStatus(parcel)
        }

        override fun newArray(size: Int): Array<PPinEntryStatus?> {
            return arrayOfNulls(size)
        }
    }
}
