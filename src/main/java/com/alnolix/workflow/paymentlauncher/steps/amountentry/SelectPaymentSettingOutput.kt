/*
 * Signals that the payment settings option was chosen; it holds nothing but that tag.
 */
package com.alnolix.workflow.paymentlauncher.steps.amountentry

public data class SelectPaymentSettingOutput constructor(
    override val selectLauncherOption: SelectLauncherOption = SelectLauncherOption.PAYMENT_SETTINGS
) : AmountEntryStepOutput
