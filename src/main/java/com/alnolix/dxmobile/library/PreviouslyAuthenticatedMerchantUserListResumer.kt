/*
 * Bridges a callback delivering PpaasUniqueLoginDomain and String pairs to a suspended coroutine
 * by resuming it with that list.
 */
package com.alnolix.dxmobile.library

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumer for [getPreviouslyAuthenticatedMerchantUserList]
 */
internal class PreviouslyAuthenticatedMerchantUserListResumer(
    private val continuation: Continuation<List<Pair<PpaasUniqueLoginDomain, String>>>,
) : (List<Pair<PpaasUniqueLoginDomain, String>>) -> Unit {
    override fun invoke(it: List<Pair<PpaasUniqueLoginDomain, String>>) {
        // Resumes as a success; an empty list is passed on like any other.
        continuation.resume(it)
    }
}
