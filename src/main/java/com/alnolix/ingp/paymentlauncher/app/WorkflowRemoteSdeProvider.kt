/*
 * Lets the workflow engine open and close SDE transactions through the main activity; closing does
 * nothing when the activity has no provider.
 */
package com.alnolix.ingp.paymentlauncher.app

import com.alnolix.workflow.remote.RemoteSdeProvider

/**
 * SDE Provider used by the workflow engine.
 */
class WorkflowRemoteSdeProvider (private val activity: MainActivity) : RemoteSdeProvider {

    override fun closeProvider() {
        activity.remoteSdeProvider?.endTransaction()
    }

    override fun openProvider() {
        activity.sdeStartTransaction()
    }
}
