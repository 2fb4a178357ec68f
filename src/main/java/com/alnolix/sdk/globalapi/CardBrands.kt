/*
 * Maps each card brand to a Long code, running without gaps from 0 to 13.
 */
package com.alnolix.sdk.globalapi

enum class CardBrands(val value: Long) {
    DEBIT(0),
    VISA(1),
    MASTERCARD(2),
    AMEX(3),
    DINERS_CLUB(4),
    DISCOVER(5),
    JCB(6),
    UNION_PAY(7),
    OTHER_CREDIT(8),
    GIFT(9),
    CASH(10),
    EBT_FOOD_STAMP(11),
    EBT_CASH_BENEFIT(12),
    PAYPAL(13),
}
