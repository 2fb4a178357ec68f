package com.alnolix.ingp.uikit

/**
 * Enum that represents the card type
 */
enum class CardType {
    /** Card type VISA   */
    VISA,

    /** Card type MASTER   */
    MASTER,

    /** Card type JCB   */
    JCB,

    /** Card type NAPAS   */
    NAPAS,

    /** Card type UNIONPAY   */
    UNIONPAY,

    /** Card type AMEX   */
    AMEX,

    /** Card type DISCOVER   */
    DISCOVER,

    /** Any other card type */
    OTHER
}
