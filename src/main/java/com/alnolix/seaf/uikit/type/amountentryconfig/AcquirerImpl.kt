/*
 * Parcelable copy of an acquirer's id, name and default flag, so that it can be passed through a
 * Parcel and rebuilt by CREATOR.
 */
package com.alnolix.seaf.uikit.type.amountentryconfig

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

data class AcquirerImpl(val id: Int, val name: String, val isDefault: Boolean) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them. A null name becomes an empty
     * string, and the flag is decoded from an int.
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
        val CREATOR: Parcelable.Creator<AcquirerImpl> = object : Parcelable.Creator<AcquirerImpl> {
            override fun createFromParcel(source: Parcel): AcquirerImpl = AcquirerImpl(source)

            override fun newArray(size: Int): Array<AcquirerImpl?> = arrayOfNulls(size)
        }
    }
}
