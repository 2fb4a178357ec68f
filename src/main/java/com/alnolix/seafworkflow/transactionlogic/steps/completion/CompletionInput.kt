/*
 * Bundles, in one immutable-by-default record, what a completion step receives: a host index, the
 * transaction, issuer scripts split around the AC, outcome flags, and card and CVM details.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.completion

import com.alnolix.ingp.emv.CvmAction
import com.alnolix.ingp.hostp.EntryMode
import com.alnolix.ingp.hostp.Transaction
import com.alnolix.workflow.types.CardActionAnalysis

/**
 * Callers must pass isUnableToGoOnline, hostIndex, transaction and isOnlineAuthorisationRequested;
 * only cardActionAnalysis is a var, so it can be set after construction; equality compares script
 * ByteArrays by reference.
 */
data class CompletionInput (
    val isUnableToGoOnline: Boolean,
    val hostIndex: Int,
    val transaction: Transaction,

    /**
     * Scripts sent before the AC
     */
    val issuerScriptsBefore: List<ByteArray>? = null,
    /**
     * Scripts sent after the AC
     */
    val issuerScriptsAfter: List<ByteArray>? = null,

    val isOfflineApproved: Boolean = false,

    val isDeniedByCardAnalysis: Boolean = false,

    val isUnableReceivedResponse: Boolean = false,

    val entryMode: EntryMode? = null,

    val cvmAction: CvmAction? = null,

    val appPreferredName: String? = null,

    val isVerifyPin: Boolean = false,

    val isOnlineAuthorisationRequested: Boolean,

    var cardActionAnalysis: CardActionAnalysis? = null,
    val msisdn: String? = null
)
