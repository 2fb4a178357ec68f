/*
 * Carries the launcher's result across a Parcel. writeToParcel writes the fields in a fixed order,
 * and the Parcel constructor reads them back in that same order; CREATOR rebuilds instances
 * through that constructor. Not every null survives the round trip: currency and amount come back
 * as 0, and transaction and invoiceNumber as "".
 */
package com.alnolix.ingp.uikit.impl.type

import android.os.Parcel
import android.os.Parcelable
import com.alnolix.ingp.uikit.Merchant
import com.alnolix.ingp.uikit.Service
import com.alnolix.ingp.uikit.UiAction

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
     * The reads must follow the write order exactly, since moving one read shifts every later
     * field. UiAction.valueOf throws on an unknown name.
     */
    constructor(parcel: Parcel) : this(
        merchant = parcel.readSerializable() as Merchant?,
        service = parcel.readSerializable() as Service?,
        transaction = parcel.readString() ?: "",
        currency = parcel.readInt(),
        amount = parcel.readLong(),
        uiAction = parcel.readString()
            ?.let { it -> UiAction.valueOf(it) } ?: UiAction.OK,
        invoiceNumber = parcel.readString() ?: "",
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(merchant)
        dest.writeSerializable(service)
        dest.writeString(transaction)
        // A null currency is written as 0, so after a round trip it reads back as 0, not null;
        // amount behaves the same way.
        dest.writeInt(currency ?: 0)
        dest.writeLong(amount ?: 0L)
        dest.writeString(uiAction.name)
        dest.writeString(invoiceNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LauncherResultImpl> =
            object : Parcelable.Creator<LauncherResultImpl> {
                override fun createFromParcel(source: Parcel): LauncherResultImpl {
                    return LauncherResultImpl(source)
                }

                override fun newArray(size: Int): Array<LauncherResultImpl?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
