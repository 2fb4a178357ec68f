package com.alnolix.seafworkflow.paymentlauncher.steps.cardcapture.io

import com.alnolix.ingp.emv.CardApplication
import com.alnolix.ingp.emv.ClessCardType
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.iso7816.Aid
import com.alnolix.seafworkflow.types.TransactionType
import com.alnolix.workflow.types.EntryMode

/**
 * Input data model for Card Capture Flow to run
 * @property totalAmount - the transaction amount
 * @property entryMode - entry mode of the card
 * @property transactionType - transaction type, e.g. VOID
 * @property acquirerIndexList - index list of acquirers
 * @property clessCardType - contactless card type
 * @property isAidBlocked - If the AID is blocked for card.
 * @property remainCardApplicationList - The remaining card applications.
 * @property voidTransactionRemoveAidList - AIDs to remove for void transactions
 */
data class CardCaptureInput(
    val totalAmount: Amount,
    val entryMode: EntryMode,
    val transactionType: TransactionType,
    val acquirerIndexList: List<Int>,
    val clessCardType: ClessCardType? = null,
    val isAidBlocked: Boolean = false,
    val remainCardApplicationList: List<CardApplication> = emptyList(),
    val voidTransactionRemoveAidList: List<Aid>? = null
)
