/*
 * Carries track 2 equivalent data across a Parcel. The PAN goes first as a nested PPan Parcelable.
 * Expiration date, service code and discretionary data follow as strings, and any of the four may
 * be null.
 */
package com.alnolix.ingp.secure.api

import android.os.Parcel
import android.os.Parcelable

data class PTrack2EquivalentData(
    val pan: PPan?,
    val expirationDate: String?,
    val serviceCode: String?,
    val discretionaryData: String?,
) : Parcelable {

    /**
     * Reads in the order writeToParcel writes. The PPan class loader lets readParcelable find that
     * class, and null strings survive because writeString and readString keep null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(PPan::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(pan, flags)
        parcel.writeString(expirationDate)
        parcel.writeString(serviceCode)
        parcel.writeString(discretionaryData)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PTrack2EquivalentData> {
        override fun createFromParcel(parcel: Parcel): PTrack2EquivalentData {
            return PTrack2EquivalentData(parcel)
        }

        override fun newArray(size: Int): Array<PTrack2EquivalentData?> {
            return arrayOfNulls(size)
        }
    }
}
