package com.alnolix.seafworkflow.config

import com.alnolix.ingp.emv.KernelId
import com.alnolix.ingp.types.iso7816.Aid
import com.alnolix.ingp.types.toHexString
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.HostPinKeyLocation
import com.alnolix.workflow.types.CVMCardsConfig

/**
 * Card holder verification EMV configuration
 *
 * @property cvmCardsConfigs EMV cards configurations
 * @property hostPinKeyLocations PIN keys location and index list
 * @property clessConfigs [KernelId] and related AID CVM limits
 * @property onlinePinEncryption encryption mode for online Pin Cvm
 */
data class CardholderVerificationEMVConfig(
    val cvmCardsConfigs: List<CVMCardsConfig>,
    val hostPinKeyLocations: List<HostPinKeyLocation>,
    val clessConfigs: Map<KernelId, List<CardholderVerificationEMVClessConfig>>,
    val onlinePinEncryption: OnlinePinEncryption
) {
    /**
     * Returns a list of [CardholderVerificationEMVClessConfig], for specific [KernelId] and [Aid].
     * Match can be partially, when [Aid] start with [CardholderVerificationEMVClessConfig.aid].
     * Result it's sorted by length of [CardholderVerificationEMVClessConfig.aid] and reversed.
     * The configuration can be a default one (when only [KernelId] is specified), and exactly match
     * (when both [KernelId] and [Aid] are specified.
     *
     * @param aid Transaction AID
     * @param kernelId Transaction Kernel
     */
    fun getClessAidConfigsByAid(
        aid: Aid,
        kernelId: KernelId
    ): List<CardholderVerificationEMVClessConfig> {

        // A kernel with no entry yields an empty list rather than null.
        val clessAidConfigs =
            this.clessConfigs[kernelId] ?: return arrayListOf()

        // Keeps configs whose AID is a prefix of the transaction AID's hex string, longest first,
        // so the most specific match comes first. For example, with transaction AID A0000000041010
        // and configs A000000004 and A0000000041010, both match and the 14-character one is
        // returned ahead of the 10-character one.
        return clessAidConfigs.filter { cfg ->
            cfg.aid == aid.value.toHexString() ||
                    aid.value.toHexString().startsWith(cfg.aid)
        }.sortedByDescending { it.aid.length }
    }
}
