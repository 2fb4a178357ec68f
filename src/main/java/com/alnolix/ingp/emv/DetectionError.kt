package com.alnolix.ingp.emv

/**
 * Reason a card search failed.
 */
enum class DetectionError {
    SWIPE_FAIL,
    INSERT_FAIL,
    CLESS_FAIL,
    DOUBLE_CARD_IN_RANGE,
    UNKNOWN_ERROR,
    CANCELLED
}
