/*
 * Transports the outcome of a completion step through a Parcel: the card decision, the application
 * cryptogram, the EMV error and the script result. Enum fields travel by name, with "" standing
 * for null, and byte arrays are written directly. The Parcel constructor must read the four
 * entries in the same order that writeToParcel writes them.
 */
package com.alnolix.ingp.secure.api

import android.os.Parcel
import android.os.Parcelable
import com.alnolix.ingp.emv.ActionAnalysisResult
import com.alnolix.ingp.emv.EmvError

class PCompletionResult() : Parcelable {

    var cardDecision: ActionAnalysisResult? = null
    var applicationCryptogram: ByteArray? = null
    var emvError: EmvError? = null
    var scriptResult: ByteArray? = null

    constructor(parcel: Parcel) : this() {
        val data1 = parcel.readString()
        // valueOf throws IllegalArgumentException if the sender uses an enum name that this side
        // does not define.
        cardDecision = if (data1.isNullOrEmpty()) null else ActionAnalysisResult.valueOf(data1)
        applicationCryptogram = parcel.createByteArray()
        val data2 = parcel.readString()
        emvError = if (data2.isNullOrEmpty()) null else EmvError.valueOf(data2)
        scriptResult = parcel.createByteArray()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel?.writeString(this.cardDecision?.name ?: "")
        parcel?.writeByteArray(this.applicationCryptogram)
        parcel?.writeString(this.emvError?.name ?: "")
        parcel?.writeByteArray(this.scriptResult)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PCompletionResult> {
        override fun createFromParcel(parcel: Parcel): PCompletionResult {
            return PCompletionResult(parcel)
        }

        override fun newArray(size: Int): Array<PCompletionResult?> {
            return arrayOfNulls(size)
        }
    }
}
