/*
 * Carries the completion step's inputs as one value: the transaction and host index, online and
 * offline outcome flags, optional issuer script byte lists and card context. Only
 * isUnableToGoOnline, hostIndex, transaction and isOnlineAuthorisationRequested lack defaults, so
 * callers must supply them.
 */
package com.alnolix.workflow.transactionlogic.steps.completion

import com.alnolix.ingp.emv.CvmAction
import com.alnolix.ingp.hostp.EntryMode
import com.alnolix.ingp.hostp.Transaction

data class CompletionInput(
    val isUnableToGoOnline: Boolean,
    val hostIndex: Int,
    val transaction: Transaction,
    val issuerScriptsBefore: MutableList<ByteArray>? = null,
    val issuerScriptsAfter: MutableList<ByteArray>? = null,
    val isOfflineApproved: Boolean = false,
    val isDeniedByCardAnalysis: Boolean = false,
    val isUnableReceivedResponse: Boolean = false,

    val entryMode: EntryMode? = null,
    val cvmAction: CvmAction? = null,
    val appPreferredName: String? = null,
    val isVerifyPin: Boolean = false,
    val isOnlineAuthorisationRequested: Boolean
)
