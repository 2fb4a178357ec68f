/*
 * Adapts the performCall SDK callback to a coroutine: the CallResult is logged and the suspended
 * caller is resumed with it as a BasicResult. A second invocation throws, since a Continuation
 * resumes only once.
 */
package com.alnolix

import com.alnolix.dxmobile.library.OpenPosClient
import com.alnolix.ingp.emv.LogUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * TemWorkflowPerformCallContinuation to update response of performCall SDK API to a coroutine
 */
internal class TemWorkflowPerformCallContinuation(
    private val continuation: Continuation<OpenPosClient.BasicResult>
) : (OpenPosClient.CallResult) -> Unit {
    override fun invoke(basicResult: OpenPosClient.CallResult) {
        LogUtils.d("#performCall basicResult $basicResult")
        continuation.resume(basicResult)
    }
}
