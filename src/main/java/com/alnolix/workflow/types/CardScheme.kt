/*
 * Turns an EMV KernelId into a CardScheme. Each listed kernel maps to its shared singleton scheme
 * object. Any other kernel is wrapped in a new CustomScheme that keeps its id. The companion's
 * newInstance and the KernelId.toScheme extension hold the same mapping, so a kernel added to one
 * must be added to the other.
 */
package com.alnolix.workflow.types

import com.alnolix.ingp.emv.KernelId

sealed class CardScheme(val kernelId: KernelId) {
    companion object {
        val EMV_SCHEME = EmvScheme
        val VISA_SCHEME = VisaCheme
        val MASTER_SCHEME = MasterScheme
        val JCB_SCHEME = JcbScheme
        val CUP_SCHEME = CupScheme
        val AMEX_SCHEME = AmexScheme
        val DISCOVER_SCHEME = DiscoverScheme
        val PURE_SCHEME = PureScheme
        val MIR_SCHEME = MirScheme
        val RUPAY_SHEME = RupaySheme
        val NSICC_SCHEME = NsiccScheme

        /**
         * JvmStatic lets Java callers write CardScheme.newInstance(id) instead of going through
         * Companion.
         */
        @JvmStatic
        fun newInstance(kernelId: KernelId): CardScheme {
            return when (kernelId) {
                KernelId.EMV -> EMV_SCHEME
                KernelId.MASTER -> MASTER_SCHEME
                KernelId.VISA -> VISA_SCHEME
                KernelId.AMEX -> AMEX_SCHEME
                KernelId.JCB -> JCB_SCHEME
                KernelId.DISCOVER -> DISCOVER_SCHEME
                // The PBOC kernel is the only one that yields the CUP scheme.
                KernelId.PBOC -> CUP_SCHEME
                KernelId.PURE -> PURE_SCHEME
                KernelId.MIR -> MIR_SCHEME
                KernelId.RUPAY -> RUPAY_SHEME
                KernelId.NSICC -> NSICC_SCHEME
                else -> CustomScheme(kernelId)
            }
        }
    }
}

fun KernelId.toScheme(): CardScheme {
    return when (this) {
        KernelId.EMV -> EmvScheme
        KernelId.MASTER -> MasterScheme
        KernelId.VISA -> VisaCheme
        KernelId.AMEX -> AmexScheme
        KernelId.JCB -> JcbScheme
        KernelId.DISCOVER -> DiscoverScheme
        KernelId.PBOC -> CupScheme
        KernelId.PURE -> PureScheme
        KernelId.MIR -> MirScheme
        KernelId.RUPAY -> RupaySheme
        KernelId.NSICC -> NsiccScheme
        else -> CustomScheme(this)
    }
}
