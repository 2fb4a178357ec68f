/*
 * Maps the UI kit launcher option onto the workflow enum, value by value, by name.
 */
@file:JvmName("SelectLauncherOptionKt")

package com.alnolix.workflow.paymentlauncher.steps.amountentry

import com.alnolix.ingp.uikit.SelectLauncherOption as UiSelectLauncherOption

/**
 * Maps the UI kit launcher option to the workflow [SelectLauncherOption].
 */
public fun UiSelectLauncherOption.toWorkflowSelectLauncherOption(): SelectLauncherOption {
    // This returned when has no else, so each new UI option must get a branch here before it
    // compiles.
    return when (this) {
        UiSelectLauncherOption.TRANSACTION -> SelectLauncherOption.TRANSACTION
        UiSelectLauncherOption.ACQUIRER -> SelectLauncherOption.ACQUIRER
        UiSelectLauncherOption.PAYMENT_SETTINGS -> SelectLauncherOption.PAYMENT_SETTINGS
    }
}
