/*
 * Sends a SensitiveDataItem enum across a Parcel as its ordinal, a single Int.
 */
package com.alnolix.ingp.secure.api

import android.os.Parcel
import android.os.Parcelable
import com.alnolix.ingp.p2pe.SensitiveDataItem

class PSensitiveDataItem(val sensitiveDataItem: SensitiveDataItem) : Parcelable {

    /**
     * The Int indexes values() directly, so sender and receiver must share the same constant
     * order. For example, ordinal 3 maps to the fourth constant, and an out-of-range value throws.
     */
    constructor(parcel: Parcel) : this(SensitiveDataItem.values()[parcel.readInt()])

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(sensitiveDataItem.ordinal)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PSensitiveDataItem> {
        override fun createFromParcel(parcel: Parcel): PSensitiveDataItem {
            return PSensitiveDataItem(parcel)
        }

        override fun newArray(size: Int): Array<PSensitiveDataItem?> {
            return arrayOfNulls(size)
        }
    }
}
