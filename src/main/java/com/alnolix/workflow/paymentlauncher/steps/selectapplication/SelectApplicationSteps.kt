/*
 * Chooses one transaction application for a PAN by passing the configured bin-range entries to the
 * getMatchApplicationsByPan extension. Whichever entry that call returns first is used, and an
 * empty result gives a null selection.
 */
package com.alnolix.workflow.paymentlauncher.steps.selectapplication

import com.alnolix.config.SelectApplicationConfig
import com.alnolix.config.getMatchApplicationsByPan

class SelectApplicationSteps(private val selectApplicationConfig: SelectApplicationConfig) {

    /**
     * toMutableList builds a new list, so the extension works on a copy and never on the config's
     * own list.
     */
    fun execute(input: SelectApplicationInput): SelectApplicationOutput {
        // get matching applications for the pan
        val selectedApplications = selectApplicationConfig
            .binRangeApplications.toMutableList()
            .getMatchApplicationsByPan(input.panNumber)

        // pick first from the selected applications
        val selectedApplication = selectedApplications.firstOrNull()

        return SelectApplicationOutput(selectedApplication = selectedApplication)
    }
}
