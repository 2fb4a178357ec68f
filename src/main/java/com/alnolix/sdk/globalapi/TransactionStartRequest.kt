/*
 * Holds the request body for starting a transaction as one kotlinx-serializable data class, so
 * that callers fill in only the fields a given transaction needs.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TransactionStartRequest(
    val acquirerTransactionType: Long? = null,
    val amount: Long? = null,
    val approvalCode: String? = null,
    val cardholderName: String? = null,
    val cardType: Long? = null,
    val cashAmount: Long? = null,
    val cashbackAmount: Long? = null,
    @SerialName("cashierId") val cashierID: String? = null,
    val currency: Long? = null,
    val donationAmount: Long? = null,
    val initialPreauthAmount: Long? = null,
    val installmentNumber: String? = null,
    @SerialName("invoiceId") val invoiceID: String? = null,
    val isForceAutho: Boolean? = null,
    @SerialName("merchantId") val merchantID: String? = null,
    val motoType: Long? = null,
    @SerialName("ngoId") val ngoID: String? = null,
    val otherFeesAmount: Long? = null,
    val paymentApplications: List<String>? = null,
    val paymentMeans: Long? = null,
    @SerialName("productCodeId") val productCodeID: String? = null,
    val receiptNumber: String? = null,
    val retrievalReferenceNumber: String? = null,
    val stan: String? = null,
    val surchargeAmount: Long? = null,
    val timeStamp: String? = null,
    val tipAmount: Long? = null,
    @SerialName("transactionId") val transactionID: String? = null,
    val transactionType: Long? = null
)
