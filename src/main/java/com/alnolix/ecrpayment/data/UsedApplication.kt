/*
 * Carries an application id and a service class name across Android IPC as a Parcelable.
 * writeToParcel and readFromParcel must handle the fields in the same order, Long then String,
 * because a Parcel is read sequentially.
 */
package com.alnolix.ecrpayment.data

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable description of an application.
 * @property aid aid of the application
 * @property serviceClassName full class name of the application's service
 */
public class UsedApplication() : Parcelable {
    /**
     * Stays 0 until it is assigned or read from a parcel.
     */
    public var aid: Long = 0

    /**
     * May be null. writeString and readString carry null through unchanged.
     */
    public var serviceClassName: String? = null

    /**
     * Restores the fields in exactly the order writeToParcel wrote them.
     */
    public constructor(parcel: Parcel) : this() {
        readFromParcel(parcel)
    }


    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(aid)
        parcel.writeString(serviceClassName)
    }


    private fun readFromParcel(inParcel: Parcel) {
        aid = inParcel.readLong()
        serviceClassName = inParcel.readString()
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up to
     * unparcel this class.
     */
    public companion object CREATOR : Parcelable.Creator<UsedApplication> {
        override fun createFromParcel(parcel: Parcel): UsedApplication {
            return UsedApplication(parcel)
        }

        override fun newArray(size: Int): Array<UsedApplication?> {
            // The slots start as null and are filled by the caller.
            return arrayOfNulls(size)
        }

    }


}
