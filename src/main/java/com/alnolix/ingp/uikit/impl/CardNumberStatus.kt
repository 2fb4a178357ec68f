/*
 * Three possible results of checking a card number.
 */
package com.alnolix.ingp.uikit.impl

enum class CardNumberStatus {
    VALID, INVALID, CARD_NOT_SUPPORTED
}
