package com.alnolix.workflow.types

/** The workflow logs through the same logger as the seaf ui kit. */
typealias Logger = com.alnolix.seaf.uikit.Logger
