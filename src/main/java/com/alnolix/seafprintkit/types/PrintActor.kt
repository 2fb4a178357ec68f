package com.alnolix.seafprintkit.types

/** The seaf print kit shares the print kit's PrintActor. */
typealias PrintActor = com.alnolix.printkit.types.PrintActor
