/*
 * Carries a CardApplication across an AIDL boundary by flattening it into a fixed sequence of
 * parcel entries and rebuilding it on the other side. writeToParcel writes the AID as a PAid, then
 * six strings for kernel ID, priority indicator, label, preferred name, language preference and
 * code table index, and then the extension tags as a list of PTagValue. The Parcel constructor
 * reads them back in exactly that order. Absent fields are written as empty strings, and
 * createString turns empty strings back into null, so optional fields stay absent after the round
 * trip.
 */
package com.alnolix.ingp.secure.api

import android.os.Parcel
import android.os.Parcelable
import com.alnolix.ingp.emv.CardApplication
import com.alnolix.ingp.types.ber.TagValue
import com.alnolix.ingp.types.ber.TagValues
import com.alnolix.ingp.types.ber.toTagValues
import com.alnolix.ingp.types.iso7816.Aid

/**
 * Maps both null and "" to null and passes any other string through, e.g. "" becomes null and "7"
 * stays "7". This undoes the empty-string placeholder that writeToParcel uses for absent fields.
 */
private fun createString(value : String?): String? {
    return if (value.isNullOrEmpty().not()) value else null

}

/**
 * This class represent the [CardApplication] class that can be exchanged over AIDL
 *
 */
class PCardApplication() : Parcelable{

    /**
     * Must be assigned before writeToParcel is called, because writeToParcel reads it without a
     * check. The Parcel constructor always assigns it.
     */
    lateinit var cardApplication : CardApplication

    constructor(parcel: Parcel) : this() {
        val pAid = parcel.readParcelable<PAid>(PAid::class.java.classLoader)
        // A missing PAid yields an AID built from an empty byte array, not a null AID.
        val aid = Aid(pAid?.input ?: ByteArray(0))
        // Numeric fields travel as decimal text, so a kernel ID of 2 is written as "2" and parsed
        // back with toByte. The empty placeholder becomes null before any parsing happens.
        val kernelId  =    createString(parcel.readString())?.toByte()
        val priorityIndicator = createString(parcel.readString())?.toByte()
        val label = createString(parcel.readString())
        val preferredName = createString(parcel.readString())
        val languagePreference = createString(parcel.readString())
        val codeTableIndex = createString(parcel.readString())?.toByte()
        val extensionsList = mutableListOf<Any>()
        parcel.readList(extensionsList, PTagValue::class.java.classLoader)
        val tagValueList = mutableListOf<TagValue>()
        // Entries whose value is null are dropped, so the rebuilt extension list can be shorter
        // than the list that was written.
        extensionsList.forEach { aPTagValue ->
            (aPTagValue as PTagValue).value?.let { TagValue(aPTagValue.tag, it) }?.let {
                tagValueList.add(it)
            }
        }
        val extensions = tagValueList.toTagValues()

        cardApplication = CardApplication(
                aid = aid,
                kernelId = kernelId,
                priorityIndicator = priorityIndicator,
                label = label,
                preferredName = preferredName,
                languagePreference = languagePreference,
                codeTableIndex = codeTableIndex,
                extensionInformation = extensions
        )
    }



    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write this class to a [Parcel]
     *
     * @param parcel
     * @param flags
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val paid  = PAid(cardApplication.aid.value)
        parcel.writeParcelable(paid, 0)
        parcel.writeString(cardApplication.kernelId?.toString() ?: "")
        parcel.writeString(cardApplication.priorityIndicator?.toString() ?: "")
        parcel.writeString(cardApplication.label ?: "")
        parcel.writeString(cardApplication.preferredName ?: "")
        parcel.writeString(cardApplication.languagePreference ?: "")
        parcel.writeString(cardApplication.codeTableIndex?.toString() ?: "")
        val listOf : MutableList<PTagValue> = mutableListOf<PTagValue>()
        // A null extension list is written as an empty list, which the reader then sees as an
        // empty list.
        cardApplication.extensionInformation?.forEach {
            listOf.add(PTagValue(it.tag, it.valueBytes))
        }

        parcel.writeList(listOf.toList())

    }

    companion object CREATOR : Parcelable.Creator<PCardApplication> {
        override fun createFromParcel(parcel: Parcel): PCardApplication {
            return PCardApplication(parcel)
        }

        override fun newArray(size: Int): Array<PCardApplication?> {
            return arrayOfNulls(size)
        }
    }
}
