/*
 * Parcels a single PAN string; a null value is written and read back as null, and as a data class
 * it compares by value.
 */
package com.alnolix.ingp.secure.api

import android.os.Parcel
import android.os.Parcelable

/**
 * Class the represents the PAN retrieved from ICC card
 *
 */
data class PPan(val value: String?) : Parcelable {


    constructor(parcel: Parcel) : this(
        parcel.readString()
    )

    /**
     * This must stay the only field written, to match the single readString in the Parcel
     * constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PPan> {
        override fun createFromParcel(parcel: Parcel): PPan {
            return PPan(parcel)
        }

        override fun newArray(size: Int): Array<PPan?> {
            return arrayOfNulls(size)
        }
    }
}
