package com.alnolix.ingp.types.emv

/**
 * How the card data was entered (POS entry mode, coded by encoded() / toPosEntryMode()).
 */
enum class PosEntryMode {
    UNKNOWN,
    MANUAL,
    MAGSTRIPE_IGNORE_TRACK2,
    BARCODE,
    OCR,
    CHIP,
    KEY,
    CTLESS_EMV,
    FALLBACK_MANUAL,
    FALLBACK_MAGSTRIPE,
    MANUAL_ECOMMERCE,
    MAGSTRIPE
}
