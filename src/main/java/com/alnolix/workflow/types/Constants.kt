package com.alnolix.workflow.types

object Constants {

    const val EMPTY_STR = ""
    const val ZERO_CHAR = '0'
    /**
     * 0x90 is outside Byte's range of -128..127, so it needs toByte(). Together with SW2 it forms
     * the 90 00 status word for offline PIN verify.
     */
    const val SW1_OFFLINE_PIN_VERIFY: Byte = 0x90.toByte()
    const val SW2_OFFLINE_PIN_VERIFY: Byte = 0x00
    const val APDURET_OFFLINE_PIN_VERIFY: Byte = 0
    const val FMT_PLAIN_TEXT: Byte = 0
    const val FMT_ENCRYPTED_TEXT: Byte = 1
    const val PIN_ENTRY_LIMIT = 0
    const val LAST_ATTEMPT_PIN_ENTRY = 1

    const val TIME_OUT_SCREEN_LOGON_SUCCESS = 2000L

    const val INNER_INSERT = 0
    const val DEFAULT_LONG_VALUE = 0L

    /**
     * Master card support contactless EMV mode
     */
    const val MASTER_SUPPORT_CONTACTLESS_EMV_MODE = 1

    /**
     * VISA card support contactless EMV mode
     */
    const val VISA_SUPPORT_CONTACTLESS_EMV_MODE = 0

    /**
     * Application Interchange Profile Binary
    */
    const val APPLICATION_INTERCHANGE_PROFILE_BINARY_LENGTH = 16

   /**
    * Use in Issuer code table index
    */
    const val ISSUER_CODE_TABLE_INDEX_01 = "1"
    const val LENGTH_OF_ISSUER_CODE_TABLE_INDEX = 2

    /**
     * Quick pass
     */
    const val QUICK_PASS_CREDIT_CARD = "A000000333010102"
    const val QUICK_PASS_QUASI_CREDIT_CARD = "A000000333010103"

    /**
     * Date format
     */
    const val DATE_FORMAT_YYMMDD = "yyMMdd"
    /**
     * DateConverter.convertFormatDatetimeForBatchReview parses with these two patterns.
     */
    const val TIME_FORMAT_HHMMSS = "HHmmss"

    /**
     * This is the Application Interchange Profile tag. The AIP is two bytes, so its binary form is
     * 16 characters long.
     */
    const val EMV_TAG_IC_AIP = "82"
}
