/*
 * Sends a tag and its byte value across a Parcel as a Long followed by a byte array.
 */
package com.alnolix.ingp.secure.api

import android.os.Parcel
import android.os.Parcelable

class PTagValue(val tag: Long, val value: ByteArray?) : Parcelable {

    /**
     * Arguments are evaluated left to right, so the Long is read before the array, as written; a
     * null value comes back as null.
     */
    constructor(parcel: Parcel) : this(parcel.readLong(), parcel.createByteArray())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(tag)
        parcel.writeByteArray(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PTagValue> {
        override fun createFromParcel(parcel: Parcel): PTagValue {
            return PTagValue(parcel)
        }

        override fun newArray(size: Int): Array<PTagValue?> {
            return arrayOfNulls(size)
        }
    }
}
