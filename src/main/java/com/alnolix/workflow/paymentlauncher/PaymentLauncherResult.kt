package com.alnolix.workflow.paymentlauncher

import com.alnolix.ingp.emv.CvmAction
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.emv.Track2EquivalentData
import com.alnolix.ingp.types.iso7816.Aid
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.model.CardCaptureAcquirer
import com.alnolix.workflow.types.CardScheme
import com.alnolix.workflow.types.EntryMode
import com.alnolix.workflow.types.TransactionApplication
import com.alnolix.workflow.types.TransactionType

/**
 * Only merchantId must be given; every other field defaults to null except
 * isLastAidExisted, which defaults to false but may still be set to null. equals and hashCode
 * compare the auc and aidExpiryDate arrays by reference, so results with equal bytes are unequal,
 * and copy() shares those arrays.
 */
data class PaymentLauncherResult(

    val entryMode: EntryMode? = null,

    val amount: Amount? = null,

    val otherAmount: Amount? = null,

    val aid: Aid? = null,

    val cardScheme: CardScheme? = null,

    val transactionType: TransactionType? = null,

    val selectedHostIndex: Int? = null,

    val indexOfSelectedCurrency: Int? = null,

    val serviceCodeMagStripe: String? = null,

    val cardHolderName: String? = null,

    val track2EquivalentData: Track2EquivalentData? = null,

    val primaryAccountNumber: String? = null,

    val expireDate: String? = null,

    val cvv: String? = null,

    val field63: String? = null,

    val terminalId: String? = null,

    val transactionDate: String? = null,

    val transactionTime: String? = null,

    val merchantId: Int,

    val acquirerIndex: Int? = null,

    val panSequenceNumber: Int? = null,

    val firstCvmAction: CvmAction? = null,

    val auc: ByteArray? = null,

    val aidExpiryDate: ByteArray? = null,

    val aidVersionNumber: Long? = null,

    val selectedApplication: TransactionApplication? = null,

    val approveCode: String? = null,

    val isLastAidExisted: Boolean? = false,

    val appPreferredName: String? = null,

    val filteredAcquirerList: List<CardCaptureAcquirer>? = null

)
