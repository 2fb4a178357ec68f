/*
 * Wraps one Int so it can be sent through a Parcel. The Parcel constructor must read exactly what
 * writeToParcel writes, and CREATOR lets Android rebuild instances.
 */
package com.alnolix.ingp.secure.client.lib.reader

import android.os.Parcel
import android.os.Parcelable

/**
 * Integer type value.
 **/
class IntValue() : Parcelable {

    /**
     * This is 0 when the object is built with the empty constructor.
     */
    var value: Int = 0

    constructor(parcel: Parcel) : this() {
        value = parcel.readInt()
    }

    constructor(value: Int) : this() {
        this.value = value
    }

    /** @suppress  **/
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel?.writeInt(value)
    }

    /** @suppress  **/
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IntValue> {
        override fun createFromParcel(parcel: Parcel): IntValue {
            return IntValue(parcel)
        }

        override fun newArray(size: Int): Array<IntValue?> {
            return arrayOfNulls(size)
        }
    }
}
