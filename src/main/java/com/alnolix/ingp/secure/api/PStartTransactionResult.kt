/*
 * Carries the outcome of starting a transaction across a Parcel: error, text, kernelStatus and the
 * candidate AID list, written and read in that order. A null error or kernelStatus is sent as -1,
 * and null text is sent as an empty string, because those writes need a value. Candidate
 * applications travel wrapped in PCardApplication.
 */
package com.alnolix.ingp.secure.api

import android.os.Parcel
import android.os.Parcelable
import com.alnolix.ingp.emv.CardApplication
import com.alnolix.ingp.emv.EmvError

class PStartTransactionResult(
    var error: EmvError? = null,
    var text: String? = null,
    var kernelStatus: Int? = null,
    var candidateAidList: List<CardApplication>? = null
) : Parcelable {

    constructor(parcel: Parcel) : this() {
        val errorIndex = parcel.readInt()
        // -1 marks a null error; any other value is an ordinal, so 0 gives the first EmvError
        // constant and 2 the third.
        if (errorIndex != -1) error = EmvError.values()[errorIndex]
        val text = parcel.readString()
        // An empty string leaves text null, so both null and "" on the sending side arrive as
        // null.
        if (!text.isNullOrEmpty())
        this.text = text
        kernelStatus = parcel.readInt()
        // The candidate list is read from the parcel and stored in candidateAidList
        val listResult: MutableList<PCardApplication> = mutableListOf()
        parcel.readList(listResult, PCardApplication::class.java.classLoader)
        val cardAppList: MutableList<CardApplication> = mutableListOf()
        listResult.forEach {
            cardAppList.add(it.cardApplication)
        }
        candidateAidList = cardAppList
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(error?.ordinal ?: -1)
        parcel.writeString(text ?: "")
        parcel.writeInt(kernelStatus ?: -1)
        val parcelableCardApplication: MutableList<PCardApplication> = mutableListOf()
        candidateAidList?.forEach { cardApps ->
            parcelableCardApplication.add(PCardApplication().apply { cardApplication = cardApps })
        }
        parcel.writeList(parcelableCardApplication)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PStartTransactionResult> {
        override fun createFromParcel(parcel: Parcel): PStartTransactionResult {
            return PStartTransactionResult(parcel)
        }

        override fun newArray(size: Int): Array<PStartTransactionResult?> {
            return arrayOfNulls(size)
        }
    }
}
