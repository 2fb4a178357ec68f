/*
 * Converts transactions between the hostp model and the ISO 8583 batch model, and adds two checks
 * on batch transactions. convertToIso8583Transaction builds a new batch Transaction from a hostp
 * one plus the host configuration. convertToHostpTransaction maps it back, packing the ISO-only
 * fields into ExtendedData and turning the status enum into host flags through
 * convertToHostpTxnStatus. checkRequestMatchWithResponseMessage records a per-field echo result on
 * the request. convertToHostpTransaction then copies those results out. The two conversions are
 * not exact inverses, because routing fields come from hostConfig going one way and some values
 * change form on the way back.
 */
package com.alnolix.ingp.hostp.termapp.util

import com.alnolix.ingp.hostp.termapp.batch.Transaction
import com.alnolix.ingp.hostp.termapp.batch.type.MtiClass
import com.alnolix.ingp.hostp.termapp.batch.type.MtiFunction
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionStatus
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionType
import com.alnolix.ingp.hostp.termapp.batch.type.buildMti
import com.alnolix.ingp.hostp.termapp.batch.type.processingCode
import com.alnolix.ingp.hostp.termapp.config.HostConfigIso8583
import com.alnolix.ingp.hostp.termapp.hypercom.HostIso8583Response
import com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations.getIsoType
import com.alnolix.ingp.hostp.termapp.pdu.ExtendedData
import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.types.toHexString
import com.alnolix.ingp.types.ber.AnyDataObject
import com.alnolix.ingp.types.ber.TagValue
import com.alnolix.ingp.types.ber.TagValues

/**
 * The receiver is only read, and all output goes into a newly created batch Transaction. Routing
 * values (tpdu, nii, card acceptor id, terminal id, host index and, inside the extData block,
 * acquiring institution code) come from hostConfig, not from the receiver. Converting the same
 * transaction under another config therefore yields that host's values.
 */
