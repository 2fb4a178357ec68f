/*
 * Pairs a hostIndex (a Long) with a PIN key location value.
 */
package com.alnolix.workflow.transactionlogic.steps.cardholderverification

data class HostPinKeyLocation(
    val hostIndex: Long,
    val value: String
)
