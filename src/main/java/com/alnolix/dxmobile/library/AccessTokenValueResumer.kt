/*
 * Wraps a String continuation as a (String) -> Unit function, so a callback's value resumes the
 * suspended caller.
 */
package com.alnolix.dxmobile.library

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumer for [getAccessTokenValue]
 */
internal class AccessTokenValueResumer(
    private val continuation: Continuation<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        continuation.resume(it)
    }
}
