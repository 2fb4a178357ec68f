/*
 * Holds an amount as value, decimalShift and currencyCode and sends them through a Parcel as one
 * long followed by two ints. CREATOR rebuilds it with the Parcel constructor, which must read in
 * the exact order writeToParcel writes.
 */
package com.alnolix.ingp.secure.api

import android.os.Parcel
import android.os.Parcelable

/**
 * The no-argument constructor leaves all three fields at zero, and the other constructors start
 * from it and then assign.
 */
class PAmount(): Parcelable {
    var value: Long = 0
    var decimalShift: Int = 0
    var currencyCode: Int = 0

    constructor(value: Long, decimalShift: Int, currencyCode: Int) : this() {
        this.value = value
        this.decimalShift = decimalShift
        this.currencyCode = currencyCode
    }

    constructor(parcel: Parcel) : this() {
        value = parcel.readLong()
        decimalShift = parcel.readInt()
        currencyCode = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(value)
        parcel.writeInt(decimalShift)
        parcel.writeInt(currencyCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PAmount> {
        override fun createFromParcel(parcel: Parcel): PAmount {
            return PAmount(parcel)
        }

        override fun newArray(size: Int): Array<PAmount?> {
            return arrayOfNulls(size)
        }
    }
}
