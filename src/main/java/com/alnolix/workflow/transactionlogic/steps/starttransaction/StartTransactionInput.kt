package com.alnolix.workflow.transactionlogic.steps.starttransaction

import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.iso7812.Pan
import com.alnolix.ingp.types.iso7816.Aid
import com.alnolix.workflow.types.CardScheme
import com.alnolix.workflow.types.EntryMode
import com.alnolix.workflow.types.TransactionType

/**
 * [StartTransactionInput] data class represent input info for start normal transaction step
 */
data class StartTransactionInput(
    val indexOfSelectedCurrency: Int,
    val emvAmount: Amount,
    val transactionType: TransactionType,
    val applicationIdentifier: Aid? = null,
    val entryMode: EntryMode,
    val hostIndex: Int,
    val transactionSequenceCounter: Int? = null,
    val cvv: String? = null,
    val expiredDate: String? = null,
    val pan: Pan? = null,
    val acquirerIndexList: List<Int>,
    val cardScheme: CardScheme,
    val isForceOnline: Boolean,
)
