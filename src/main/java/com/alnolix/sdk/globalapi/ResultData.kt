/*
 * Holds one transaction result as an immutable value that kotlinx.serialization can encode and
 * decode. Every property is nullable and defaults to null, so a payload that lacks any key still
 * decodes, and that property reads as null. Amounts, codes and card fields arrive as they are
 * sent, with no checks or conversion here.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName annotations map wire keys spelled with Id, such as customerId, onto properties
 * spelled with ID. Renaming a property that has no annotation changes its key on the wire. The
 * nested UsedApplication type needs its own serializer for this class to compile.
 */
@Serializable
data class ResultData(
    @SerialName("accountId")
    val accountID: String? = null,
    val acquirerCode: String? = null,
    val acquirerToken: String? = null,
    val actionCode: String? = null,
    val additionalInformation: String? = null,
    val amount: Long? = null,
    val approvalCode: String? = null,
    val authorizedAmount: Long? = null,
    val cardBrand: Long? = null,
    val cardType: Long? = null,
    val cashAmount: Long? = null,
    val cashbackAmount: Long? = null,
    val currency: Long? = null,
    @SerialName("customerId")
    val customerID: String? = null,
    val customerStatus: Long? = null,
    val donationAmount: Long? = null,
    val effectivePaymentMean: Long? = null,
    val emvAtc: Long? = null,
    val emvCardAid: String? = null,
    val emvCvmResults: String? = null,
    val emvPanSequenceNumber: Long? = null,
    val emvTsi: String? = null,
    val emvTvr: String? = null,
    val expirationDate: String? = null,
    val installmentNumber: String? = null,
    @SerialName("invoiceId")
    val invoiceID: String? = null,
    val isFallback: Boolean? = null,
    val isOnlineTransaction: Boolean? = null,
    val issuerIdentificationNumber: String? = null,
    val maskedPan: String? = null,
    @SerialName("merchantId")
    val merchantID: String? = null,
    val motoType: Long? = null,
    @SerialName("ngoId")
    val ngoID: String? = null,
    val otherFeesAmount: Long? = null,
    @SerialName("productCodeId")
    val productCodeID: String? = null,
    val promotionalMessage: String? = null,
    val receiptNumber: String? = null,
    val retrievalReferenceNumber: String? = null,
    val stan: String? = null,
    val surchargeAmount: Long? = null,
    @SerialName("terminalId")
    val terminalID: String? = null,
    val timeStamp: String? = null,
    val tipAmount: Long? = null,
    val totalAmount: Long? = null,
    @SerialName("transactionId")
    val transactionID: String? = null,
    val transactionStatus: Long? = null,
    val usedApplication: UsedApplication? = null
)
