package com.alnolix.seafworkflow.paymentlauncher.steps.amountentry

/**
 * Object used to construct an output of an Amount Entry step.
 * It is sent back with the completion callback.
 *
 * Use this object to specify transaction information :
 * * *selectLauncherOption* : Selected action by the user.
 *
 * ```
 * val output = SelectDownloadParamOutput(...)
 * ```
 *
 * @see AmountEntryStepOutput
 */
data class SelectDownloadParamOutput(
    override val selectLauncherOption: SelectLauncherOption = SelectLauncherOption.PARAMETER_APP
) : AmountEntryStepOutput
