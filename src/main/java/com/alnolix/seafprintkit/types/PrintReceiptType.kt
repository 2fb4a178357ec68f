package com.alnolix.seafprintkit.types

/** The seaf print kit shares the print kit's PrintReceiptType. */
typealias PrintReceiptType = com.alnolix.printkit.types.PrintReceiptType
