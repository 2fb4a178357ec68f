@file:JvmName("SelectLauncherOptionKt")

package com.alnolix.seafworkflow.paymentlauncher.steps.amountentry

/**
 * Convert a UI kit select launcher option to workflow representation.
 *
 * @property toWorkflowSelectLauncherOption UI kit select launcher option to workflow select launcher option.
 */
fun com.alnolix.seaf.uikit.type.SelectLauncherOption.toWorkflowSelectLauncherOption(): SelectLauncherOption {
    // Transaction, acquirer and download map to the names the app reads. With no else branch, a new UI kit option fails
    // compilation until it is mapped here.
    return when (this) {
        com.alnolix.seaf.uikit.type.SelectLauncherOption.TRANSACTION -> SelectLauncherOption.TERMINALID
        com.alnolix.seaf.uikit.type.SelectLauncherOption.ACQUIRER -> SelectLauncherOption.MERCHANT
        com.alnolix.seaf.uikit.type.SelectLauncherOption.DOWNLOAD_PARAM -> SelectLauncherOption.PARAMETER_APP
        com.alnolix.seaf.uikit.type.SelectLauncherOption.PAYMENT_SETTINGS -> SelectLauncherOption.PAYMENT_SETTINGS
    }
}
