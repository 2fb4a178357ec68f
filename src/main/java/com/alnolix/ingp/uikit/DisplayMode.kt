package com.alnolix.ingp.uikit

/**
 * How the screens are drawn: the standard styles or the larger visually impaired ones.
 */
enum class DisplayMode {
    STANDARD,
    VISUALLY_IMPAIRED
}
