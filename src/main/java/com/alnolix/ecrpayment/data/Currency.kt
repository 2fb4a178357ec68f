/*
 * Carries one currency supported by the payment API, with its code, minor unit and numeric code,
 * so it can pass through a Parcel between components.
 */
package com.alnolix.ecrpayment.data

import android.os.Parcel
import android.os.Parcelable

/**
 * To get the list of currencies supported by the payment API
 */
class Currency() : Parcelable {

    var code: String? = null
    var minorUnit: Long = 0
    var numericCode: Long = 0

    constructor(parcel: Parcel) : this() {
        readFromParcel(parcel)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeLong(minorUnit)
        parcel.writeLong(numericCode)
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them, so changing one order
     * without the other misreads every field after it.
     */
    private fun readFromParcel(inParcel: Parcel) {
        code = inParcel.readString()
        minorUnit = inParcel.readLong()
        numericCode = inParcel.readLong()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<Currency> {
        override fun createFromParcel(parcel: Parcel): Currency {
            return Currency(parcel)
        }

        override fun newArray(size: Int): Array<Currency?> {
            return arrayOfNulls(size)
        }
    }
}
