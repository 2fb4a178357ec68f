/*
 * Carries an ActionAnalysisResult enum value across a Parcel by its ordinal: writeToParcel stores
 * the ordinal as an int, and the Parcel constructor, reached through CREATOR, uses it as an index
 * into values().
 */
package com.alnolix.ingp.secure.api

import android.os.Parcel
import android.os.Parcelable

import com.alnolix.ingp.emv.ActionAnalysisResult

class PActionAnalysisResult(val actionAnalysisResult: ActionAnalysisResult): Parcelable {
    /**
     * Both sides must share the same enum constant order, and an ordinal outside values() throws.
     */
    constructor(parcel: Parcel) : this(ActionAnalysisResult.values()[parcel.readInt()])

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(actionAnalysisResult.ordinal)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PActionAnalysisResult> {
        override fun createFromParcel(parcel: Parcel): PActionAnalysisResult {
            return PActionAnalysisResult(parcel)
        }

        override fun newArray(size: Int): Array<PActionAnalysisResult?> {
            return arrayOfNulls(size)
        }
    }
}
