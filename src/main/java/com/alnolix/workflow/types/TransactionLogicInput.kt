package com.alnolix.workflow.types

import com.alnolix.ingp.emv.CvmAction
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.emv.Track2EquivalentData
import com.alnolix.ingp.types.iso7812.Pan
import com.alnolix.ingp.types.iso7816.Aid
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.model.CardCaptureAcquirer

/**
 * The class TransactionLogicInput, contains input data for transaction logic module
 * @param merchantId, the selected merchant ID,
 * @param totalAmount, the total amount,
 * @param otherAmount, the other amount,
 * @param aid, application ID,
 * @param cardScheme, the card scheme,
 * @param transactionType, the transaction type,
 * @param entryMode, how the PAN was captured,
 * @param selectedHostIndex, index of the selected host,
 * @param indexOfSelectedCurrency, index of the selected currency,
 * @param pan, the card PAN,
 * @param cvv, the card CVV,
 * @param expiredDate, the card expiry date,
 * @param panSequenceNumber, TAG_5F34 - PAN Sequence Number,
 * @param firstCvmAction, the first CVM action,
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
    val appPreferredName: String? = null,
    val filteredAcquirerList: List<CardCaptureAcquirer>? = null,
    val cardConfigList: List<CVMCardsConfig>? = null
)
