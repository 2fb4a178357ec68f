/*
 * Turns a Boolean continuation into a (Boolean) -> Unit callback that resumes the suspended caller
 * with its value.
 */
package com.alnolix.dxmobile.library

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumer for [startAuthenticationProcessByPassword]
 */
internal class StartAuthenticationProcessByPasswordResumer(
    private val continuation: Continuation<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        // Only a success result is possible here, so no exception reaches the caller.
        continuation.resume(it)
    }
}
