package com.alnolix.workflow.paymentlauncher.steps.amountentry

/**
 * Output of the AmountEntry step, carrying the selected launcher option.
 */
public interface AmountEntryStepOutput {
    /**
     * Each implementation defaults this to the option matching its own type.
     */
    public val selectLauncherOption: SelectLauncherOption
}
