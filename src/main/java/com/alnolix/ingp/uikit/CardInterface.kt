package com.alnolix.ingp.uikit

/**
 * Enum that represents how the card was read by the POS device
 */
enum class CardInterface {
    /** Neither swiped nor inserted: contactless read */
    CONTACTLESS,

    /** Chip card inserted   */
    CHIP,

    /** Magstripe card swiped   */
    MAGSTRIPE,

    /** Internal reader of the device   */
    DEVICE,

    /** Manually entered */
    MANUAL
}
