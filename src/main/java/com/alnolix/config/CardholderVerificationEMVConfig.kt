/*
 * Holds the EMV cardholder verification settings: CVM card entries, host PIN key locations and
 * contactless entries grouped by kernel. Its one method selects the contactless entries that apply
 * to a card's AID, matching on the whole AID or on a configured prefix, and puts the most specific
 * match first.
 */
package com.alnolix.config

import com.alnolix.ingp.emv.KernelId
import com.alnolix.ingp.types.iso7816.Aid
import com.alnolix.ingp.types.toHexString
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.HostPinKeyLocation
import com.alnolix.workflow.types.CVMCardsConfig

data class CardholderVerificationEMVConfig(
    val cvmCardsConfigs: List<CVMCardsConfig>,
    val hostPinKeyLocations: List<HostPinKeyLocation>,
    val clessConfigs: Map<KernelId, List<CardholderVerificationEMVClessConfig>>
) {
    /**
     * An unknown kernel or no matching entries gives an empty list. For example, if the card's hex
     * AID is A0000000031010, the entries A0000000031010 and A000000003 both match and are returned
     * in that order. The match compares strings exactly, so a configured aid must use the same hex
     * form that toHexString produces.
     */
    fun getClessAidConfigsByAid(aid: Aid, kernelId: KernelId): List<CardholderVerificationEMVClessConfig> {
        return clessConfigs[kernelId]?.filter {
            it.aid == aid.value.toHexString() // full AID match
                    ||
                    aid.value.toHexString() // sub AID match
                        .startsWith(it.aid)
        }?.sortedByDescending {
            it.aid.length  // get the most specific result
        } ?: arrayListOf()
    }
}
