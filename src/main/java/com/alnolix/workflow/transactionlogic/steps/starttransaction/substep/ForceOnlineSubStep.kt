/*
 * Appends tag DF918102 with the single byte 0x02 to the caller's additional-data list.
 */
package com.alnolix.workflow.transactionlogic.steps.starttransaction.substep

import com.alnolix.ingp.types.ber.TagValue

class ForceOnlineSubStep() {
    fun execute(additionalData: MutableList<TagValue>): MutableList<TagValue> {

        val forceOnFlagTag = "DF918102".toLong(radix = 16)
        val forceOnFlagValue = byteArrayOf(0x02)
        // Mutates and returns the same list, so each call appends another copy of the tag.
        additionalData.add(
            TagValue(forceOnFlagTag, forceOnFlagValue)
        )

        return additionalData
    }
}
