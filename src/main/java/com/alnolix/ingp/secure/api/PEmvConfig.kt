/*
 * Carries an EMV configuration across a Parcel by writing four entries: the global tag list, the
 * terminal application list, the selection method name and the ICC log flag as text. It then
 * rebuilds an EmvConfigValue from those entries. writeToParcel and the Parcel constructor must
 * keep that order. A null emvConfig is written as two empty lists and two empty strings, so it
 * reads back as a non-null config with no tags or applications, AID_ONLY and a false flag.
 */
package com.alnolix.ingp.secure.api

import android.os.Parcel
import android.os.Parcelable
import com.alnolix.ingp.emv.EmvApplicationConfig
import com.alnolix.ingp.emv.EmvConfig
import com.alnolix.ingp.emv.EmvConfigValue
import com.alnolix.ingp.types.ber.TagValue
import com.alnolix.ingp.types.emv.SelectionMethod

class PEmvConfig() : Parcelable {
    var emvConfig: EmvConfigValue? = null

    /**
     * Wraps the given configuration in an EmvConfigValue. That wrapping is the only call here, so
     * it is the source of the declared CloneNotSupportedException.
     */
    @Throws(CloneNotSupportedException::class)
    constructor(emvConfig: EmvConfig) : this() {
        this.emvConfig = EmvConfigValue(emvConfig)
    }

    constructor(parcel: Parcel) : this() {
        val pGlobalTags = arrayListOf<PTagValue>()
        parcel.readList(pGlobalTags, PTagValue::class.java.classLoader)

        // Entries whose value is null are dropped, so a tag without a value does not survive the
        // round trip.
        val globalTags: ArrayList<TagValue> = arrayListOf();
        pGlobalTags.forEach {
            it.value?.let { value ->
                globalTags.add(TagValue(it.tag, value))
            }
        }

        val pApplicationConfig = arrayListOf<PApplicationConfig>()
        parcel.readList(pApplicationConfig, PApplicationConfig::class.java.classLoader)

        val terminalApplications: ArrayList<EmvApplicationConfig> = arrayListOf();
        pApplicationConfig.forEach {
            it.applicationConfig?.let { config ->
                terminalApplications.add(config)
            }
        }

        // An empty or absent name falls back to AID_ONLY. Any other text must match a
        // SelectionMethod constant exactly, or valueOf throws IllegalArgumentException.
        var applicationSelectionMethod: SelectionMethod = SelectionMethod.AID_ONLY
        val pApplicationSelectionMethod = parcel.readString()
        if (pApplicationSelectionMethod != null) {
            if (!pApplicationSelectionMethod.isEmpty())
                applicationSelectionMethod = SelectionMethod.valueOf(pApplicationSelectionMethod)
        }

        // The flag is written with Boolean.toString, so "true" reads back as true. An empty
        // string, an absent value or any other text gives false.
        val pFlagIccLog = parcel.readString()
        val flagIccLog: Boolean =
            if (pFlagIccLog == null || pFlagIccLog.isEmpty()) false else java.lang.Boolean.parseBoolean(
                pFlagIccLog
            )


        emvConfig = EmvConfigValue(
            globalTags,
            terminalApplications,
            applicationSelectionMethod,
            flagIccLog
        )
    }

    override fun writeToParcel(parcel: Parcel, flag: Int) {
        val pGlobalTags = arrayListOf<PTagValue>()
        emvConfig?.globalTags?.forEach {
            pGlobalTags.add(PTagValue(it.tag, it.valueBytes))
        }
        parcel.writeList(pGlobalTags.toList())

        val pTerminalApplications = arrayListOf<PApplicationConfig>()
        emvConfig?.terminalApplications?.forEach {
            pTerminalApplications.add(PApplicationConfig(it))
        }
        parcel.writeList(pTerminalApplications.toList())

        parcel.writeString(emvConfig?.applicationSelectionMethod?.name ?: "")
        parcel.writeString(emvConfig?.flagIccLog?.toString() ?: "")
    }

    companion object CREATOR : Parcelable.Creator<PEmvConfig> {
        override fun createFromParcel(parcel: Parcel): PEmvConfig {
            return PEmvConfig(parcel)
        }

        override fun newArray(size: Int): Array<PEmvConfig?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