fun com.alnolix.ingp.hostp.Transaction.convertToIso8583Transaction(transactionType: TransactionType, hostConfig: HostConfigIso8583): Transaction {
    val transaction = Transaction(transactionType)
    transaction.apply {
        // The processing code comes from the requested type, not from any code stored on the
        // receiver.
        processingCode = transactionType.processingCode
        tpdu = hostConfig.tpdu
        nii = hostConfig.nii
        cardAcquiredId = hostConfig.merchantId
        amount = amountAuthorizedNumeric
        otherAmount = amountOtherNumeric
        aid = applicationIdentifierTerminal
        aidVersionNumber = applicationVersionNumber
        aidExpiryDate = applicationExpirationDate
        aidUsageControl = applicationUsageControl
        authIdResponse = authorisationCode
        responseCode = authorisationResponseCode
        cardHolderName = this@convertToIso8583Transaction.cardHolderName
        issuerAuthenticationData = this@convertToIso8583Transaction.issuerAuthenticationData
        // tag 0x86: issuer script command; the combined bytes are stored in issuerAuthenticationData
        issuerAuthenticationData = this@convertToIso8583Transaction.issuerAuthenticationData?.let {
            this@convertToIso8583Transaction.issuerScriptCommand?.let { issuerScriptCommand ->
                it + AnyDataObject(0x86L, issuerScriptCommand).bytes
            } ?: it
        } ?: this@convertToIso8583Transaction.issuerScriptCommand?.let {
            AnyDataObject(0x86L, it).bytes
        }
        hostIndex = hostConfig.index
        // The entry mode bytes are stored as hex text, and convertToHostpTransaction decodes them
        // again with hexToByteArray.
        posEntryMode = this@convertToIso8583Transaction.posEntryMode?.toHexString()
        pinData = this@convertToIso8583Transaction.pinData
        pan = this@convertToIso8583Transaction.primaryAccountNumber
        panSequenceNumber = this@convertToIso8583Transaction.panSequenceNumber
        terminalId = hostConfig.terminalId
        tvr = this@convertToIso8583Transaction.tvr
        tsi = this@convertToIso8583Transaction.tsi
        track2 = this@convertToIso8583Transaction.track2EquivalentData
        sequenceCounter = this@convertToIso8583Transaction.transactionSequenceCounter
        localTransactionTime = this@convertToIso8583Transaction.transactionTime
        localTransactionDate = this@convertToIso8583Transaction.transactionDate
        posConditionCode = this@convertToIso8583Transaction.posConditionCode
        expirationDate = this@convertToIso8583Transaction.expiredDate
        // The cryptogram bytes are kept as hex text in transactionCertificate, and the reverse
        // conversion decodes that text back to bytes.
        transactionCertificate = this@convertToIso8583Transaction.applicationCryptogram?.toHexString()
        // tag 0x9F33: terminal capabilities; the result is stored in additionalData
        this@convertToIso8583Transaction.terminalCapabilities?.let {
            // Each tag is appended after any entries already present. When both tags exist, 0x9F33
            // comes before 0x9F66 because this block runs first.
            additionalData = TagValues(additionalData.orEmpty() + TagValue(0x9F33L, it))
        }
        // tag 0x9F66: terminal transaction qualifiers; the result is stored in additionalData
        this@convertToIso8583Transaction.terminalTransactionQualifier?.let {
            additionalData = TagValues(additionalData.orEmpty() + TagValue(0x9F66L, it))
        }
        // The hostp id text is parsed as a Long, so a non-numeric id throws NumberFormatException
        // here.
        id = this@convertToIso8583Transaction.id.toLong()
        // This block runs only when extData is an ExtendedData. Otherwise none of these fields is
        // set, including acquiringInstitutionIDCode, even though that value comes from hostConfig.
        this@convertToIso8583Transaction.extData.let { it as? ExtendedData }?.let { extData ->
            privateUse62 = extData.privateUse62
            additionalDataISO8583 = extData.privateUse63
            // A null privateUse62 gives a null invoice, and non-integer text throws
            // NumberFormatException. The reverse conversion rebuilds privateUse62 from invoice, so
            // "007" comes back as "7".
            invoice = extData.privateUse62?.toInt()
            tipAdjustedCounter = extData.tipAdjustedCounter
            posDataCode = extData.posDataCode
            reconciliationDate = extData.reconciliationDate
            posData = extData.posData
            authorizationProfile = extData.authorizationProfile
            securityControlInformation = extData.securityControlInformation
            extendPaymentData = extData.extendPaymentData
            payee = extData.payee
            accountIdentificationOne = extData.accountIdentificationOne
            accountIdentificationTwo = extData.accountIdentificationTwo
            transactionDescription = extData.transactionDescription
            unchangedLocalDateTime = extData.unchangedLocalDateTime
            acquiringInstitutionIDCode = hostConfig.acquiringInstitutionIDCode
            transmissionDateTime = extData.transmissionDateTime
        }
        iccData = this@convertToIso8583Transaction.iccData
        entryMode = this@convertToIso8583Transaction.entryMode
        issuerID = this@convertToIso8583Transaction.issuerID
        rrn = this@convertToIso8583Transaction.retrievalReferenceNumber
        // the STAN it went with: a reversal of it keeps that STAN (field 56 names it)
        authorizationStan = this@convertToIso8583Transaction.stan
        batchNum = this@convertToIso8583Transaction.batchNumber?.toInt()
    }
    return transaction
}

