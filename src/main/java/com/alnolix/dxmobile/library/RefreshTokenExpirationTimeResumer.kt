/*
 * Adapts a Long continuation to a (Long) -> Unit callback that resumes the suspended caller with
 * the received Long.
 */
package com.alnolix.dxmobile.library

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumer for [getRefreshTokenExpirationTime]
 */
internal class RefreshTokenExpirationTimeResumer(
    private val continuation: Continuation<Long>,
) : (Long) -> Unit {
    override fun invoke(it: Long) {
        continuation.resume(it)
    }
}
