package com.alnolix.ingp.hostp

/**
 * This is for elaborating the various entry modes.
 */
enum class EntryMode {
    /**
     * Constant order fixes ordinals; reordering changes any stored ordinal values.
     */
    MANUAL,
    INSERT,
    SWIPE,
    CLESS_MSD,
    FALLBACK,
    CLESS_EMV
}
