/*
 * Maps card types to Long codes; LTM_CARD jumps to 13 after EBT's 4.
 */
package com.alnolix.sdk.globalapi

enum class CardTypes(val value: Long) {
    ALL_CARD_TYPES(0),
    DEBIT(1),
    CREDIT(2),
    GIFT(3),
    EBT(4),
    LTM_CARD(13),
}
