/*
 * Carries the selected card application and an optional set of updated tag values across a Parcel.
 * The writer wraps the application in PCardApplication and each tag in PTagValue, then writes them
 * in that order. The Parcel constructor, reached through CREATOR, reads them back in the same
 * order. Only the application's AID survives the round trip, and updateData always comes back as a
 * TagValues, never null.
 */
package com.alnolix.ingp.secure.api

import android.os.Parcel
import android.os.Parcelable
import com.alnolix.ingp.emv.CardApplication
import com.alnolix.ingp.types.ber.TagValue
import com.alnolix.ingp.types.ber.TagValues

/**
 * Class the represents the result of on CDCVM Reselection listener.
 */
class POnCdcvmReSelectionResult() : Parcelable {
    /**
     * A [CardApplication] which is currently selected,
     */
    lateinit var cardApplication: CardApplication


    var updateData: TagValues? = null

    /**
     * If the parcel holds no application, or one without an AID, cardApplication is left
     * unassigned, and reading it later throws.
     */
    constructor(parcel: Parcel) : this() {
        val pApplication =
            parcel.readParcelable<PCardApplication>(PCardApplication::class.java.classLoader)
        pApplication?.cardApplication?.aid?.let {
            // Only the AID is restored from the parcel
            this.cardApplication = CardApplication(it, null, null, null, null, null, null)
        }

        // A null updateData was written as an empty list, so this always builds a TagValues,
        // possibly empty; entries whose value is null are dropped.
        val pList = ArrayList<PTagValue>()
        parcel.readList(pList, PTagValue::class.java.classLoader)
        val list = arrayListOf<TagValue>()
        for (pData in pList) {
            pData.value?.let { list.add(TagValue(pData.tag, it)) }
        }
        this.updateData = TagValues(list)

    }


    /**
     * Creates the result.
     *
     * @param cardApplication which is currently selected.
     * @param updateData as list of updated tags.
     */
    constructor(cardApplication: CardApplication, updateData: TagValues?) : this() {
        this.cardApplication = cardApplication
        this.updateData = updateData
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // cardApplication must be assigned before writing, or reading it here throws.
        val pCardApplication = PCardApplication()
        pCardApplication.also {
            it.cardApplication = this.cardApplication
        }
        parcel.writeParcelable(pCardApplication, 0)

        // A null updateData is written as an empty list, which the reader cannot tell apart from
        // an empty TagValues.
        val pList = ArrayList<PTagValue>()
        updateData?.let {
            for (d in it) {
                pList.add(PTagValue(d.tag, d.valueBytes))
            }
        }
        parcel.writeList(pList.toList())

    }


    override fun describeContents(): Int {
        return 0
    }


    companion object CREATOR : Parcelable.Creator<POnCdcvmReSelectionResult> {
        override fun createFromParcel(parcel: Parcel): POnCdcvmReSelectionResult {
            return POnCdcvmReSelectionResult(parcel)
        }

        override fun newArray(size: Int): Array<POnCdcvmReSelectionResult?> {
            return arrayOfNulls(size)
        }
    }
}
