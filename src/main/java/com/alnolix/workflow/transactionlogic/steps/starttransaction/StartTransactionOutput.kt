/*
 * Bundles card and transaction values read at transaction start, such as the PAN, dates, optional
 * track 2 and AID data, and the first EMV cardholder verification action, into one immutable
 * result.
 */
package com.alnolix.workflow.transactionlogic.steps.starttransaction

import com.alnolix.ingp.emv.CvmAction
import com.alnolix.ingp.types.emv.Track2EquivalentData
import com.alnolix.ingp.types.iso7812.Pan

/**
 * As a data class, equals and hashCode compare the ByteArray fields by reference rather than
 * content; selectedAcquirerIndex defaults to null when omitted.
 */
data class StartTransactionOutput(
    val pan: Pan,
    val expiredDate: String,
    val transactionDate: String,
    val transactionTime: String,
    val cardHolderName: String?,
    val track2EquivalentData: Track2EquivalentData?,
    val panSequenceNumber: Int?,
    val firstCvmAction: CvmAction,
    val selectedAcquirerIndex: Int? = null,
    val auc: ByteArray?,
    val aidExpiryDate: ByteArray?,
    val aidVersionNumber: Long?
)
