/*
 * Bridges the performInstall SDK callback into a coroutine. The InstallationResult is logged
 * together with its controlPackageName, then handed unchanged to the suspended caller through the
 * wrapped Continuation. Only one invocation is allowed, because resuming a Continuation again
 * throws.
 */
package com.alnolix

import com.alnolix.dxmobile.library.OpenPosClient
import com.alnolix.ingp.emv.LogUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * TemWorkflowPerformInstallContinuation to update response of performInstall SDK API to a coroutine
 */
internal class TemWorkflowPerformInstallContinuation(
    private val continuation: Continuation<OpenPosClient.InstallationResult>
) : (OpenPosClient.InstallationResult) -> Unit {
    override fun invoke(installationResult: OpenPosClient.InstallationResult) {
        LogUtils.d(
            "#performInstall installationResult ${installationResult.toString()}, " +
                    "controlPackageName ${installationResult.controlPackageName}"
        )
        continuation.resume(installationResult)
    }
}
