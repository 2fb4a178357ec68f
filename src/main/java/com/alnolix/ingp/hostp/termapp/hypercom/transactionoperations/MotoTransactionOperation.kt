/*
 * Turns a MOTO transaction into an ISO 8583 request and decodes the host's reply, leaving the
 * byte-level packing and unpacking to the HostProcessor passed in. The no-argument parse reads
 * fields straight from the transactionData held by the base TransactionOperation and passes them,
 * in field-number order, to packMotoRequest. decodeByteArrayToResponse hands the reply bytes to
 * unpackMotoResponse. Neither method changes the transaction.
 */
package com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations

import com.alnolix.ingp.hostp.termapp.batch.Transaction
import com.alnolix.ingp.hostp.termapp.hypercom.HostIso8583Response
import com.alnolix.ingp.hostp.termapp.hypercom.HostProcessor
import com.alnolix.ingp.hostp.termapp.pdu.fields.AdditionalAmounts
import com.alnolix.ingp.hostp.termapp.pdu.fields.Amount
import com.alnolix.ingp.hostp.termapp.pdu.fields.CardAcquiredId
import com.alnolix.ingp.hostp.termapp.pdu.fields.ExpiryDate
import com.alnolix.ingp.hostp.termapp.pdu.fields.MessageAuthenticationCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.NetworkInternationalIdentifier
import com.alnolix.ingp.hostp.termapp.pdu.fields.PointOfServiceConditionCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.PosEntryMode
import com.alnolix.ingp.hostp.termapp.pdu.fields.PrimaryAccountNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.PrivateUse61
import com.alnolix.ingp.hostp.termapp.pdu.fields.PrivateUse62
import com.alnolix.ingp.hostp.termapp.pdu.fields.PrivateUse63
import com.alnolix.ingp.hostp.termapp.pdu.fields.ProcessingCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.SecurityControlInformation
import com.alnolix.ingp.hostp.termapp.pdu.fields.Stan
import com.alnolix.ingp.hostp.termapp.pdu.fields.TerminalId

/**
 * This class declares no fields of its own; transactionData and processor come from the
 * TransactionOperation base.
 */
class MotoTransactionOperation(
    transactionData: Transaction,
    processor: HostProcessor
) : TransactionOperation<HostProcessor>(transactionData, processor) {
    // The numbers passed to getIsoType are ISO 8583 field numbers
    override fun parseTransactionDataToByteArray(): ByteArray {
        // Fields 3, 4, 11, 14, 22, 24, 25, 41 and 42 use a hard cast, so packing throws if any of
        // them is missing or of another type. Field 53 may be null, but otherwise it must be a
        // SecurityControlInformation. Fields 2, 54 and 61 to 64 use as?, which turns an absent or
        // mismatched value into null. For example, a transaction with no field 54 still packs,
        // with null passed for AdditionalAmounts.
        return processor.packMotoRequest(
            transactionData.messageTypeId,
            transactionData.getIsoType(2) as? PrimaryAccountNumber,
            transactionData.getIsoType(3) as ProcessingCode,
            transactionData.getIsoType(4) as Amount,
            transactionData.getIsoType(11) as Stan,
            transactionData.getIsoType(14) as ExpiryDate,
            transactionData.getIsoType(22) as PosEntryMode,
            transactionData.getIsoType(24) as NetworkInternationalIdentifier,
            transactionData.getIsoType(25) as PointOfServiceConditionCode,
            transactionData.getIsoType(41) as TerminalId,
            transactionData.getIsoType(42) as CardAcquiredId,
            transactionData.getIsoType(53) as SecurityControlInformation?,
            transactionData.getIsoType(54) as? AdditionalAmounts,
            transactionData.getIsoType(61) as? PrivateUse61,
            transactionData.getIsoType(62) as? PrivateUse62,
            transactionData.getIsoType(63) as? PrivateUse63,
            transactionData.getIsoType(64) as? MessageAuthenticationCode)
    }

    /**
     * No parsing happens here; the processor's MOTO unpacker builds the response from the raw
     * reply bytes.
     */
    override fun decodeByteArrayToResponse(data: ByteArray): HostIso8583Response {
        return processor.unpackMotoResponse(data)
    }

    override fun parseTransactionDataToByteArray(transaction: Transaction): ByteArray {
        TODO("Not yet implemented")
    }
}
