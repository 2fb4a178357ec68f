/*
 * Pairs names with numeric EMV tag values, which SensitiveData uses as keys into its emvTag map.
 */
package com.alnolix.ingp.p2pe

internal enum class SensitiveEmvTag(val tag: Long) {

    TAG_5F21(0x5F21L),
    TAG_56(0x56L),

    EMV_TRACK_2_EQU_DATA(0x57L),
    TAG_5F22(0x5F22L),
    TAG_9F68(0x9F68L),

    EMV_APPLI_PAN(0x5AL),
    EMV_CARDHOLDER_NAME(0x5F20L),
    EMV_CARDHOLDER_NAME_EXTENDED(0x9F0BL),

    EMV_TRACK_1_DISCRET_DATA(0x9F1FL),
    TAG_DF812A(0xDF812AL),
    EMV_TRACK_2_DISCRET_DATA(0x9F20L),
    TAG_DF812B(0xDF812BL)

}
