package com.alnolix.ingp.uikit.impl.type

import android.os.Parcel
import android.os.Parcelable

/**
 * This class holds a currency that can be passed in a [Parcel].
 *
 * @property [currencyCode] code of currency.
 * @property [isDefault] whether this currency is the default one.
 */
data class CurrencyImpl(
    val currencyCode: Int,
    val isDefault: Boolean
) : Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them; reordering either side breaks decoding.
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
        /**
         * JvmField exposes CREATOR as a static field, which Parcelable unmarshalling looks up by
         * name.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<CurrencyImpl> {
            override fun createFromParcel(source: Parcel): CurrencyImpl {
                return CurrencyImpl(source)
            }

            override fun newArray(size: Int): Array<CurrencyImpl?> {
                return arrayOfNulls(size)
            }
        }
    }
}
