/*
 * Wraps a nullable byte array so it can be sent through a Parcel. The Parcel constructor must read
 * the same single field that writeToParcel writes, and CREATOR lets Android rebuild instances.
 */
package com.alnolix.ingp.secure.client.lib.reader

import android.os.Parcel
import android.os.Parcelable

/**
 * Bytes type value.
 **/
class BytesValue() : Parcelable {

    var value: ByteArray? = null

    constructor(parcel: Parcel) : this() {
        // createByteArray returns null when a null array was written, so a null value survives the
        // round trip.
        value = parcel.createByteArray()
    }

    constructor(value: ByteArray) : this() {
        this.value = value
    }

    /** @suppress  **/
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel?.writeByteArray(value)
    }

    /** @suppress  **/
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BytesValue> {
        override fun createFromParcel(parcel: Parcel): BytesValue {
            return BytesValue(parcel)
        }

        override fun newArray(size: Int): Array<BytesValue?> {
            return arrayOfNulls(size)
        }
    }
}
