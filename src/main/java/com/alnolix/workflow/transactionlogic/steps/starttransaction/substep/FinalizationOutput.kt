/*
 * Holds the result of finalization: card and transaction data taken from the EMV steps, plus the
 * acquirer index passed through. Nullable fields stay null when no value was read.
 */
package com.alnolix.workflow.transactionlogic.steps.starttransaction.substep

import com.alnolix.ingp.types.emv.Track2EquivalentData
import com.alnolix.ingp.types.iso7812.Pan

data class FinalizationOutput(
    val pan: Pan,
    val expiredDate: String,
    val transactionDate: String,
    val transactionTime: String,
    val cardHolderName: String?,
    val track2EquivalentData: Track2EquivalentData?,
    val panSequenceNumber: Int?,
    val selectedAcquirerIndex: Int?,
    val auc: ByteArray?,
    val aidExpiryDate: ByteArray?,
    val aidVersionNumber: Long?
)
