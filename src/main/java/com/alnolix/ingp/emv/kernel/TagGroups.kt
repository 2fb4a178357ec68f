package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.emv.KernelId

/**
 * List of tags for some function contexts.
 */
object TagGroups {

    /**
     * Tags needed on EMV initialisation.
     */
    val onInitEMV = listOf(
            "9F66","DF06","DF8124","DF8123","DF8126","DF4C","DF8142","DF918B03","DF918B02","DF7F"
    ).map { it.toLong(16) }

    /**
     * Mandatory tags on final select, per kernel.
     */
    val mandatoryOnFinalSelect = mapOf(
            KernelId.EMV to listOf("9F02","9A","9F21","9F41","9F35","9F33",
                    "9F40","9F1A","5F2A","9C","DF918104","DF91810C","DF91810D","DF91810E").map{it.toLong(16)},
            KernelId.EMVCTLess to emptyList<Long>(),
            KernelId.MASTER to listOf("9F35","9A","9F21","9F02","9F1A","5F2A","DF8124","DF8125").map{it.toLong(16)},
            KernelId.VISA to listOf("9F02","9A","9F21","9F1A","5F2A","9F66").map{it.toLong(16)},
            KernelId.AMEX to listOf("9F35","9F33","9F6D","9F6E","9F1A","5F2A","9C","9F02","9A","9F21").map{it.toLong(16)},
            KernelId.JCB to listOf("9F02","9C","9F35","DF918404","DF918408","9F1A","5F2A","5F36","9A","9F21").map{it.toLong(16)},
            KernelId.DISCOVER to listOf("9F02","9F35","9F33","9F1A","5F2A","9C","9A","9F21").map{it.toLong(16)},
            KernelId.PBOC to listOf("9F02","9A","9F21","9F41","5F2A","9C","9F66").map{it.toLong(16)},
            KernelId.PURE to listOf("9F02","9A","9F21","9F41","9F1A","5F2A","9C","9F09","DF918104","DF918B09").map{it.toLong(16)},
            KernelId.MIR to emptyList<Long>(),
            KernelId.RUPAY to emptyList<Long>(),
            KernelId.NSICC to emptyList<Long>()
    )
}
