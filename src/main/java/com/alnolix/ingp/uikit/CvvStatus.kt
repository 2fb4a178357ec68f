package com.alnolix.ingp.uikit

/**
 * Whether a card scheme has a CVV to prompt for, and whether the prompt may be bypassed.
 */
enum class CvvStatus {
    NO_CVV,
    CVV_PROMPT_AND_NO_BYPASS,
    CVV_PROMPT_AND_ALLOW_BYPASS
}
