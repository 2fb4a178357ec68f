/*
 * Exposes a Boolean continuation as a (Boolean) -> Unit callback that resumes it with the received
 * value.
 */
package com.alnolix.dxmobile.library

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumer for [logout]
 */
internal class LogoutResumer(
    private val continuation: Continuation<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        continuation.resume(it)
    }
}
