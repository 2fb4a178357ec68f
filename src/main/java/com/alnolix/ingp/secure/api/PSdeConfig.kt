/*
 * Carries an SdeConfig across a Parcel by writing only its panWhileList. The Parcel constructor
 * reads that list back and builds a new SdeConfig from it. CREATOR is what the platform calls to
 * rebuild instances.
 */
package com.alnolix.ingp.secure.api

import android.os.Parcel
import android.os.Parcelable
import com.alnolix.ingp.p2pe.SdeConfig

class PSdeConfig() : Parcelable {

    var sdeConfig: SdeConfig? = null

    constructor(sdeConfig: SdeConfig) : this() {
        this.sdeConfig = sdeConfig
    }

    /**
     * The list is read with the String class loader, so its entries are expected to be strings, as
     * writeToParcel stores them.
     */
    constructor(parcel: Parcel) : this() {
        val panWhileList: MutableList<String> = mutableListOf()
        parcel.readList(panWhileList, String::class.java.classLoader)
        sdeConfig = SdeConfig(panWhileList)
    }

    override fun writeToParcel(parcel: Parcel, flag: Int) {
        parcel.writeList(sdeConfig?.panWhileList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PSdeConfig> {
        override fun createFromParcel(parcel: Parcel): PSdeConfig {
            return PSdeConfig(parcel)
        }

        override fun newArray(size: Int): Array<PSdeConfig?> {
            return arrayOfNulls(size)
        }
    }
}
