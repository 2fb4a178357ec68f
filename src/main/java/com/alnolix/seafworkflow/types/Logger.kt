package com.alnolix.seafworkflow.types

/** The seaf workflow logs through the same logger as the seaf ui kit. */
typealias Logger = com.alnolix.seaf.uikit.Logger
