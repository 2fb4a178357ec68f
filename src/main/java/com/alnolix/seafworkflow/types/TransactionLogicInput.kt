/*
 * Groups merchant, amount, card, entry-mode and EMV application data into one immutable value,
 * where only merchantId is non-nullable.
 */
package com.alnolix.seafworkflow.types

import com.alnolix.ingp.emv.CvmAction
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.emv.Track2EquivalentData
import com.alnolix.ingp.types.iso7812.Pan
import com.alnolix.ingp.types.iso7816.Aid
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.model.CardCaptureAcquirer
import com.alnolix.workflow.types.CVMCardsConfig
import com.alnolix.workflow.types.CardScheme
import com.alnolix.workflow.types.EntryMode

/**
 * Callers must pass totalAmount, aid, cardScheme, transactionType, entryMode, selectedHostIndex,
 * indexOfSelectedCurrency, cvv, expiredDate, auc, aidExpiryDate and aidVersionNumber, even as
 * null, while the rest default to null, except isLastExistedAid, which defaults to false.
 * Generated equals and hashCode compare the ByteArray fields auc and aidExpiryDate by reference,
 * and copy() shares those arrays.
 */
data class TransactionLogicInput(
    val merchantId: Int,
    val totalAmount: Amount?,
    val otherAmount: Amount? = null,
    val aid: Aid?,
    val cardScheme: CardScheme?,
    val transactionType: TransactionType?,
    val entryMode: EntryMode?,
    val selectedHostIndex: Int?,
    val indexOfSelectedCurrency: Int?,
    val pan: Pan? = null,
    val cvv: String?,
    val expiredDate: String?,
    val transactionDate: String? = null,
    val transactionTime: String? = null,
    val serviceCode: String? = null,
    val cardHolderName: String? = null,
    val track2EquivalentData: Track2EquivalentData? = null,
    val panSequenceNumber: Int? = null,
    val firstCvmAction: CvmAction? = null,
    val auc: ByteArray?,
    val aidExpiryDate: ByteArray?,
    val aidVersionNumber: Long?,
    val approveCode: String? = null,
    val isLastExistedAid: Boolean? = false,
    val issuerIndex: Long? = null,
    val appPreferredName:String? = null,
    val filteredAcquirerList : List<CardCaptureAcquirer>? = null,
    val cardConfigList : List<CVMCardsConfig>? = null,
    val ecoNetNumber : String? = null,
)
