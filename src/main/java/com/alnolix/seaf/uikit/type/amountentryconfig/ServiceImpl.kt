/*
 * Parcelable value holding a service's id, name and default flag so it can travel inside an
 * Android Parcel; CREATOR rebuilds instances through the parcel constructor.
 */
package com.alnolix.seaf.uikit.type.amountentryconfig

import android.os.Parcel
import android.os.Parcelable

data class ServiceImpl(val id: Int, val name: String, val isDefault: Boolean) : Parcelable {

    /**
     * Reads id, name and flag in the same order writeToParcel writes them, and a null name becomes
     * an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readBooleanValue()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeBooleanValue(isDefault)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ServiceImpl> {
            override fun createFromParcel(source: Parcel): ServiceImpl = ServiceImpl(source)

            override fun newArray(size: Int): Array<ServiceImpl?> = arrayOfNulls(size)
        }
    }
}
