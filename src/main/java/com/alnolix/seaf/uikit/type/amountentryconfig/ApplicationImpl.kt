package com.alnolix.seaf.uikit.type.amountentryconfig

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

/**
 * Defines an Application.
 *
 * @property [id]       the id of the application.
 * @property [name]     the name of the application.
 * @property [isDefault]true if this application is the default application, false otherwise.
 */

data class ApplicationImpl(val id: Int, val name: String, val isDefault: Boolean) : Parcelable {
    /**
     * Must read id, name and isDefault in exactly the order writeToParcel writes them. A null name
     * is read back as an empty string rather than null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readBooleanValue()
    )

    /**
     * Reordering these writes breaks the Parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeBooleanValue(isDefault)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ApplicationImpl> = object : Parcelable.Creator<ApplicationImpl> {
            override fun createFromParcel(source: Parcel): ApplicationImpl = ApplicationImpl(source)

            override fun newArray(size: Int): Array<ApplicationImpl?> = arrayOfNulls(size)
        }
    }
}
