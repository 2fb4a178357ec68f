/*
 * Carries an amount-entry launcher result through a Parcel: writeToParcel writes seven fields in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order, so both must change together.
 */
package com.alnolix.seaf.uikit.type.amountentryconfig

import android.os.Parcel
import android.os.Parcelable
import com.alnolix.ingp.uikit.Merchant
import com.alnolix.ingp.uikit.Service
import com.alnolix.seaf.uikit.type.UiAction
import java.io.Serializable

data class LauncherResultImpl(
    val merchant: Merchant? = null,
    val service: Service? = null,
    val transaction: String? = null,
    val currency: Int? = null,
    val amount: Long? = null,
    val uiAction: UiAction,
    val invoiceNumber: String? = null
) : Parcelable {

    /**
     * A round trip does not keep nulls: a null transaction or invoiceNumber comes back as an empty
     * string, a null currency or amount comes back as 0, and a missing uiAction name falls back to
     * OK.
     */
    constructor(parcel: Parcel) : this(
        parcel.readSerializable() as Merchant?,
        parcel.readSerializable() as Service?,
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readLong(),
        parcel.readString()?.let { UiAction.valueOf(it) }
            ?: UiAction.OK,
        parcel.readString() ?: "") {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(merchant as Serializable?)
        parcel.writeSerializable(service as Serializable?)
        parcel.writeString(transaction)
        // A Parcel has no nullable int or long, so null is written as 0.
        parcel.writeInt(currency ?: 0)
        parcel.writeLong(amount ?: 0L)
        parcel.writeString(uiAction.name)
        parcel.writeString(invoiceNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LauncherResultImpl> = object : Parcelable.Creator<LauncherResultImpl> {
            override fun createFromParcel(source: Parcel): LauncherResultImpl {
                return LauncherResultImpl(source)
            }

            override fun newArray(size: Int): Array<LauncherResultImpl?> {
                return arrayOfNulls(size)
            }
        }
    }
}
