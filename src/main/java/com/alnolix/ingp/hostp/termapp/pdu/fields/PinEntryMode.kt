/*
 * Tells whether a PIN can be entered, for the POS entry mode.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

enum class PinEntryMode {
    UNKNOWN,
    PIN_CAN_BE_ENTERED,
    PIN_CANOT_BE_ENTERED
}
