package com.alnolix.seafprintkit.model

/** The seaf print kit shares the print kit's PrintingOutput. */
typealias PrintingOutput = com.alnolix.printkit.model.PrintingOutput
