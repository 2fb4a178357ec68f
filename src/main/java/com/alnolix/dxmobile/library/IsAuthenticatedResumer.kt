/*
 * Adapts a Boolean continuation to a (Boolean) -> Unit callback, so the callback's value becomes
 * the suspended call's result.
 */
package com.alnolix.dxmobile.library

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumer for [isAuthenticated]
 */
internal class IsAuthenticatedResumer(
    private val continuation: Continuation<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        continuation.resume(it)
    }
}
