/*
 * Holds a transaction type and a default flag as a Parcelable value; the Parcel constructor must
 * read fields in the same order that writeToParcel writes them.
 */
package com.alnolix.seaf.uikit.type.amountentryconfig

import android.os.Parcel
import android.os.Parcelable

data class TransactionImpl(val transactionType: String, val isDefault: Boolean) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readBooleanValue()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(transactionType)
        dest.writeBooleanValue(isDefault)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransactionImpl> = object : Parcelable.Creator<TransactionImpl> {
            override fun createFromParcel(source: Parcel): TransactionImpl {
                return TransactionImpl(source)
            }

            override fun newArray(size: Int): Array<TransactionImpl?> {
                return arrayOfNulls(size)
            }
        }
    }
}
