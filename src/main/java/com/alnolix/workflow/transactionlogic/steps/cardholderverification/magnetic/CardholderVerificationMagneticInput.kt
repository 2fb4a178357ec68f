/*
 * Carries the card number, host and currency indices, total amount, transaction type and entry
 * mode that magnetic cardholder verification receives as input.
 */
package com.alnolix.workflow.transactionlogic.steps.cardholderverification.magnetic

import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.iso7812.Pan
import com.alnolix.workflow.types.EntryMode
import com.alnolix.workflow.types.TransactionType

public data class CardholderVerificationMagneticInput(
    val primaryAccountNumber: Pan,
    val hostIndex: Long,
    val currencyIndex: Long,
    val totalAmount: Amount,
    val transactionType: TransactionType,
    val entryMode: EntryMode
)
