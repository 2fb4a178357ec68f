/*
 * Enumerates pin pad availability: working, malfunctioning or not found.
 */
package com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep

enum class PinPadStatus { OK, MALFUNCTION, NOT_FOUND, }
