package com.alnolix.workflow.paymentlauncher.steps.carddetection

/**
 * Each entry's ordinal becomes the Result.Error code in CardDetectionErrorOutput, so TIMEOUT is 0
 * and CANT_FOUND_ANY_SUPPORTED_ACQUIRER is 12. Add new entries at the end, because reordering or
 * removing one shifts every later code.
 */
enum class CardDetectionError {
    /**
     * Timeout error in card detection step
     * */
    TIMEOUT,

    /**
     * Retry needed in card detection step
     * */
    RETRY_NEEDED,

    /**
     * Card detection failed
     * */
    DETECTION_FAIL,

    /**
     * Forward needed in card detection step
     * */
    FORWARD_NEEDED,

    /**
     * Fallback needed in card detection step
     * */
    FALLBACK_NEEDED,

    /**
     * Card detection cancelled
     * */
    CANCEL_DETECTION,

    /**
     * Card detection cancelled manually
     * */
    CANCEL_MANUAL,

    /**
     * Going back from card detection step
     * */
    BACK,

    /**
     * Card is not supported within current acquirer(s)'s configurations
     * */
    UNSUPPORTED_CARD,

    /**
     * Fall forward needed in card detection step
     * */
    FALL_FORWARD_NEEDED,

    /**
     * Magnetic data could not be read
     * */
    CANT_READ_MAGNETIC_DATA,

    /**
     * Acquirer selection cancelled during card detection step
     * */
    CANCEL_SELECT_ACQUIRER,

    /**
     * No supported acquirer found for the card
     * */
    CANT_FOUND_ANY_SUPPORTED_ACQUIRER

}
