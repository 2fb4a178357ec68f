/*
 * Converts KernelId values to and from the USDK numeric kernel IDs using one mapping written
 * twice, so both functions must be edited together. Decoding any byte outside the table yields
 * EMV, so an unknown kernel comes back as EMV.
 */
package com.alnolix.ingp.emv

internal fun KernelId.toUsdkKernelId(): Int{
        return when(this){
            KernelId.EMV -> 0x00
            KernelId.EMVCTLess -> 0x01
            KernelId.MASTER -> 0x02
            KernelId.VISA -> 0x03
            KernelId.AMEX -> 0x04
            KernelId.JCB -> 0x05
            KernelId.DISCOVER -> 0x06
            KernelId.PBOC -> 0x07
            KernelId.PURE -> 0x0B
            KernelId.MIR -> 0x0C
            KernelId.RUPAY -> 0x0D
            KernelId.NSICC -> 0xDA
        }
    }
/**
 * 0xDA is checked first because as a signed byte it widens to -38, which the positive when
 * branches would never match.
 */
internal fun Byte.toKernelId() : KernelId =
        if (this == 0xDA.toByte()) KernelId.NSICC  else
            when(this.toInt()){
                0x00 -> KernelId.EMV
                0x01 -> KernelId.EMVCTLess
                0x02 -> KernelId.MASTER
                0x03 -> KernelId.VISA
                0x04 -> KernelId.AMEX
                0x05 -> KernelId.JCB
                0x06 -> KernelId.DISCOVER
                0x07 -> KernelId.PBOC
                0x0B -> KernelId.PURE
                0x0C -> KernelId.MIR
                0x0D -> KernelId.RUPAY
                else -> KernelId.EMV
            }
