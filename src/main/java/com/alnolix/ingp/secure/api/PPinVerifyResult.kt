/*
 * Carries three bytes from a PIN verification, sw1, sw2 and apduRet, across a Parcel, written and
 * read in that order.
 */
package com.alnolix.ingp.secure.api

import android.os.Parcel
import android.os.Parcelable

/**
 * Class that represents the result of PIN verification
 */
class PPinVerifyResult() : Parcelable {
    constructor(parcel: Parcel) : this() {
        sw1 = parcel.readByte()
        sw2 = parcel.readByte()
        apduRet = parcel.readByte()
    }

    /**
     * The property initializers below run inside this() before this body does, so these
     * assignments are not reset to 0.
     */
    constructor(sw1: Byte, sw2: Byte, apduRet: Byte) : this() {
        this.sw1 = sw1
        this.sw2 = sw2
        this.apduRet = apduRet
    }

    /**
     * All three default to 0 when the object is built with the no-argument constructor.
     */
    var sw1: Byte = 0
    var sw2: Byte = 0
    var apduRet: Byte = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(sw1)
        parcel.writeByte(sw2)
        parcel.writeByte(apduRet)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PPinVerifyResult> {
        override fun createFromParcel(parcel: Parcel): PPinVerifyResult {
            return PPinVerifyResult(parcel)
        }

        override fun newArray(size: Int): Array<PPinVerifyResult?> {
            return arrayOfNulls(size)
        }
    }
}
