package com.alnolix

import com.alnolix.dxmobile.library.OpenPosClient
import com.alnolix.ingp.emv.LogUtils
import com.alnolix.ingp.uikit.UiKit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.suspendCoroutine

/**
 * Terminal update through the terminal manager app: a call to the estate server (which downloads
 * what it offers), a check of what was downloaded and, when an update is there, its installation.
 * While it runs, the merchant progress screen is shown when [showProgress] is set.
 */
class TerminalUpdateWorkflow(
    private val uiKit: UiKit,
    private val coroutineScope: CoroutineScope,
    private val showProgress: Boolean,
    private val openPosClient: OpenPosClient
) {

    enum class OutputStatus(val value: Int) {
        FAILED(-1),
        NO_UPDATE(0),
        RESTART_REQUIRED(1)
    }

    /**
     * Returns the [OutputStatus] value: RESTART_REQUIRED once applications or parameters were
     * installed.
     */
    suspend fun execute(): Int {
        val progressJob = if (showProgress) {
            coroutineScope.launch { uiKit.merchantFunctionUiKit.performCheckTemJob() }
        } else null
        try {
            val callResult = suspendCoroutine<OpenPosClient.BasicResult> { continuation ->
                openPosClient.call(null, TemWorkflowPerformCallContinuation(continuation))
            }
            if (!callResult.status) return OutputStatus.FAILED.value

            val checkResult = suspendCoroutine<OpenPosClient.CheckingResult> { continuation ->
                openPosClient.check(TemWorkflowPerformCheckContinuation(continuation))
            }
            if (!checkResult.status) return OutputStatus.FAILED.value
            if (!checkResult.updateAvailable) return OutputStatus.NO_UPDATE.value

            val installationResult = suspendCoroutine<OpenPosClient.InstallationResult> { continuation ->
                openPosClient.install(TemWorkflowPerformInstallContinuation(continuation))
            }
            LogUtils.d("#terminalUpdate installation ${installationResult.status}")
            return if (installationResult.status) OutputStatus.RESTART_REQUIRED.value else OutputStatus.FAILED.value
        } finally {
            progressJob?.cancel()
        }
    }
}
