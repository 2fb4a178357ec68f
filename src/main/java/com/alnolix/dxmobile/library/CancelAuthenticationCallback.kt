/*
 * Adapts a coroutine continuation into a Boolean callback that resumes it successfully with the
 * received result.
 */
package com.alnolix.dxmobile.library

import kotlin.coroutines.Continuation

internal class CancelAuthenticationCallback(val continuation: Continuation<Boolean>) :
    (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        continuation.resumeWith(Result.success(it))
    }
}
