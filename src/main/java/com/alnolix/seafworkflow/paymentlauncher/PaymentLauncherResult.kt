/*
 * Holds a payment launcher outcome as one immutable value. Only the selected launcher option must
 * be supplied, and every card, amount, host and terminal detail is optional, so a caller sets just
 * the fields its entry path produced and can derive changed copies with the generated copy
 * function.
 */
package com.alnolix.seafworkflow.paymentlauncher

import com.alnolix.ingp.emv.CvmAction
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.emv.Track2EquivalentData
import com.alnolix.ingp.types.iso7816.Aid
import com.alnolix.seafworkflow.paymentlauncher.steps.amountentry.SelectLauncherOption
import com.alnolix.seafworkflow.types.TransactionType
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.model.CardCaptureAcquirer
import com.alnolix.workflow.types.CardScheme
import com.alnolix.workflow.types.EntryMode
import com.alnolix.workflow.types.TransactionApplication

/**
 * Most fields default to null, meaning not set, but merchantId defaults to 0 and isLastAidExisted
 * to false, so an explicit 0 or false reads the same as unset. The generated equals and hashCode
 * compare auc and aidExpiryDate by array reference, not content.
 */
data class PaymentLauncherResult(
    val selectLauncherOption: SelectLauncherOption,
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
    val merchantId: Int = 0,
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
    val filteredAcquirerList: List<CardCaptureAcquirer>? = null,
    val ecoNetNumber: String? = null
)
