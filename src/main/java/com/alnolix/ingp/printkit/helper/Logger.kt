package com.alnolix.ingp.printkit.helper

/** The print kit logs through the same logger as the seaf ui kit. */
typealias Logger = com.alnolix.seaf.uikit.Logger
