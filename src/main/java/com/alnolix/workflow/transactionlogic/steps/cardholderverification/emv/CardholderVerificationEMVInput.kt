package com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv

import com.alnolix.ingp.emv.CvmAction
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.iso7812.Pan
import com.alnolix.ingp.types.iso7816.Aid
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.model.CardCaptureAcquirer
import com.alnolix.workflow.types.CardScheme
import com.alnolix.workflow.types.EntryMode
import com.alnolix.workflow.types.TransactionType

/**
 * Input for the cardholder verification step (EMV).
 *
 * @property entryMode The [EntryMode] used.
 * @property aid The Application ID (AID) used.
 * @property firstCvmAction The first action of the CVM list.
 * @property totalAmount The total amount.
 * @property transactionType The [type of transaction][TransactionType].
 * @property cardScheme The selected [CardScheme].
 * @property primaryAccountNumber The primary account number data.
 * @property hostIndex The host index.
 * @property filteredAcquirerList The filtered list of acquirers.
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
