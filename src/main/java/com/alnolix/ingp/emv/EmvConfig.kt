/*
 * Exposes terminal-wide EMV settings and finds the per-application settings that apply to a card's
 * AID and kernel. Every per-application getter goes through getApplicationConfig, so it returns
 * null both when no entry matches and when the matched entry's field is null.
 */
package com.alnolix.ingp.emv

import com.alnolix.ingp.types.ber.TagValue
import com.alnolix.ingp.types.emv.Capk
import com.alnolix.ingp.types.emv.SelectionMethod
import com.alnolix.ingp.types.iso7816.Aid

interface EmvConfig {
    val globalTags: List<TagValue>

    val terminalApplications: List<EmvApplicationConfig>

    val flagIccLog: Boolean?

    val applicationSelectionMethod: SelectionMethod

    /**
     * An entry matches when its AID equals the card AID, or, if partialAid is set, when its AID is
     * a prefix of the card AID. Its kernelId must also be equal, so a null kernelId only matches
     * entries with a null kernelId. The longest configured AID wins: for card A0000000031010, a
     * partial entry A000000003 (size 5) loses to an exact entry A0000000031010 (size 7). Equal
     * sizes keep list order, because the sort is stable.
     */
    fun getApplicationConfig(aid: Aid, kernelId: KernelId?): EmvApplicationConfig? {
        return terminalApplications
                .filter { config -> (config.partialAid && aid.startsWith(config.aid)) || config.aid == aid }
                .filter { config -> config.kernelId == kernelId }
                .sortedByDescending { config -> config.aid.size }
                .firstOrNull()
    }

    fun getApplicationTags(aid: Aid, kernelId: KernelId?): List<TagValue>? {
        return getApplicationConfig(aid, kernelId)?.applicationTags
    }

    /**
     * idx is a key of the matched entry's capkMap, and the result is null if that key is absent.
     */
    fun getCapk(aid: Aid, idx: Int, kernelId: KernelId?): Capk? {
        return getApplicationConfig(aid, kernelId)?.capkMap?.get(idx)
    }

    fun getDDol(aid: Aid, kernelId: KernelId?): ByteArray? {
        return getApplicationConfig(aid, kernelId)?.ddol
    }

    fun getTDol(aid: Aid, kernelId: KernelId?): ByteArray? {
        return getApplicationConfig(aid, kernelId)?.tdol
    }

    fun getUDol(aid: Aid, kernelId: KernelId?): ByteArray? {
        return getApplicationConfig(aid, kernelId)?.udol
    }

    fun isQuickChipEnabled(aid: Aid, kernelId: KernelId?): Boolean? {
        return getApplicationConfig(aid, kernelId)?.quickChip
    }
}
