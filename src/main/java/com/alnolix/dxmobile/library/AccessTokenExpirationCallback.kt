/*
 * Adapts a coroutine continuation into a Long callback that resumes it successfully with the
 * received value.
 */
package com.alnolix.dxmobile.library

import kotlin.coroutines.Continuation

internal class AccessTokenExpirationCallback(val continuation: Continuation<Long>) :
    (Long) -> Unit {
    override fun invoke(it: Long) {
        continuation.resumeWith(Result.success(it))
    }

}
