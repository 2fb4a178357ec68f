package com.alnolix.workflow.paymentlauncher.steps.carddetection.model

/**
 * Records how the card reached the terminal, one value per entry channel.
 */
enum class DetectionMethod {
    /**
     * When the card is detected via an NFC session.
     */
    CONTACTLESS,

    /**
     * When the card is detected by the smart card reader.
     */
    CHIP,

    /**
     * When the card is detected via a MSR-ready reader.
     */
    MAGSTRIPE,

    /**
     * When the card is manually entered.
     */
    MANUAL,

    /**
     * When the card is detected via a peripheral device.
     */
    DEVICE
}