/** Each status sets exactly one flag of the host status, given by constructor position. */
fun TransactionStatus.convertToHostpTxnStatus(): com.alnolix.ingp.hostp.TransactionStatus {
    // The when has no else branch, so adding a TransactionStatus constant fails compilation until
    // it gets a branch here.
    return when (this) {
        TransactionStatus.APPROVED -> com.alnolix.ingp.hostp.TransactionStatus(true)
        TransactionStatus.DECLINED -> com.alnolix.ingp.hostp.TransactionStatus(null, true)
        TransactionStatus.REVERSED -> com.alnolix.ingp.hostp.TransactionStatus(null, null, true)
        TransactionStatus.TO_ADVISE -> com.alnolix.ingp.hostp.TransactionStatus(null, null, null, true)
        TransactionStatus.CANCELLED -> com.alnolix.ingp.hostp.TransactionStatus(null, null, null, null, null, true)
        // TO_REVERSE sets the fifth position and CANCELLED the sixth, so constructor positions do
        // not follow the order of these branches.
        TransactionStatus.TO_REVERSE -> com.alnolix.ingp.hostp.TransactionStatus(null, null, null, null, true)
        TransactionStatus.OFFLINE_SALE -> com.alnolix.ingp.hostp.TransactionStatus(
            null, null, null, null, null, null, true
        )
        TransactionStatus.CARD_ERROR -> com.alnolix.ingp.hostp.TransactionStatus(
            null, null, null, null, null, null, null, true
        )
        TransactionStatus.NOT_ALLOWED -> com.alnolix.ingp.hostp.TransactionStatus(
            null, null, null, null, null, null, null, null, true
        )
        TransactionStatus.IN_PROGRESS -> com.alnolix.ingp.hostp.TransactionStatus(
            null, null, null, null, null, null, null, null, null, true
        )
        TransactionStatus.CARD_BLOCKED -> com.alnolix.ingp.hostp.TransactionStatus(
            null, null, null, null, null, null, null, null, null, null, true
        )
        TransactionStatus.CARD_REMOVED_FROM_READER -> com.alnolix.ingp.hostp.TransactionStatus(
            null, null, null, null, null, null, null, null, null, null, null, null, true
        )
        TransactionStatus.TIP_ADJUSTMENT -> com.alnolix.ingp.hostp.TransactionStatus(
            null, null, null, null, null, null, null, null, null, null, null, null, null, true
        )
        // TERMINAL_ERROR takes the twelfth position, between CARD_BLOCKED at eleven and
        // CARD_REMOVED_FROM_READER at thirteen. Across all branches, each of the sixteen positions
        // is set by exactly one status.
        TransactionStatus.TERMINAL_ERROR -> com.alnolix.ingp.hostp.TransactionStatus(
            null, null, null, null, null, null, null, null, null, null, null, true
        )
        TransactionStatus.UNKNOWN_ERROR -> com.alnolix.ingp.hostp.TransactionStatus(
            null, null, null, null, null, null, null, null, null, null, null, null, null, null, true
        )
        TransactionStatus.VOIDED -> com.alnolix.ingp.hostp.TransactionStatus(
            null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, true
        )
    }
}

/**
 * Builds the hostp transaction in one constructor call, reading only the receiver.
 */
fun Transaction.convertToHostpTransaction(): com.alnolix.ingp.hostp.Transaction {
    return com.alnolix.ingp.hostp.Transaction(
        id = this.id.toString(),
        transactionType = this.transactionType.toString(),
        amountAuthorizedNumeric = this.amount,
        amountOtherNumeric = this.otherAmount,
        applicationCryptogram = this.transactionCertificate?.hexToByteArray(),
        applicationExpirationDate = this.aidExpiryDate,
        applicationIdentifierTerminal = this.aid,
        applicationUsageControl = this.aidUsageControl,
        applicationVersionNumber = this.aidVersionNumber,
        authorisationCode = this.authIdResponse,
        authorisationResponseCode = this.responseCode,
        cardHolderName = this.cardHolderName,
        expiredDate = this.expirationDate,
        issuerAuthenticationData = this.issuerAuthenticationData,
        merchantNameAndLocation = this.merchantId?.hexToByteArray(),
        posEntryMode = this.posEntryMode?.hexToByteArray(),
        pinData = this.pinData,
        primaryAccountNumber = this.pan,
        panSequenceNumber = this.panSequenceNumber,
        terminalIdentification = this.terminalId,
        tvr = this.tvr,
        tsi = this.tsi,
        track2EquivalentData = this.track2,
        transactionDate = this.localTransactionDate,
        transactionSequenceCounter = this.sequenceCounter,
        transactionTime = this.localTransactionTime,
        posConditionCode = this.posConditionCode,
        iccData = this.iccData,
        entryMode = this.entryMode,
        retrievalReferenceNumber = this.rrn,
        stan = this.authorizationStan,
        issuerID = this.issuerID, acquirerID = this.hostIndex.toString(),
        invoiceNumber = this.invoice?.toLong(),
        batchNumber = this.batchNum?.toLong(), extData = ExtendedData(
            privateUse62 = this.invoice?.toString(),
            privateUse63 = this.additionalDataISO8583,
            tipAdjustedCounter = this.tipAdjustedCounter ?: 0,
            posDataCode = this.posDataCode,
            reconciliationDate = this.reconciliationDate,
            posData = this.posData,
            authorizationProfile = this.authorizationProfile,
            securityControlInformation = this.securityControlInformation,
            extendPaymentData = this.extendPaymentData,
            payee = this.payee,
            accountIdentificationOne = this.accountIdentificationOne,
            accountIdentificationTwo = this.accountIdentificationTwo,
            transactionDescription = this.transactionDescription,
            unchangedLocalDateTime = this.unchangedLocalDateTime,
            acquiringInstitutionIDCode = this.acquiringInstitutionIDCode,
            transmissionDateTime = this.transmissionDateTime,
            hostResponseStanValid = this.hostResponseStanValid,
            hostResponseCardAcquiredIdValid = this.hostResponseCardAcquiredIdValid,
            hostResponseTransportDataValid = this.hostResponseTransportDataValid,
            hostResponseAmount = this.hostResponseAmount,
            hostResponseTerminalId = this.hostResponseTerminalId,
            hostResponseCurrencyCodeValid = this.hostResponseCurrencyCodeValid,
            hostResponsePanValid = this.hostResponsePanValid,
            hostResponseProcessingCodeValid = this.hostResponseProcessingCodeValid,
            hostResponsePosDataCodeValid = this.hostResponsePosDataCodeValid,
            hostResponsePanSequenceNumberValid = this.hostResponsePanSequenceNumberValid,
            hostResponseTrack2Valid = this.hostResponseTrack2Valid,
            hostResponseTerminalIdValid = this.hostResponseTerminalIdValid,
        ),
        txnStatus = this.txnStatus?.convertToHostpTxnStatus(),
    )

}

