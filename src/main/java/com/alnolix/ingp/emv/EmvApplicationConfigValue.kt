/*
 * Holds one EMV application's terminal settings as a value that implements EmvApplicationConfig,
 * with equality, hashing and text based on the contents of its byte arrays rather than their
 * identity. The secondary constructor takes a snapshot of any EmvApplicationConfig: it clones the
 * three DOL arrays, so later writes to the source arrays don't reach the copy, while the tag list,
 * CAPK map and other fields are passed on as the same references.
 */
package com.alnolix.ingp.emv

import com.alnolix.ingp.types.ber.TagValue
import com.alnolix.ingp.types.emv.Capk
import com.alnolix.ingp.types.iso7816.Aid

data class EmvApplicationConfigValue(
        override val aid: Aid,
        override val partialAid: Boolean,
        override val applicationTags: List<TagValue>,
        override val capkMap: Map<Int, Capk>,
        override val kernelId: KernelId?,
        override val ddol: ByteArray?,
        override val tdol: ByteArray?,
        override val udol: ByteArray?,
        override val detectionTimeout: Int?,
        override val quickChip: Boolean?
) : EmvApplicationConfig {

    constructor(config: EmvApplicationConfig) : this(
            config.aid,
            config.partialAid,
            config.applicationTags,
            config.capkMap,
            config.kernelId,
            config.ddol?.clone(),
            config.tdol?.clone(),
            config.udol?.clone(),
            config.detectionTimeout,
            config.quickChip
    )

    /**
     * A data class's generated equals would compare the DOL arrays by reference, so this version
     * compares them by content; two null arrays count as equal, but a null array and an empty one
     * do not.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EmvApplicationConfigValue) return false

        return aid == other.aid &&
                partialAid == other.partialAid &&
                applicationTags == other.applicationTags &&
                capkMap == other.capkMap &&
                kernelId == other.kernelId &&
                ddol.contentEquals(other.ddol) &&
                tdol.contentEquals(other.tdol) &&
                udol.contentEquals(other.udol) &&
                detectionTimeout == other.detectionTimeout &&
                quickChip == other.quickChip
    }

    /**
     * This must agree with equals, so each array is hashed by content. A null field adds 0, and
     * partialAid adds 1 or 0, using the usual 31 multiplier.
     */
    override fun hashCode(): Int {
        var result = aid.hashCode()
        result = 31 * result + (if (partialAid) 1 else 0)
        result = 31 * result + applicationTags.hashCode()
        result = 31 * result + capkMap.hashCode()
        result = 31 * result + (kernelId?.hashCode() ?: 0)
        result = 31 * result + (ddol?.contentHashCode() ?: 0)
        result = 31 * result + (tdol?.contentHashCode() ?: 0)
        result = 31 * result + (udol?.contentHashCode() ?: 0)
        result = 31 * result + (detectionTimeout?.hashCode() ?: 0)
        result = 31 * result + (quickChip?.hashCode() ?: 0)
        return result
    }

    /**
     * Arrays are printed element by element, for example ddol=[1, 2], and a null array prints as
     * null.
     */
    override fun toString(): String {
        return "EmvApplicationConfigValue(aid=$aid, partialAid=$partialAid, applicationTags=$applicationTags," +
                " capkMap=$capkMap, kernelId=$kernelId, ddol=${ddol?.contentToString()}, tdol=${tdol?.contentToString()}," +
                " udol=${udol?.contentToString()}, detectionTimeout=$detectionTimeout, quickChip=$quickChip)"
    }
}
