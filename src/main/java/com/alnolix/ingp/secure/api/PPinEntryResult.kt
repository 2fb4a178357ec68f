/*
 * Parcels a PinEntryResult field by field: the status as its ordinal, the PIN block as a byte
 * array, the error as a boxed value and the key type as an int with -1 for null. The Parcel
 * constructor reads them back in exactly that order.
 */
package com.alnolix.ingp.secure.api

import android.os.Parcel
import android.os.Parcelable
import com.alnolix.ingp.dev.security.PinEntryResult
import com.alnolix.ingp.dev.security.PinEntryStatus

/**
 * Class that represents the result of PIN entry
 */
data class PPinEntryResult(
        val pinEntryResult: PinEntryResult
) : Parcelable {

    constructor(parcel: Parcel) : this(
        pinEntryResult = PinEntryResult(
            PinEntryStatus.values()[parcel.readInt()],
            parcel.createByteArray(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readInt().takeIf { it != -1 }
        )
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(pinEntryResult.status.ordinal)
        parcel.writeByteArray(pinEntryResult.pinBlock)
        parcel.writeValue(pinEntryResult.error)
        // A null keyType is written as -1 and read back as null, while 3 stays 3; any stored -1
        // always reads back as null.
        parcel.writeInt(pinEntryResult.keyType ?: -1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PPinEntryResult> {
        override fun createFromParcel(parcel: Parcel): PPinEntryResult {
            return PPinEntryResult(parcel)
        }

        override fun newArray(size: Int): Array<PPinEntryResult?> {
            return arrayOfNulls(size)
        }
    }
}
