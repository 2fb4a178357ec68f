/*
 * Lists the outcomes a printing operation can report: SUCCESS, then error values for printer
 * conditions, a service crash and a request exception, ending with UNKNOWN_ERROR.
 */
package com.alnolix.printkit.types

/**
 * This enum lists all the possible outcomes to printing operations
 */
enum class PrinterState {
    /**
     * Declaration order fixes each constant's ordinal, so inserting or reordering values changes
     * ordinal results for every constant after the change.
     */
    SUCCESS,
    ERROR_PRINTER_NOT_INIT,
    ERROR_PRINTER_PARAM,
    ERROR_PRINTER_BMBLACK,
    ERROR_PRINTER_BUFOVERFLOW,
    ERROR_PRINTER_BUSY,
    ERROR_PRINTER_COMMERR,
    ERROR_PRINTER_CUTPOSITIONERR,
    ERROR_PRINTER_HARDERR,
    ERROR_PRINTER_WORKON,
    ERROR_PRINTER_CANNOT_EXECUTABLE,
    ERROR_PRINTER_INTERRUPTED,
    ERROR_PRINTER_HANDLE_INVALID,
    ERROR_PRINTER_LOWVOL,
    ERROR_PRINTER_MOTORERR,
    ERROR_PRINTER_NOBM,
    ERROR_SERVICE_CRASH,
    ERROR_REQUEST_EXCEPTION,
    ERROR_PRINTER_OVERHEAT,
    ERROR_PRINTER_LOWTEMP,
    ERROR_PRINTER_PAPERENDED,
    ERROR_PRINTER_PAPERENDING,
    ERROR_PRINTER_PAPERJAM,
    ERROR_PRINTER_PENOFOUND,
    ERROR_PRINTER_LIFTHEAD,
    UNKNOWN_ERROR
}
