/*
 * Converts between the in-memory Transaction and the persisted TransactionEntity, in both
 * directions. toTransactionEntity flattens the value types (Pan, Aid, Amount,
 * Track2EquivalentData) into plain columns, and toTransaction rebuilds those value types from the
 * same columns. The round trip is not a plain copy: on read, the message type id is always set to
 * a financial request, posEntryMode is built from two stored entry-mode columns, and track2 is
 * rebuilt only when all of its parts are present.
 */
package com.alnolix.ingp.hostp.termapp.batch.mapper

import com.alnolix.ingp.hostp.termapp.batch.Transaction
import com.alnolix.ingp.hostp.termapp.batch.entity.TransactionEntity
import com.alnolix.ingp.hostp.termapp.batch.type.MtiClass
import com.alnolix.ingp.hostp.termapp.batch.type.MtiFunction
import com.alnolix.ingp.hostp.termapp.batch.type.buildMti
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.emv.Track2EquivalentData
import com.alnolix.ingp.types.iso7812.Pan
import com.alnolix.ingp.types.iso7816.Aid

import java.util.UUID

/**
 * Copies each Transaction field onto a new entity. Nullable value objects are split across several
 * columns, and when one is null those columns are not assigned here.
 */
fun Transaction.toTransactionEntity(): TransactionEntity {
    return TransactionEntity().also {
        it.rowId = id
        it.uid = uid.toString()
        it.profileId = profileId
        it.txStatus = txnStatus
        it.inProgressStatus = inProgressStatus
        it.localTransactionTime = localTransactionTime
        it.localTransactionDate = localTransactionDate
        it.tcUploadStatus = tcUploadStatus
        it.txType = transactionType
        it.isVoided = isVoided
        // The non-null assertion throws NullPointerException when entryMode is null, so a
        // transaction must have an entry mode before it is converted.
        it.entryMode = entryMode!!
        it.panEntryMode = panEntryMode
        it.pinEntryMode = pinEntryMode
        it.msgAuthCode = messageAuthenticationCode
        it.cardAcquiredId = cardAcquiredId
        it.posConditionCode = posConditionCode
        it.batchNum = batchNum
        it.invoice = invoice
        it.signatureRequire = signatureRequire
        it.onlineAuthorizationRequired = onlineAuthorizationRequired
        it.authorizationStan = authorizationStan
        it.originalData = originalData
        it.tcUploadStan = tcUploadStan
        it.processingCode = processingCode
        it.tpdu = tpdu
        it.nii = nii
        it.hostIndex = hostIndex
        it.isPreAuthCompleted = isPreAuthCompleted
        // Pan and Aid are stored as their value, and null stays null. toTransaction wraps them
        // again with Pan(...) and Aid(...).
        it.pan = pan?.value
        it.panSequenceNumber = panSequenceNumber
        it.expirationDate = expirationDate
        it.posConditionCode = posConditionCode

        // The amount is stored as three columns: value, decimal shift and currency code.
        // toTransaction rebuilds it from those same three columns.
        amount?.let { amount ->
            it.baseAmountDecimalShift = amount.decimalShift
            it.baseAmount = amount.value
            it.currencyCode = amount.currencyCode
        }

        otherAmount?.let { otherAmount ->
            it.tipCurrencyCode = otherAmount.currencyCode
            it.tipAmountDecimalShift = otherAmount.decimalShift
            it.tipAmount = otherAmount.value
            // tipAdjustedCounter is written only together with a tip amount. The read side
            // likewise restores it only when all three tip columns are non-null.
            it.tipAdjustedCounter = tipAdjustedCounter
        }

        totalAmount?.let { totalAmount ->
            it.totalAmountNumber = totalAmount.value
            it.totalAmountCurrencyCode = totalAmount.currencyCode
            it.totalAmountDecimalShift = totalAmount.decimalShift
        }

        // Only the service code and discretionary data are taken from track2. The PAN and
        // expiration date already have their own columns, and toTransaction combines all four to
        // rebuild track2.
        track2?.let { track2 ->
            it.serviceCode = track2.serviceCode
            it.discretionaryData = track2.discretionaryData
        }
        it.rrn = rrn
        it.authIdResponse = authIdResponse
        it.saleAuthIdResponse = saleAuthIdResponse
        it.responseCode = responseCode
        it.terminalId = terminalId
        it.terminalIdMask = terminalIdMask
        it.merchantId = merchantId
        it.merchantIdMask = merchantIdMask
        it.iccData = iccData
        it.cardHolderName = cardHolderName
        it.applicationPreferredName = applicationPreferredName
        it.transactionCertificate = transactionCertificate
        it.tvr = tvr
        it.tsi = tsi
        it.aid = aid?.value
        it.aidExpiryDate = aidExpiryDate
        it.aidUsageControl = aidUsageControl
        it.aidVersionNumber = aidVersionNumber
        it.availableOfflineSpendingLimit = availableOfflineSpendingLimit
        it.signatureBmp = signatureBmp
        it.sequenceCounter = sequenceCounter
        it.isVerifyPin = isVerifyPin
        // A null additionalDataISO8583 leaves the entity's field unassigned rather than writing
        // null.
        additionalDataISO8583?.let { data ->
            it.additionalDataIso8583 = data
        }
        it.terminalSerialNo = terminalSerialNo
        it.issuerID=issuerID
        it.transmissionDateTime = transmissionDateTime
        it.posDataCode = posDataCode
        it.posData = posData
        it.reconciliationDate = reconciliationDate
        it.authorizationProfile = authorizationProfile
        it.securityControlInformation = securityControlInformation
        it.extendPaymentData = extendPaymentData
        it.payee = payee
        it.accountIdentificationOne = accountIdentificationOne
        it.accountIdentificationTwo = accountIdentificationTwo
        it.transactionDescription = transactionDescription
        it.unchangedLocalDateTime = unchangedLocalDateTime
        it.acquiringInstitutionIDCode = acquiringInstitutionIDCode
    }
}


