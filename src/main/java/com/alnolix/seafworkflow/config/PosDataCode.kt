/*
 * Each enum below is one position of the POS data code, and a constant's data is the text written
 * at that position. Most data strings are one character. TerminalType's "01" is two. Enums with a
 * single constant, such as IsCardPresent or TerminalOperator, leave that position with only one
 * possible value. A character's meaning depends on its position: ICC is "5" as a card data input
 * capability but "3" as a card data output capability.
 */
package com.alnolix.seafworkflow.config

// Positions of the POS data code (ISO 8583 field 22 style) that the host transaction preparation
// builds; data is the character each value puts at its position.

enum class CardDataInputCapability(val data: String) {
    UNKNOWN("0"),
    MANUAL_NO_TERMINAL("1"),
    MAGNETIC_SWIPE_CARD("2"),
    BARCODE("3"),
    OCR("4"),
    ICC("5"),
    KEY_ENTERED("6"),
    CONTACTLESS_ICC("A"),
    CONTACTLESS_MAGNETIC_STRIPE("B"),
}

enum class CardholderAuthenticationCapability(val data: String) {
    NO_ELECTRIC_AUTHENTICATION("0"),
    PIN("1"),
    ELECTRONIC_SIGNATURE_ANALYSIS("2"),
    BIOMETRICS("3"),
    BIOGRAPHIC("4"),
    ELECTRONIC_AUTHENTICATION_INOPERATIVE("5"),
    OTHER("6"),
}

enum class CardCaptureCapability(val data: String) {
    NONE("0"),
    CAPTURE("1"),
}

enum class OperatingEnvironment(val data: String) {
    NO_TERMINAL("0"),
    ON_PERMISES_CARD_ACCEPTOR_ATTENDED("1"),
    ON_PERMISES_CARD_ACCEPTOR_UNATTENDED("2"),
    OFF_PERMISES_CARD_ACCEPTOR_ATTENDED("3"),
    OFF_PERMISES_CARD_ACCEPTOR_UNATTENDED("4"),
    ON_PERMISES_CARDHOLDER_ATTENDED("5"),
}

enum class IsCardHolderPresent(val data: String) {
    CARDHOLDER_PRESENT("0"),
}

enum class IsCardPresent(val data: String) {
    CARD_PRESENT("1"),
}

/**
 * These characters match the input capability ones for the same media (magnetic stripe "2", ICC
 * "5", key entered "6", contactless "A" and "B"), so the capability and the mode actually used
 * read alike.
 */
enum class ActualCardInputMode(val data: String) {
    MAGNETIC_STRIPE_READ("2"),
    ICC("5"),
    KEY_ENTERED("6"),
    CONTACTLESS_ICC("A"),
    CONTACTLESS_MAGNETIC_STRIPE("B"),
}

enum class ActualCardAuthenticationMethod(val data: String) {
    PIN("1"),
}

enum class CardholderAuthenticationEntity(val data: String) {
    NOT_AUTHENTICATED("0"),
}

enum class CardDataOutputCapability(val data: String) {
    UNKNOWN("0"),
    NONE("1"),
    MAGNETIC_STRIPE_WRITE("2"),
    ICC("3"),
}

enum class TerminalOutputCapability(val data: String) {
    UNKNOWN("0"),
    NONE("1"),
    PRINTING("2"),
    DISPLAY("3"),
    PRINTING_AND_DISPLAY("4"),
}

/**
 * Counts from ten up run on in hex-style letters to keep one character: TEN is "A" and TWELVE is
 * "C".
 */
enum class PinCaptureCapability(val data: String) {
    NO_PIN_CAPABILITY("0"),
    PIN_CAPABILITY_UNKNOWN("1"),
    FOUR("4"),
    FIVE("5"),
    SIX("6"),
    SEVEN("7"),
    EIGHT("8"),
    NINE("9"),
    TEN("A"),
    ELEVEN("B"),
    TWELVE("C"),
}

enum class TerminalOperator(val data: String) {
    CARD_ACCEPTOR_OPERATED("1"),
}

/**
 * This is the only position here whose data is two characters, so whatever builds the code must
 * allow for that extra width.
 */
enum class TerminalType(val data: String) {
    POS_TERMINAL("01"),
}
