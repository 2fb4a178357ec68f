/*
 * Parcels an application's id, name and default flag. The reading constructor pulls an int, a
 * string and an int-encoded boolean in the same order writeToParcel pushes them, and CREATOR
 * delegates to that constructor. A missing name becomes an empty string.
 */
package com.alnolix.ingp.uikit.impl.type

import android.os.Parcel
import android.os.Parcelable

data class ApplicationImpl(
    val id: Int,
    val name: String,
    val isDefault: Boolean
) : Parcelable {

    /**
     * constructor to replicate destination {Parcelable.writeToParcel} method order of writing each field
     *
     * @param parcel [Parcel]
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        readBooleanValue(parcel)
    )

    /**
     * This write order must match the reading constructor exactly. Any change to one has to be
     * mirrored in the other, or later fields decode wrongly.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(id)
            writeString(name)
            // Written as 1 or 0 through the shared helper.
            writeBooleanValue(dest, isDefault)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ApplicationImpl> =
            object : Parcelable.Creator<ApplicationImpl> {
                override fun createFromParcel(parcel: Parcel): ApplicationImpl {
                    return ApplicationImpl(parcel)
                }

                override fun newArray(size: Int): Array<ApplicationImpl?> = arrayOfNulls(size)
            }
    }
}