/**
 * The transaction type goes to the Transaction constructor. Every other field is assigned
 * afterwards inside also.
 */
fun TransactionEntity.toTransaction():Transaction =Transaction(txType).also {
    it.id = rowId
    // UUID.fromString throws IllegalArgumentException when the stored uid is not a valid UUID
    // string. It reverses the uid.toString() done on write.
    it.uid = UUID.fromString(uid)
    it.profileId = profileId
    it.entryMode = entryMode
    // toTransactionEntity does not write a message type id, so every loaded transaction gets a
    // financial-request MTI.
    it.messageTypeId = buildMti(MtiClass.FINANCIAL, MtiFunction.REQUEST)
    it.pan = pan?.let { Pan(it) }
    it.processingCode = processingCode
    // The base amount is built from its three columns without a null check, unlike the nullable
    // handling on write.
    it.amount = Amount(baseAmount, baseAmountDecimalShift, currencyCode)
    it.authorizationStan = authorizationStan
    it.localTransactionTime = localTransactionTime
    it.localTransactionDate = localTransactionDate
    it.expirationDate = expirationDate
    // posEntryMode joins the PAN entry mode and the PIN entry mode, so "05" and "1" give "051". It
    // is null when panEntryMode is null.
    it.posEntryMode = panEntryMode?.let { panEntryMode ->
            "$panEntryMode${pinEntryMode}"
    }
    it.nii = nii
    it.posConditionCode = posConditionCode
    it.batchNum = batchNum
    it.authIdResponse = authIdResponse
    it.terminalId = terminalId
    it.merchantIdMask = merchantIdMask
    it.terminalIdMask = terminalIdMask
    it.cardAcquiredId = cardAcquiredId
    it.invoice = invoice
    it.messageAuthenticationCode = msgAuthCode
    it.isPreAuthCompleted = isPreAuthCompleted
    it.txnStatus = txStatus
    it.inProgressStatus = inProgressStatus
    it.tcUploadStatus = tcUploadStatus
    it.isVoided = isVoided
    it.signatureRequire = signatureRequire
    it.onlineAuthorizationRequired = onlineAuthorizationRequired
    it.originalData = originalData
    it.tcUploadStan = tcUploadStan
    it.tpdu = tpdu
    it.hostIndex = hostIndex
    it.panSequenceNumber = panSequenceNumber
    // The !! inside is needed because Kotlin cannot smart-cast properties of another object after
    // a null check. Together with the check, it makes otherAmount present only when value, shift
    // and currency code were all stored.
    if (tipAmount != null && tipCurrencyCode != null && tipAmountDecimalShift != null) {
        it.otherAmount = tipAmount?.let { tipAmount ->
            Amount(tipAmount, tipAmountDecimalShift!!, tipCurrencyCode!!)
        }
        it.tipAdjustedCounter = tipAdjustedCounter
    }
    // The total amount is built unconditionally from its three columns, the same way as the base
    // amount.
    it.totalAmount = Amount(totalAmountNumber, totalAmountDecimalShift, totalAmountCurrencyCode)
    it.rrn = rrn
    it.saleAuthIdResponse = saleAuthIdResponse
    it.responseCode = responseCode
    it.merchantId = merchantId
    it.iccData = iccData
    it.cardHolderName = cardHolderName
    it.applicationPreferredName = applicationPreferredName
    it.transactionCertificate = transactionCertificate
    it.tvr = tvr
    it.tsi = tsi
    it.aid = aid?.let { Aid(it) }
    it.aidExpiryDate = aidExpiryDate
    it.aidUsageControl = aidUsageControl
    it.aidVersionNumber = aidVersionNumber
    it.availableOfflineSpendingLimit = availableOfflineSpendingLimit
    it.signatureBmp = signatureBmp
    it.sequenceCounter = sequenceCounter
    serviceCode?.let { serviceCode ->
        it.serviceCode = serviceCode.toInt()
    }
    it.discretionaryData = discretionaryData
    it.additionalDataISO8583 = additionalDataIso8583
    it.isVerifyPin = isVerifyPin
    it.terminalSerialNo = terminalSerialNo
    // track2 is rebuilt only when all four parts are non-null, and it uses the unparsed service
    // code. If any one part is missing, track2 is left unassigned.
    if (pan != null && expirationDate != null && serviceCode != null && discretionaryData != null) {
        it.track2 = Track2EquivalentData(
            Pan(pan!!), expirationDate!!, serviceCode!!, discretionaryData!!
        )
    }
    it.issuerID = issuerID
    it.transmissionDateTime = transmissionDateTime
    it.posDataCode = posDataCode
    it.posData = posData
    it.reconciliationDate = reconciliationDate
    it.authorizationProfile = authorizationProfile
    it.securityControlInformation = securityControlInformation
    it.extendPaymentData = extendPaymentData
    it.payee = payee
    it.accountIdentificationOne = accountIdentificationOne
    it.accountIdentificationTwo = accountIdentificationTwo
    it.transactionDescription = transactionDescription
    it.unchangedLocalDateTime = unchangedLocalDateTime
    it.acquiringInstitutionIDCode = acquiringInstitutionIDCode
}
