/*
 * Wraps a String continuation in a (String) -> Unit callback that resumes it with the passed
 * value.
 */
package com.alnolix.dxmobile.library

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumer for [getPpaasBaseUri]
 */
internal class PpaasBaseUriResumer(
    private val continuation: Continuation<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        continuation.resume(it)
    }
}
