package com.alnolix.seafworkflow.paymentlauncher.steps.amountentry

/**
 * A sealed interface abstracting all possible output of an amount entry step.
 *
 * Contains properties allowing to check which outcome has been selected.
 *
 * ```
 * val output : AmountEntryStepOutput = SelectAcquirerOutput(...)
 * ```
 *
 * @see SelectAcquirerOutput
 * @see SelectDownloadParamOutput
 */
sealed interface AmountEntryStepOutput {
    /**
     * Indicate the select launcher option selected by the user.
     */
    val selectLauncherOption: SelectLauncherOption
}
