package com.alnolix.seafprintkit.types

/** The seaf print kit shares the print kit's PrinterState. */
typealias PrinterState = com.alnolix.printkit.types.PrinterState
