/*
 * Carries a merchant's id, name and default flag across an Android Parcel, with CREATOR as the
 * static hook the platform calls to rebuild it.
 */
package com.alnolix.ingp.uikit.impl.type

import android.os.Parcel
import android.os.Parcelable

data class MerchantImpl(
    val id: Int,
    val name: String,
    val isDefault: Boolean
) : Parcelable {

    /**
     * Reads Int, String, Boolean in the same order writeToParcel writes them; a null name comes
     * back as an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readBooleanValue()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(id)
            writeString(name)
            writeBooleanValue(isDefault)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MerchantImpl> {
            override fun createFromParcel(source: Parcel): MerchantImpl {
                return MerchantImpl(source)
            }

            override fun newArray(size: Int): Array<MerchantImpl?> {
                return arrayOfNulls(size)
            }
        }
    }

}
