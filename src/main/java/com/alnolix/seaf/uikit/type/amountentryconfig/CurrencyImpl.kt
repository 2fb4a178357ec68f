/*
 * Holds a currency code and a default flag as a Parcelable value. writeToParcel stores both fields
 * in a Parcel, and CREATOR rebuilds them through the Parcel constructor in the same order.
 */
package com.alnolix.seaf.uikit.type.amountentryconfig

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

data class CurrencyImpl(
    val currencyCode: Int,
    val isDefault: Boolean
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them, the int and then the boolean value.
     * Changing one order without the other would misread the parcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readBooleanValue()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(currencyCode)
        dest.writeBooleanValue(isDefault)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CurrencyImpl> = object : Parcelable.Creator<CurrencyImpl> {
            override fun createFromParcel(source: Parcel): CurrencyImpl {
                return CurrencyImpl(source)
            }

            override fun newArray(size: Int): Array<CurrencyImpl?> {
                return arrayOfNulls(size)
            }
        }
    }
}
