/*
 * Bundles the card, amount and routing details for an EMV cardholder verification step into one
 * immutable value, whose generated equals and copy work field by field.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.emv

import com.alnolix.ingp.emv.CvmAction
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.iso7812.Pan
import com.alnolix.ingp.types.iso7816.Aid
import com.alnolix.seafworkflow.types.TransactionType
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.model.CardCaptureAcquirer
import com.alnolix.workflow.types.CardScheme
import com.alnolix.workflow.types.EntryMode

/**
 * Only the acquirer list has a default; omitting it gives null rather than an empty list, so "no
 * list given" stays distinct from "no acquirers".
 */
data class CardholderVerificationEMVInput(
    val entryMode: EntryMode,
    val aid: Aid,
    val firstCvmAction: CvmAction,
    val totalAmount: Amount,
    val transactionType: TransactionType,
    val cardScheme: CardScheme,
    val primaryAccountNumber: Pan,
    val hostIndex: Long,
    val filteredAcquirerList: List<CardCaptureAcquirer>? = null
)
