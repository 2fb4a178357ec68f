/*
 * Passes an EmvError across a Parcel as its ordinal, so both sides must share the same constant
 * order. Reading an ordinal outside EmvError.values() throws ArrayIndexOutOfBoundsException.
 */
package com.alnolix.ingp.secure.api

import android.os.Parcel
import android.os.Parcelable
import com.alnolix.ingp.emv.EmvError

class PEmvError(var emvError: EmvError) : Parcelable {
    constructor(parcel: Parcel) : this(EmvError.values()[parcel.readInt()])

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest?.writeInt(emvError.ordinal)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PEmvError> {
        override fun createFromParcel(parcel: Parcel): PEmvError {
            return PEmvError(parcel)
        }

        override fun newArray(size: Int): Array<PEmvError?> {
            return arrayOfNulls(size)
        }
    }
}
