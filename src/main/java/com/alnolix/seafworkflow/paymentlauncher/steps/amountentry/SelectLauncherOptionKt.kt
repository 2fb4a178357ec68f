@file:JvmName("SelectLauncherOptionKt")

package com.alnolix.seafworkflow.paymentlauncher.steps.amountentry

/**
 * Convert a UI kit select launcher option to workflow representation.
 *
 * @property toWorkflowSelectLauncherOption UI kit select launcher option to workflow select launcher option.
 */
fun com.alnolix.seaf.uikit.type.SelectLauncherOption.toWorkflowSelectLauncherOption(): SelectLauncherOption {
    // Each option maps to the same name. With no else branch, a new UI kit option fails
    // compilation until it is mapped here.
    return when (this) {
        com.alnolix.seaf.uikit.type.SelectLauncherOption.TRANSACTION -> SelectLauncherOption.TRANSACTION
        com.alnolix.seaf.uikit.type.SelectLauncherOption.ACQUIRER -> SelectLauncherOption.ACQUIRER
        com.alnolix.seaf.uikit.type.SelectLauncherOption.DOWNLOAD_PARAM -> SelectLauncherOption.DOWNLOAD_PARAM
        com.alnolix.seaf.uikit.type.SelectLauncherOption.PAYMENT_SETTINGS -> SelectLauncherOption.PAYMENT_SETTINGS
    }
}
