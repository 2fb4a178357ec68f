/*
 * Builds the request bytes for a tips adjustment and decodes the host's reply, using the
 * HostProcessor's tips-adjust pack and unpack methods. The no-argument
 * parseTransactionDataToByteArray looks up each ISO 8583 field on the wrapped Transaction by its
 * number and casts it with as?, so a field that is absent or of another type goes to
 * packTipsAdjustRequest as null. The primary account number is passed only when the entry mode is
 * MANUAL; for any other entry mode that argument is always null. decodeByteArrayToResponse is the
 * return path and hands the raw reply straight to the processor.
 */
package com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations

import com.alnolix.ingp.hostp.EntryMode
import com.alnolix.ingp.hostp.termapp.batch.Transaction
import com.alnolix.ingp.hostp.termapp.hypercom.HostIso8583Response
import com.alnolix.ingp.hostp.termapp.hypercom.HostProcessor
import com.alnolix.ingp.hostp.termapp.pdu.fields.Amount
import com.alnolix.ingp.hostp.termapp.pdu.fields.ApprovalCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.CardAcquiredId
import com.alnolix.ingp.hostp.termapp.pdu.fields.ExpiryDate
import com.alnolix.ingp.hostp.termapp.pdu.fields.IccData
import com.alnolix.ingp.hostp.termapp.pdu.fields.MessageAuthenticationCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.NetworkInternationalIdentifier
import com.alnolix.ingp.hostp.termapp.pdu.fields.PointOfServiceConditionCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.PosEntryMode
import com.alnolix.ingp.hostp.termapp.pdu.fields.PrimaryAccountNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.PrivateUse62
import com.alnolix.ingp.hostp.termapp.pdu.fields.PrivateUse63
import com.alnolix.ingp.hostp.termapp.pdu.fields.ProcessingCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.SecurityControlInformation
import com.alnolix.ingp.hostp.termapp.pdu.fields.Stan
import com.alnolix.ingp.hostp.termapp.pdu.fields.TerminalId

/**
 * Keeps no state of its own beyond the transaction and processor held by the base class. Each pack
 * call therefore reads the transaction's fields as they stand at that moment, and nothing on the
 * transaction is changed before packing. Fields 11 and 64 are read as stored, so whatever STAN and
 * MAC values the transaction carries go out unchanged.
 */
class TipsAdjustmentTransactionOperation(
    transactionData: Transaction, processor: HostProcessor
) : TransactionOperation<HostProcessor>(transactionData, processor) {

    override fun parseTransactionDataToByteArray(transaction :Transaction): ByteArray {
        TODO("Not yet implemented")
    }
    // Numeric arguments of getIsoType are ISO 8583 field numbers
    override fun parseTransactionDataToByteArray(): ByteArray = processor.packTipsAdjustRequest(
        transactionData.messageTypeId,
        if (transactionData.entryMode == EntryMode.MANUAL) transactionData.getIsoType(2) as? PrimaryAccountNumber else null,
        transactionData.getIsoType(3) as? ProcessingCode,
        transactionData.getIsoType(4) as? Amount,
        transactionData.getIsoType(11) as? Stan,
        transactionData.getIsoType(14) as? ExpiryDate,
        transactionData.getIsoType(22) as? PosEntryMode,
        transactionData.getIsoType(24) as? NetworkInternationalIdentifier,
        transactionData.getIsoType(25) as? PointOfServiceConditionCode,
        transactionData.getIsoType(38) as? ApprovalCode,
        transactionData.getIsoType(41) as? TerminalId,
        transactionData.getIsoType(42) as? CardAcquiredId,
        transactionData.getIsoType(53) as? SecurityControlInformation,
        transactionData.getIsoType(55) as? IccData,
        transactionData.getIsoType(62) as? PrivateUse62,
        transactionData.getIsoType(63) as? PrivateUse63,
        transactionData.getIsoType(64) as? MessageAuthenticationCode
    )

    /**
     * Turns the host's reply bytes into a HostIso8583Response through the processor's tips-adjust
     * decoder; the transaction held here takes no part in decoding.
     */
    override fun decodeByteArrayToResponse(data: ByteArray): HostIso8583Response =
        processor.unpackTipsAdjustResponse(data)
}
