/*
 * Carries a script result byte array and an optional EmvError across a Parcel, with the error sent
 * as its enum name and an empty string standing for none.
 */
package com.alnolix.ingp.secure.api

import android.os.Parcel
import android.os.Parcelable
import com.alnolix.ingp.emv.EmvError

class PTapForScriptsResult(): Parcelable{

    /**
     * Delegating to this() runs the property initializers first, so these assignments are not
     * overwritten by the null defaults declared below.
     */
    constructor(parcel: Parcel): this() {
        scriptResult = parcel.createByteArray()
        parcel.readString()?.let {
            if(it.isNotEmpty())
                emvError = EmvError.valueOf(it)
        }
    }

    var scriptResult: ByteArray? = null
    var emvError: EmvError? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel?.writeByteArray(scriptResult)
        parcel?.writeString(emvError?.name ?: "")
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PTapForScriptsResult> {
        override fun createFromParcel(parcel: Parcel): PTapForScriptsResult {
            return PTapForScriptsResult(parcel)
        }

        override fun newArray(size: Int): Array<PTapForScriptsResult?> {
            return arrayOfNulls(size)
        }
    }
}
