/*
 * Carries the PAN string that application selection matches against configured ranges.
 */
package com.alnolix.workflow.paymentlauncher.steps.selectapplication

data class SelectApplicationInput(val panNumber: String)
