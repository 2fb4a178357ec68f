/*
 * Amount-entry step output whose only field, selectLauncherOption, defaults to PAYMENT_SETTINGS.
 */
package com.alnolix.seafworkflow.paymentlauncher.steps.amountentry

data class SelectPaymentSettingOutput(
    override val selectLauncherOption: SelectLauncherOption = SelectLauncherOption.PAYMENT_SETTINGS
) : AmountEntryStepOutput
