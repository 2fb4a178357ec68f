package com.alnolix.seafprintkit.types

object Constants {
    /**
     * The AIP is two bytes, so its bit-string form is 16 characters long.
     */
    const val APPLICATION_INTERCHANGE_PROFILE_BINARY_LENGTH = 0x10

    /**
     * Emv tag for IC card
     */
    // Application Interchange Profile
    const val EMV_TAG_IC_AIP = "82"

    // Length of issuer code table index field
    const val LENGTH_OF_ISSUER_CODE_TABLE_INDEX = 2

    const val ISSUER_CODE_TABLE_INDEX_01 = "1"

    const val DEFAULT_LONG_VALUE = 0L

    const val EMPTY_STR = ""

    const val ZERO_CHAR = '0'

    /**
     * Two-digit year and no separators, so the result is always six characters wide.
     */
    const val DATE_FORMAT_YYMMDD = "yyMMdd"
    const val TIME_FORMAT_HHMMSS = "HHmmss"

    /**
     * Two seconds, in milliseconds.
     */
    const val TIME_OUT_SCREEN_LOGON_SUCCESS = 2 * 1000L

    // QuickPass credit card application identifiers
    const val QUICK_PASS_CREDIT_CARD          = "A000000333010102"
    const val QUICK_PASS_QUASI_CREDIT_CARD    = "A000000333010103"


    const val MASTER_SUPPORT_CONTACTLESS_EMV_MODE = 0x01
    const val VISA_SUPPORT_CONTACTLESS_EMV_MODE = 0x00

    // --------------------------------------------------------------------------------------------
    // Default value
    // --------------------------------------------------------------------------------------------
    const val DEFAULT_INVOICE_NUMBER = 1
    /**
     * Negative, so it cannot be mistaken for DEFAULT_INVOICE_NUMBER or any positive invoice
     * number.
     */
    const val INVALID_INVOICE_NUMBER = -1
    const val DEFAULT_HOST_INDEX = 1L
    const val DEFAULT_BATCH_NUMBER_VALUE = 0L
    const val DEFAULT_AMOUNT_VALUE = 0L

    // PIN format
    const val FMT_PLAIN_TEXT: Byte = 0x00   // PIN Block With Plain Text
    const val FMT_ENCRYPTED_TEXT: Byte = 0x01   // PIN Block With Encrypted Text

    // Inner insert
    const val INNER_INSERT: Int = 0

    // Last attempt
    const val LAST_ATTEMPT_PIN_ENTRY: Int = 0x01

    // The number of PIN entries was limited
    const val PIN_ENTRY_LIMIT: Int = 0

    // --------------------------------------------------------------------------------------------
    // APDU Request Offline PIN Verification Constant
    // --------------------------------------------------------------------------------------------
    const val APDURET_OFFLINE_PIN_VERIFY: Byte = 0x00
    /**
     * 0x90 is above Byte's maximum of 127, so toByte() stores it as -112. With SW2 0x00 it forms
     * the 9000 success status word.
     */
    const val SW1_OFFLINE_PIN_VERIFY: Byte = 0x90.toByte()
    const val SW2_OFFLINE_PIN_VERIFY: Byte = 0x00

    // --------------------------------------------------------------------------------------------
    // String constant
    // --------------------------------------------------------------------------------------------
    const val EMPTY_STRING = ""
}
