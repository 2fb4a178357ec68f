package com.alnolix.workflow.paymentlauncher.steps.cardcapture.io

import com.alnolix.ingp.emv.CardApplication
import com.alnolix.ingp.emv.ClessCardType
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.iso7816.Aid
import com.alnolix.workflow.types.EntryMode
import com.alnolix.workflow.types.TransactionType

/**
 *  Input data required for the card capture step.
 */
public data class CardCaptureInput(
    val totalAmount: Amount,
    val entryMode: EntryMode,
    val transactionType: TransactionType,
    val acquirerIndexList: List<Int>,
    val clessCardType: ClessCardType? = null,
    val isAidBlocked: Boolean = false,
    val remainCardApplicationList: List<CardApplication> = emptyList(),
    val voidTransactionRemoveAidList: List<Aid>? = null
)
