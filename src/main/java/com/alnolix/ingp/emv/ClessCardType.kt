package com.alnolix.ingp.emv

/**
 * Type of a detected contactless card.
 */
enum class ClessCardType {
    S50,
    S70,
    PRO,
    PRO_S50,
    PRO_S70,
    CPU
}
