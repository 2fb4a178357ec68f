/*
 * Parcels the outcome of final application selection as four entries in fixed order: the error
 * name, the kernel name, the AID wrapped in PAid, and the candidate applications wrapped in
 * PCardApplication. Null enums are written as empty strings and read back as null. A null AID is
 * written as a null parcelable and skipped on read.
 */
package com.alnolix.ingp.secure.api

import android.os.Parcel
import android.os.Parcelable
import com.alnolix.ingp.emv.CardApplication
import com.alnolix.ingp.emv.EmvError
import com.alnolix.ingp.emv.KernelId
import com.alnolix.ingp.types.iso7816.Aid

/**
 * Result of the final _AID_ selection phase.

 * It contains the _AID_, the associated kernel, the list of remaining candidate _AID_
 * and an error code.
 */
class PFinalSelectResult() : Parcelable {

    /**
     * The associated kernel.
     */
    var kernelId: KernelId? = null

    /**
     * The _AID_ of the selection.
     */
    var aid: Aid? = null

    /**
     * The list of remaining candidate _AID_.
     */
    var candidateAidList: MutableList<CardApplication>? = arrayListOf()

    /**
     * The error of the selection.
     */
    var emvError: EmvError? = null


    /**
     * Candidates are appended to the default empty list, so a result written with a null candidate
     * list reads back with an empty list rather than null. Enum names that match no constant make
     * valueOf throw IllegalArgumentException.
     */
    constructor(parcel: Parcel) : this() {
        val pEmvError = parcel.readString()
        if (!pEmvError.isNullOrEmpty())
            emvError = EmvError.valueOf(pEmvError)

        val pKernelId = parcel.readString()
        if (!pKernelId.isNullOrEmpty())
            kernelId = KernelId.valueOf(pKernelId)

        parcel.readParcelable<PAid>(PAid::class.java.classLoader)?.let {
            aid = Aid(it.input)
        }

        val pCandidateAidList = arrayListOf<PCardApplication>()
        parcel.readList(pCandidateAidList, PCardApplication::class.java.classLoader)
        pCandidateAidList.forEach {
            it.cardApplication?.let { application ->
                candidateAidList?.add(application)
            }
        }
    }

    constructor(
        aid: Aid?,
        kernelId: KernelId?,
        candidateAidList: List<CardApplication>?,
        emvError: EmvError?
    ) : this() {
        this.kernelId = kernelId
        this.aid = aid
        // Copies the input into a new mutable list, so later edits here do not touch the caller's
        // list. A null input stays null.
        this.candidateAidList = candidateAidList?.toMutableList()
        this.emvError = emvError
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(emvError?.name ?: "")
        parcel.writeString(kernelId?.name ?: "")
        parcel.writeParcelable(aid?.let { PAid(it.value) }, 0)

        // Each CardApplication is wrapped one by one because the parcel list holds
        // PCardApplication objects. The reading side unwraps them and drops any whose
        // cardApplication is null.
        val listCardApplication = arrayListOf<PCardApplication>()
        candidateAidList?.forEach {
            val application = PCardApplication()
            application.cardApplication = it
            listCardApplication.add(application)
        }
        parcel.writeList(listCardApplication.toList())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PFinalSelectResult> {
        override fun createFromParcel(parcel: Parcel): PFinalSelectResult {
            return PFinalSelectResult(parcel)
        }

        override fun newArray(size: Int): Array<PFinalSelectResult?> {
            return arrayOfNulls(size)
        }
    }
}
