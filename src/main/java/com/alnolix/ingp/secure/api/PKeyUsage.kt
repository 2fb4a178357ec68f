/*
 * Carries a KeyUsage across a Parcel as its ordinal, and the Parcel constructor indexes
 * KeyUsage.values() with it. Writer and reader must therefore agree on constant order, and an
 * unknown number throws.
 */
package com.alnolix.ingp.secure.api

import android.os.Parcel
import android.os.Parcelable
import com.alnolix.ingp.dev.security.KeyUsage

class PKeyUsage(var keyUsage: KeyUsage) : Parcelable {
    constructor(parcel: Parcel) : this(KeyUsage.values()[parcel.readInt()])

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest?.writeInt(keyUsage.ordinal)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PKeyUsage> {
        override fun createFromParcel(parcel: Parcel): PKeyUsage {
            return PKeyUsage(parcel)
        }

        override fun newArray(size: Int): Array<PKeyUsage?> {
            return arrayOfNulls(size)
        }
    }
}
