package com.alnolix.ecrpayment.data

/**
 * Converts a brand name to CardBrands, falling back to OTHER_CREDIT_CARD for null or unknown names
 */
fun String?.convertErcCardBrands(): CardBrands {
    // valueOf needs the exact constant name, so case variants also fall back.
    return try {
        if (this == null) CardBrands.OTHER_CREDIT_CARD else CardBrands.valueOf(this)
    } catch (e: IllegalArgumentException) {
        CardBrands.OTHER_CREDIT_CARD
    }
}

/**
 * Card brand codes reported to the ECR in EcrTransactionResult.cardBrand.
 */
enum class CardBrands(val value: Long) {
    VISA(1),
    MASTERCARD(2),
    AMEX(3),
    JCB(4),
    DISCOVER(5),
    DINERS(6),
    CUP(7),
    MAESTRO(8),
    OTHER_CREDIT_CARD(99)
}
