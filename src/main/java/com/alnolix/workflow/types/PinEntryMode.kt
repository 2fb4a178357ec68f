/*
 * PIN entry capability; encoded() maps these to single digits 0, 1, 2.
 */
package com.alnolix.workflow.types

enum class PinEntryMode {
    UNKNOWN,
    PIN_CAN_BE_ENTERED,
    PIN_CANOT_BE_ENTERED
}
