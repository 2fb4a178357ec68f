/*
 * Printer failure kinds, each holding a distinct negative Long code from -1000200 to -1000205.
 */
package com.alnolix.sdk.globalapi

public enum class PrinterErrors(
    public val value: Long,
) {
    NO_PRINTER(-1000200L),
    WRONG_PARAMETER(-1000201L),
    NO_PAPER(-1000202L),
    PRINTER_NOT_AVAILABLE(-1000203L),
    MISSING_PARAMETER(-1000204L),
    PRINTING_ERROR(-1000205L),
}
