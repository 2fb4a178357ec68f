/*
 * Holds a numeric id, a name and a package name for one app.
 */
package com.alnolix.workflow.paymentlauncher.steps.amountentry.entity

data class AmountEntryAppConfig(
    val id: Long,
    val name: String,
    val packageName: String,
)
