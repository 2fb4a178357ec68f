/*
 * Moves a SelectionResult across a Parcel as two values. The first is the candidate AID list, with
 * each CardApplication wrapped in a PCardApplication. The second is the error as its enum name.
 * The Parcel constructor starts from an empty SelectionResult to satisfy the primary constructor,
 * then replaces it with one built from the values it reads. A null error is sent as an empty
 * string and comes back as null.
 */
package com.alnolix.ingp.secure.api

import android.os.Parcel
import android.os.Parcelable
import com.alnolix.ingp.emv.CardApplication
import com.alnolix.ingp.emv.EmvError
import com.alnolix.ingp.emv.SelectionResult

class PSelectionResult(var selectionResult: SelectionResult) : Parcelable {

    constructor(parcel: Parcel) : this(SelectionResult()) {
        val listResult: MutableList<PCardApplication> = mutableListOf()
        parcel.readList(listResult, PCardApplication::class.java.classLoader)
        val cardAppList: MutableList<CardApplication> = mutableListOf()
        listResult.forEach {
            cardAppList.add(it.cardApplication)
        }
        val error = parcel.readString()
        var emvError: EmvError? =null
        if(!error.isNullOrEmpty()) {
            // valueOf throws IllegalArgumentException for a name not in EmvError, so both sides
            // need the same set of constants.
            emvError = EmvError.valueOf(error)
        }
        selectionResult = SelectionResult(cardAppList, emvError)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val parcelableCardApplication: MutableList<PCardApplication> = mutableListOf()
        selectionResult.candidateAidList?.forEach { cardApps ->
            parcelableCardApplication.add(PCardApplication().apply { cardApplication = cardApps })
        }
        parcel.writeList(parcelableCardApplication)
        parcel.writeString(selectionResult.error?.name ?: "")
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PSelectionResult> {
        override fun createFromParcel(parcel: Parcel): PSelectionResult {
            return PSelectionResult(parcel)
        }

        override fun newArray(size: Int): Array<PSelectionResult?> {
            return arrayOfNulls(size)
        }
    }
}