/**
 * Matching is exact and case-sensitive against the listed constant names. "SALE" gives SALE, while
 * "sale", an empty string or any unlisted name throws IllegalArgumentException.
 */
fun String.convertToIso8583TransactionType(): TransactionType {
    return when {
        this == TransactionType.LOGON.name -> TransactionType.LOGON
        this == TransactionType.TIP_ADJUSTMENT.name -> TransactionType.TIP_ADJUSTMENT
        this == TransactionType.OFFLINE_SALE.name -> TransactionType.OFFLINE_SALE
        this == TransactionType.SALE.name -> TransactionType.SALE
        this == TransactionType.CASH.name -> TransactionType.CASH
        this == TransactionType.REFUND.name -> TransactionType.REFUND
        this == TransactionType.PREAUTH.name -> TransactionType.PREAUTH
        this == TransactionType.PRE_AUTH_COMP.name -> TransactionType.PRE_AUTH_COMP
        this == TransactionType.MOTO.name -> TransactionType.MOTO
        this == TransactionType.VOID.name -> TransactionType.VOID
        this == TransactionType.VOID_SALE.name -> TransactionType.VOID_SALE
        this == TransactionType.VOID_CASH.name -> TransactionType.VOID_CASH
        this == TransactionType.VOID_REFUND.name -> TransactionType.VOID_REFUND
        this == TransactionType.VOID_PREAUTH.name -> TransactionType.VOID_PREAUTH
        this == TransactionType.VOID_PRE_AUTH_COMP.name -> TransactionType.VOID_PRE_AUTH_COMP
        this == TransactionType.VOID_MOTO.name -> TransactionType.VOID_MOTO
        this == TransactionType.BATCH_UPLOAD.name -> TransactionType.BATCH_UPLOAD
        this == TransactionType.SETTLEMENT.name -> TransactionType.SETTLEMENT
        this == TransactionType.SETTLEMENT_UPLOAD_FINISHED.name -> TransactionType.SETTLEMENT_UPLOAD_FINISHED
        this == TransactionType.BALANCE_INQUIRY.name -> TransactionType.BALANCE_INQUIRY
        this == TransactionType.PURCHASE_WITH_CASHBACK.name -> TransactionType.PURCHASE_WITH_CASHBACK
        this == TransactionType.VOID_PURCHASE_WITH_CASHBACK.name -> TransactionType.VOID_PURCHASE_WITH_CASHBACK
        this == TransactionType.ECO_SALE.name -> TransactionType.ECO_SALE
        this == TransactionType.VOID_ECO_SALE.name -> TransactionType.VOID_ECO_SALE
        this == TransactionType.SWIPE_INTO_ECOCASH.name -> TransactionType.SWIPE_INTO_ECOCASH
        this == TransactionType.VOID_SWIPE_INTO_ECOCASH.name -> TransactionType.VOID_SWIPE_INTO_ECOCASH
        else -> throw IllegalArgumentException("Not yet implemented TransactionType")
    }
}

