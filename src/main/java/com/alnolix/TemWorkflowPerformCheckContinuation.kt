/*
 * Bridges the performCheck SDK callback into a coroutine. When the SDK delivers a CheckingResult,
 * its application count, parameter count and update-available flag are logged. The suspended
 * caller is then resumed with that same result; a second invocation would throw, since a
 * Continuation resumes only once.
 */
package com.alnolix

import com.alnolix.dxmobile.library.OpenPosClient
import com.alnolix.ingp.emv.LogUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * TemWorkflowPerformCheckContinuation to update response of performCheck SDK API to a coroutine
 */
internal class TemWorkflowPerformCheckContinuation(
    private val continuation: Continuation<OpenPosClient.CheckingResult>
) : (OpenPosClient.CheckingResult) -> Unit {
    override fun invoke(checkResult: OpenPosClient.CheckingResult) {
        LogUtils.d("#performCheck checkResult applicationCount ${checkResult.applicationCount}")
        LogUtils.d("#performCheck checkResult parameterCount ${checkResult.parameterCount}")
        LogUtils.d("#performCheck checkResult ${checkResult.updateAvailable}")
        continuation.resume(checkResult)
    }
}
