package com.alnolix.seafworkflow.paymentlauncher.steps.enterEcoNetNumber.model

/**
 * Data class for the output of EnterEcoNetNumber step.
 */

data class EnterEcoNetNumberOutput(val ecoNetNumber: String)
