/*
 * Carries an optional byte array through a Parcel, which CREATOR rebuilds through the Parcel
 * constructor. Unlike PAid it keeps null, because createByteArray returns null when a null array
 * was written.
 */
package com.alnolix.ingp.secure.api

import android.os.Parcel
import android.os.Parcelable

class PBytesValue(val value: ByteArray?): Parcelable {
    constructor(parcel: Parcel) : this(parcel.createByteArray())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel?.writeByteArray(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR: Parcelable.Creator<PBytesValue> {
        override fun createFromParcel(parcel: Parcel): PBytesValue {
            return PBytesValue(parcel)
        }

        override fun newArray(size: Int): Array<PBytesValue?> {
            return arrayOfNulls(size)
        }
    }
}
