/*
 * Moves a KeyStatus through a Parcel as one int holding its ordinal, read back by indexing
 * KeyStatus.values(). Reordering or inserting constants changes which status a given number
 * decodes to on the other side.
 */
package com.alnolix.ingp.secure.api

import android.os.Parcel
import android.os.Parcelable
import com.alnolix.ingp.dev.security.KeyStatus

class PKeyStatus(val keyStatus: KeyStatus) : Parcelable {
    constructor(parcel: Parcel) : this(KeyStatus.values()[parcel.readInt()])

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(keyStatus.ordinal)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PKeyStatus> {
        override fun createFromParcel(parcel: Parcel): PKeyStatus {
            return PKeyStatus(parcel)
        }

        override fun newArray(size: Int): Array<PKeyStatus?> {
            return arrayOfNulls(size)
        }
    }
}
