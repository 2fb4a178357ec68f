package com.alnolix.seafprintkit.implementation

/** The seaf print kit prints transactions through the transaction print kit of ingp.printkit. */
typealias TransactionPrintKitImpl = com.alnolix.ingp.printkit.implementation.TransactionPrintKitImpl
