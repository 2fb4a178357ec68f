/*
 * Lists the printer fault kinds as plain enum constants, with no fields or behaviour attached to
 * any of them.
 */
package com.alnolix.ingp.uikit

/**
 * Errors reported by the printer.
 */
enum class PrinterError {
    /**
     * Declaration order sets each constant's ordinal, so inserting or reordering entries changes
     * ordinal values.
     */
    BM_BLACK_SIGNAL,
    BUFFER_OVERFLOW,
    PRINTER_BUSY,
    COMMUNICATION_FAIL,
    WRONG_CUTTER_POSITION,
    WRONG_BATTERY_PLACE,
    LIFT_HEAT,
    LOW_TEMP,
    LOW_VOL,
    MOTOR_ERROR,
    NO_BLACK_MARK,
    NOT_INIT,
    OVERHEAT,
    NO_PAPER,
    PAPER_RENDERING,
    PAPER_JAM,
    PARAMETER_ERROR,
    PENO_FOUND,
    POWER_SOURCE_OPEN,
    OTHER,
    PRINT_FAILED
}
