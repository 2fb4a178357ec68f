package com.alnolix.printkit.config

/**
 * Class representing a card printing configuration. A CardPrintingConfig is defined by a host index,
 * an issuer index, a low prefix and a high prefix to target a card labelled by its card type.
 *
 * @property hostIndex The host index of the card.
 * @property issuerIndex The issuer index of the card.
 * @property lowPrefix The minimum range value targeting this card.
 * @property highPrefix The maximum range value targeting this card.
 * @property cardType The current card type.
 */
data class CardPrintingConfig(
    val hostIndex: Long?,
    val issuerIndex: Long?,
    val lowPrefix: String?,
    val highPrefix: String?,
    val cardType: String
)
