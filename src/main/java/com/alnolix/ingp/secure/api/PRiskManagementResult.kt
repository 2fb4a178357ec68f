/*
 * Parcels the card decision, the application cryptogram and the EMV error of a risk-management
 * step. Both enums travel by name, with an empty string standing for null. The cryptogram travels
 * as a byte array that may be null.
 */
package com.alnolix.ingp.secure.api

import android.os.Parcel
import android.os.Parcelable
import com.alnolix.ingp.emv.ActionAnalysisResult
import com.alnolix.ingp.emv.EmvError

class PRiskManagementResult() : Parcelable {
    var cardDecision: ActionAnalysisResult? = null
    var applicationCryptogram: ByteArray? = null
    var emvError: EmvError? = null


    constructor(parcel: Parcel) : this() {
        // A null or empty string restores null: a null cardDecision is written as "" and read back
        // as null. A name not found in ActionAnalysisResult makes valueOf throw
        // IllegalArgumentException.
        val decision: String? = parcel.readString()
        if (decision != null && decision.isNotEmpty()) {
            cardDecision = ActionAnalysisResult.valueOf(decision)
        }
        applicationCryptogram = parcel.createByteArray()
        val error = parcel.readString()
        if (error != null && error.isNotEmpty()) {
            emvError = EmvError.valueOf(error)
        }
    }

    /**
     * The write order here must match the read order in the Parcel constructor: decision,
     * cryptogram, error.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardDecision?.name ?: "")
        parcel.writeByteArray(applicationCryptogram)
        parcel.writeString(emvError?.name ?: "")
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PRiskManagementResult> {
        override fun createFromParcel(parcel: Parcel): PRiskManagementResult {
            return PRiskManagementResult(parcel)
        }

        override fun newArray(size: Int): Array<PRiskManagementResult?> {
            return arrayOfNulls(size)
        }
    }
}
