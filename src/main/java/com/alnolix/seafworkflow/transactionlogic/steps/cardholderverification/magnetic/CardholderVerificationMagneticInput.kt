/*
 * Bundles the account number, host and currency indexes, amount, transaction type and entry mode
 * as one value.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.magnetic

import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.iso7812.Pan
import com.alnolix.seafworkflow.types.TransactionType
import com.alnolix.workflow.types.EntryMode

/**
 * As a data class, equality compares all six properties.
 */
data class CardholderVerificationMagneticInput (
        val primaryAccountNumber: Pan,
        val hostIndex: Long,
        val currencyIndex: Long,
        val totalAmount: Amount,
        val transactionType: TransactionType,
        val entryMode: EntryMode)