/** Transactions to be sent to the host but have not received a response:
 * + Reversal advice messages
 * + Offline (financial advice) messages other than pre-authorisation completion
 * + Tip adjustment txns
 * This method checks whether a transaction qualifies the above conditions
 */
fun Transaction.isPendingAdvicesProcessing(): Boolean {
    // A reversal advice qualifies on its message type alone, whatever its processing code or type.
    val isReversalMessage = this.messageTypeId == buildMti(MtiClass.REVERSAL, MtiFunction.ADVICE)
    // A financial advice is excluded when either its processing code equals PRE_AUTH_COMP's or its
    // type is PRE_AUTH_COMP. A completion stored with another processing code is therefore still
    // excluded.
    val isOfflineMessage =
        this.messageTypeId == buildMti(MtiClass.FINANCIAL, MtiFunction.ADVICE) &&
            (this.processingCode != TransactionType.PRE_AUTH_COMP.processingCode &&
                this.transactionType != TransactionType.PRE_AUTH_COMP)
    // Unlike the offline test, a tip adjustment needs both the processing code and the type to
    // match. A TIP_ADJUSTMENT type carrying another processing code does not count here.
    val isTipAdjustmentTransaction = this.processingCode == TransactionType.TIP_ADJUSTMENT.processingCode &&
        (this.transactionType == TransactionType.TIP_ADJUSTMENT)
    // All three flags are logged on every call, including when none is true.
    LogUtils.d("isReversalMessage: $isReversalMessage, isOfflineMessage: $isOfflineMessage, isTipAdjustmentTransaction: $isTipAdjustmentTransaction")
    // Meeting any one of the three conditions is enough to count as a pending advice.
    return isReversalMessage || isOfflineMessage || isTipAdjustmentTransaction
}

/**
 * Checks that the response echoes the request's STAN (field 11), card acceptor id (field 42),
 * transport data (field 59) and terminal id (field 41), storing each result on the request.
 * Without a request nothing is compared and the result is true.
 */
fun checkRequestMatchWithResponseMessage(request: Transaction?, response: HostIso8583Response?): Boolean {
    // Every check still runs after a mismatch, so all four flags on the request are written even
    // when an earlier field failed.
    var allMessageValid = true
    val stanRequest = request?.getIsoType(11)?.value
    // With a null response, every response value is null. A request carrying field 11 then gets
    // hostResponseStanValid false, and the same holds for the other fields.
    val stanResponse = response?.getProperty(11)?.value
    // With a null request, no flag is written and the result stays true, whatever the response
    // holds.
    if (request != null) {
        // Equality treats a field absent from both messages as matching, because null equals null.
        allMessageValid = allMessageValid && (stanRequest == stanResponse)
        request.hostResponseStanValid = stanRequest == stanResponse
    }
    val cardAcquiredIdRequest = request?.getIsoType(42)?.value
    val cardAcquiredIdResponse = response?.getProperty(42)?.value
    if (request != null) {
        allMessageValid = allMessageValid && (cardAcquiredIdRequest == cardAcquiredIdResponse)
        request.hostResponseCardAcquiredIdValid = cardAcquiredIdRequest == cardAcquiredIdResponse
    }
    val transportDataRequest = request?.getIsoType(59)?.value
    val transportDataResponse = response?.getProperty(59)?.value
    if (request != null) {
        allMessageValid = allMessageValid && (transportDataRequest == transportDataResponse)
        request.hostResponseTransportDataValid = transportDataRequest == transportDataResponse
    }
    val terminalIdRequest = request?.getIsoType(41)?.value
    val terminalIdResponse = response?.getProperty(41)?.value
    if (request != null) {
        allMessageValid = allMessageValid && (terminalIdRequest == terminalIdResponse)
        request.hostResponseTerminalIdValid = terminalIdRequest == terminalIdResponse
    }
    // The result is true only when all four compared fields matched.
    return allMessageValid
}
