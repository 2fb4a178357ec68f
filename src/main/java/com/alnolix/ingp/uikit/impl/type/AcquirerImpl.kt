/*
 * Carries an acquirer's id, name and default flag between Android components as a Parcelable. The
 * secondary constructor reads the fields back in the exact order writeToParcel writes them, and
 * CREATOR routes every incoming parcel to that constructor. A null name read from the parcel
 * becomes an empty string.
 */
package com.alnolix.ingp.uikit.impl.type

import android.os.Parcel
import android.os.Parcelable

data class AcquirerImpl(
    val id: Int,
    val name: String,
    val isDefault: Boolean
) : Parcelable {

    /**
     * constructor to replicate destination {Parcelable.writeToParcel} method order of writing each field
     *
     * @param parcel [Parcel]
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        readBooleanValue(parcel)
    )

    /**
     * The write order int, string, boolean-as-int must match the reading constructor. Swapping any
     * two writes would shift and misread every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(id)
            writeString(name)
            // Stored as one int through the shared helper, so readBooleanValue can decode it.
            writeBooleanValue(dest, isDefault)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AcquirerImpl> = object : Parcelable.Creator<AcquirerImpl> {
            override fun createFromParcel(parcel: Parcel): AcquirerImpl {
                return AcquirerImpl(parcel)
            }

            override fun newArray(size: Int): Array<AcquirerImpl?> = arrayOfNulls(size)
        }
    }
}
