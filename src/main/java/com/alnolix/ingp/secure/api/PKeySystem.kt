/*
 * Parcels a KeySystem as its ordinal and restores it from KeySystem.values(), so the enum must
 * list its constants in the same order on writer and reader. A number past the last constant
 * throws ArrayIndexOutOfBoundsException.
 */
package com.alnolix.ingp.secure.api

import android.os.Parcel
import android.os.Parcelable
import com.alnolix.ingp.dev.security.KeySystem

class PKeySystem(val keySystem: KeySystem) : Parcelable {
    constructor(parcel: Parcel) : this(KeySystem.values()[parcel.readInt()])

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(keySystem.ordinal)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PKeySystem> {
        override fun createFromParcel(parcel: Parcel): PKeySystem {
            return PKeySystem(parcel)
        }

        override fun newArray(size: Int): Array<PKeySystem?> {
            return arrayOfNulls(size)
        }
    }
}
