/*
 * Makes a transaction type entry and its default flag Parcelable; field order in writeToParcel
 * must match the Parcel constructor, which CREATOR calls.
 */
package com.alnolix.ingp.uikit.impl.type

import android.os.Parcel
import android.os.Parcelable

data class TransactionImpl(
    val transactionType: String,
    val isDefault: Boolean
): Parcelable {
    /**
     * Reads type then flag, mirroring writeToParcel; a null type string is read as empty.
     */
    constructor(parcel: Parcel) : this(
        transactionType = parcel.readString() ?: "",
        isDefault = parcel.readBooleanValue()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(transactionType)
            writeBooleanValue(isDefault)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TransactionImpl> {
            override fun createFromParcel(source: Parcel): TransactionImpl {
                return TransactionImpl(source)
            }

            override fun newArray(size: Int): Array<TransactionImpl?> {
                return arrayOfNulls(size)
            }
        }
    }
}
