package com.alnolix.ingp.p2pe

/**
 * A sensitive card data item that can be put in an encrypted block (see [SensitiveData.itemForSde]).
 */
enum class SensitiveDataItem {
    TRACK1_MS,
    TRACK1_ICC,
    TRACK2_MS,
    TRACK2_ICC,
    TRACK3_MS,
    PAN_ICC,
    PAN_FROM_TRACK1_MS,
    PAN_FROM_TRACK2_MS,
    PAN_MANUAL,
    EXPIRY_DATE_ICC,
    EXPIRY_DATE_FROM_TRACK1_MS,
    EXPIRY_DATE_FROM_TRACK2_MS,
    EXPIRY_DATE_MANUAL,
    CHN_ICC,
    CHN_FROM_TRACK1_MS,
    CHN_MANUAL,
    CVV2_MANUAL,
    PAN_FROM_KERNEL
}
