/*
 * Builds a Parcelable.Creator from a lambda: createFromParcel hands the Parcel to create, and
 * newArray returns null-filled arrays, which needs T reified.
 */
package com.alnolix.seaf.uikit.utility

import android.os.Parcel
import android.os.Parcelable

inline fun <reified T> parcelableCreator(crossinline create: (Parcel) -> T): Parcelable.Creator<T> {
    return object : Parcelable.Creator<T> {
        override fun createFromParcel(source: Parcel): T = create(source)
        override fun newArray(size: Int): Array<T?> = arrayOfNulls(size)
    }
}
