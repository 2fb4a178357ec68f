/*
 * Turns a String continuation into a (String) -> Unit callback that resumes the waiting coroutine.
 */
package com.alnolix.dxmobile.library

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumer for [getDeviceId]
 */
internal class DeviceIdResumer(
    private val continuation: Continuation<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        // Resumes only with a success value; this path cannot pass an exception to the caller.
        continuation.resume(it)
    }
}
