/*
 * Sends an EMV application configuration through a Parcel by turning each part into a parcelable
 * or string form: the AID through PAid, tags through PTagValue, keys through PCapk, and optional
 * scalars as strings. writeToParcel and the Parcel constructor work through the same fixed
 * sequence of ten items, so adding or moving a field means changing both at the same position.
 * Reading always produces an EmvApplicationConfigValue, whatever concrete config type was written.
 */
package com.alnolix.ingp.secure.api

import android.os.Parcel
import android.os.Parcelable

import com.alnolix.ingp.emv.EmvApplicationConfig
import com.alnolix.ingp.emv.EmvApplicationConfigValue
import com.alnolix.ingp.emv.KernelId
import com.alnolix.ingp.types.ber.TagValue
import com.alnolix.ingp.types.emv.Capk
import com.alnolix.ingp.types.iso7816.Aid

class PApplicationConfig(): Parcelable {
    /**
     * This is null only when the no-argument constructor was used and nothing was set since;
     * writeToParcel then sends an empty AID and empty or absent values for everything else.
     */
    var applicationConfig: EmvApplicationConfig? = null

    constructor(appConfig: EmvApplicationConfig) : this() {
        applicationConfig = appConfig
    }

    constructor(parcel: Parcel) : this() {
        val aid = Aid( (parcel.readParcelable<PAid>(PAid::class.java.classLoader))?.input ?: ByteArray(0) )
        // Empty or unrecognized text reads as false, so a null partialAid, written as "", comes
        // back as false.
        val partialAid: Boolean = parcel.readString()?.toBoolean() ?: false
        val pApplicationTags: MutableList<PTagValue> = mutableListOf()
        parcel.readList(pApplicationTags, PTagValue::class.java.classLoader)
        val applicationTags: MutableList<TagValue> = mutableListOf()
        // Entries whose value is null are skipped, so the rebuilt tag list can be shorter than the
        // one written.
        pApplicationTags.forEach { applicationTags.add(TagValue(it.tag, it.value ?: return@forEach)) }
        val pCapkMap: MutableMap<Int, PCapk> = mutableMapOf()
        parcel.readMap(pCapkMap, PCapk::class.java.classLoader)
        val capkMap: MutableMap<Int, Capk> = mutableMapOf()
        pCapkMap.forEach{ capkMap[it.key] = it.value.capk }
        var kernelId: KernelId? = null
        val pKernelId = parcel.readString()
        // An empty string marks a missing kernel id; any other text must match a KernelId constant
        // name, or valueOf throws.
        if(!pKernelId.isNullOrEmpty()) {
            kernelId = KernelId.valueOf(pKernelId)
        }
        val ddol: ByteArray? = parcel.createByteArray()
        val tdol: ByteArray? = parcel.createByteArray()
        val udol: ByteArray? = parcel.createByteArray()
        var detectionTimeout: Int? = null
        val pDetectionTimeout = parcel.readString()
        // An empty string means no timeout; otherwise the text is parsed back, so "3000" becomes
        // 3000.
        if(!pDetectionTimeout.isNullOrEmpty()) {
            detectionTimeout = pDetectionTimeout.toInt()
        }
        val quickChip: Boolean = parcel.readString()?.toBoolean() ?: false

        applicationConfig = EmvApplicationConfigValue(aid, partialAid, applicationTags, capkMap, kernelId, ddol, tdol, udol, detectionTimeout, quickChip)
    }

    override fun writeToParcel(parcel: Parcel, flag: Int) {
        parcel.writeParcelable(PAid(applicationConfig?.aid?.value ?: ByteArray(0)), 0)
        parcel.writeString(applicationConfig?.partialAid?.toString() ?: "")
        val applicationTags = mutableListOf<PTagValue>()
        applicationConfig?.applicationTags?.forEach { applicationTags.add(PTagValue(it.tag, it.valueBytes)) }
        parcel.writeList(applicationTags.toList())
        val capkMaps = hashMapOf<Int, PCapk>()
        applicationConfig?.capkMap?.forEach { capkMaps[it.key] = PCapk(it.value) }
        parcel.writeMap(capkMaps.toMap())
        parcel.writeString(applicationConfig?.kernelId?.name ?: "")
        parcel.writeByteArray(applicationConfig?.ddol ?: null)
        parcel.writeByteArray(applicationConfig?.tdol ?: null)
        parcel.writeByteArray(applicationConfig?.udol ?: null)
        parcel.writeString(applicationConfig?.detectionTimeout?.toString() ?: "")
        parcel.writeString(applicationConfig?.quickChip?.toString() ?: "")
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PApplicationConfig> {
        override fun createFromParcel(parcel: Parcel): PApplicationConfig {
            return PApplicationConfig(parcel)
        }

        override fun newArray(size: Int): Array<PApplicationConfig?> {
            return arrayOfNulls(size)
        }
    }
}
