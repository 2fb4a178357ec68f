package com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations

import com.alnolix.ingp.hostp.EntryMode
import com.alnolix.ingp.hostp.termapp.batch.Transaction
import com.alnolix.ingp.hostp.termapp.hypercom.HostIso8583Response
import com.alnolix.ingp.hostp.termapp.hypercom.HostProcessor
import com.alnolix.ingp.hostp.termapp.pdu.fields.AdditionalAmounts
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
import com.alnolix.ingp.hostp.termapp.pdu.fields.ResponseCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.RetrievalRefNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.SecurityControlInformation
import com.alnolix.ingp.hostp.termapp.pdu.fields.Stan
import com.alnolix.ingp.hostp.termapp.pdu.fields.TerminalId
import com.alnolix.ingp.hostp.termapp.pdu.fields.toPrivateUse60
import com.alnolix.ingp.hostp.termapp.pdu.fields.toPrivateUse61

/**
 * Builds batch-upload requests through HostProcessor and decodes the host's replies to them.
 */
class BatchUploadOperation(transactionData: Transaction, processor: HostProcessor) :
    TransactionOperation<HostProcessor>(transactionData, processor) {
    /**
     * Replies are decoded with the batch-upload unpacker rather than the balance one.
     */
    override fun decodeByteArrayToResponse(data: ByteArray): HostIso8583Response {
        return processor.unpackBatchUploadResponse(data)
    }

    /**
     * Unlike the balance request, this leaves functionCode unchanged. Fields 60 and 61 are built
     * from transactionData.originalData instead of being read through getIsoType. As with the
     * balance request, the PAN is sent only for manual entry, each `as?` turns a missing or
     * mistyped field into null, and the argument order must match the parameter list of
     * packBatchUploadRequest.
     */
    override fun parseTransactionDataToByteArray(): ByteArray {
        return processor.packBatchUploadRequest(
            transactionData.messageTypeId,
            if (transactionData.entryMode == EntryMode.MANUAL) getIsoType(
                transactionData,
                2
            ) as? PrimaryAccountNumber else null,
            getIsoType(transactionData, 3) as? ProcessingCode,
            getIsoType(transactionData, 4) as? Amount,
            getIsoType(transactionData, 11) as? Stan,
            getIsoType(transactionData, 14) as? ExpiryDate,
            getIsoType(transactionData, 22) as? PosEntryMode,
            getIsoType(transactionData, 24) as? NetworkInternationalIdentifier,
            getIsoType(transactionData, 25) as? PointOfServiceConditionCode,
            getIsoType(transactionData, 37) as? RetrievalRefNumber,
            getIsoType(transactionData, 38) as? ApprovalCode,
            getIsoType(transactionData, 39) as? ResponseCode,
            getIsoType(transactionData, 41) as? TerminalId,
            getIsoType(transactionData, 42) as? CardAcquiredId,
            getIsoType(transactionData, 53) as? SecurityControlInformation,
            getIsoType(transactionData, 54) as? AdditionalAmounts,
            getIsoType(transactionData, 55) as? IccData,
            transactionData.originalData.toPrivateUse60(),
            transactionData.originalData.toPrivateUse61(),
            getIsoType(transactionData, 62) as? PrivateUse62,
            getIsoType(transactionData, 63) as? PrivateUse63,
            getIsoType(transactionData, 64) as? MessageAuthenticationCode,
        )
    }

    override fun parseTransactionDataToByteArray(transaction: Transaction): ByteArray {
        TODO("Not yet implemented")
    }
}
