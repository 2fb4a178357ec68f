/*
 * Holds the fields of one card transaction as an immutable data class, where every field except
 * transactionType has a default, so callers set only the values a given transaction has.
 */
package com.alnolix.seafprintkit.model.transaction

import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.iso7812.Pan
import com.alnolix.ingp.types.iso7816.Aid

/**
 * Nullable fields default to null, stan and tipAdjustedCounter to 0, and the three flags to false.
 * Generated equals and hashCode compare the ByteArray fields by reference, so equal bytes held in
 * different arrays make two instances unequal.
 */
data class PrinterTransaction(
    val transactionType : String,
    val amountAuthorizedNumeric : Amount? = null,
    val amountOtherNumeric : Amount? = null,
    val applicationCryptogram : ByteArray? = null,
    val applicationIdentifierTerminal : Aid? = null,
    val authorisationCode : String? = null,
    val authorisationResponseCode : String? = null,
    val cardHolderName : String? = null,
    val expiredDate : String? = null,
    val posEntryMode : ByteArray? = null,
    val primaryAccountNumber : Pan? = null,
    val terminalIdentification : String? = null,
    val tvr : ByteArray? = null,
    val tsi : ByteArray? = null,
    val transactionDate : String? = null,
    val transactionTime : String? = null,
    val stan : Int = 0,
    val entryMode : String? = null,
    val invoiceNumber : Long? = null,
    val batchNumber : Long? = null,
    val hostIndex : Int? = null,
    val rrn : String? = null,
    val isVoidedTransaction : Boolean = false,
    val hostResponseAmount : String? = null,
    val hostResponseTerminalId : String? = null,
    val issuerID : String? = null,
    val tipAdjustedCounter : Int = 0,
    val isVerifyPin : Boolean = false,
    val isSignatureRequired : Boolean = false,
    val msisdn: String? = null
)
