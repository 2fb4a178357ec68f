/*
 * Makes a service entry with id, name and default flag Parcelable; writeToParcel and the Parcel
 * constructor must use one field order, and CREATOR feeds unparcelling into that constructor.
 */
package com.alnolix.ingp.uikit.impl.type

import android.os.Parcel
import android.os.Parcelable

data class ServiceImpl(
    val id: Int,
    val name: String,
    val isDefault: Boolean
): Parcelable {
    /**
     * Reads in the exact order writeToParcel writes; a null name becomes an empty string.
     */
    constructor(parcel: Parcel) : this(
        id = parcel.readInt(),
        name = parcel.readString() ?: "",
        isDefault = parcel.readBooleanValue()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(id)
            writeString(name)
            writeBooleanValue(isDefault)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ServiceImpl> {
            override fun createFromParcel(source: Parcel): ServiceImpl {
                return ServiceImpl(source)
            }

            override fun newArray(size: Int): Array<ServiceImpl?> {
                return arrayOfNulls(size)
            }
        }
    }
}
