/*
 * Builds a Parcelable.Creator from one lambda that reads an instance from a Parcel; newArray
 * returns arrays filled with nulls.
 */
package com.alnolix.ingp.uikit.impl.utility

import android.os.Parcel
import android.os.Parcelable

inline fun <reified T> parcelableCreator(noinline create: (Parcel) -> T): Parcelable.Creator<T> {
    return object : Parcelable.Creator<T> {
        override fun createFromParcel(source: Parcel): T = create(source)
        override fun newArray(size: Int): Array<out T?> = arrayOfNulls(size)
    }
}
