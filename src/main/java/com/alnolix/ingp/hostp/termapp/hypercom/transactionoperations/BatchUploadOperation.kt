/*
 * Packs and unpacks batch upload messages for the host through the HostProcessor held by the
 * TransactionOperation base. The no-argument pack method reads field objects from the Transaction
 * given at construction and passes them positionally to packBatchUploadRequest. Fields 60 and 61
 * are built from the transaction's originalData instead of its stored fields. Replies come back
 * through unpackBatchUploadResponse.
 */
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
 * Unlike the balance operation, this one reads fields 22, 24 and 25 as PosEntryMode,
 * NetworkInternationalIdentifier and PointOfServiceConditionCode, and it also sends the stored
 * ResponseCode (field 39).
 */
class BatchUploadOperation(transactionData: Transaction, processor: HostProcessor) :
    TransactionOperation<HostProcessor>(transactionData, processor) {
    /**
     * Hands decoding of the host reply wholly to the processor's batch-upload unpacker.
     */
    override fun decodeByteArrayToResponse(data: ByteArray): HostIso8583Response {
        return processor.unpackBatchUploadResponse(data)
    }

    /**
     * Unlike the balance operation, this sets no field on the Transaction before packing; it
     * passes along whatever the transaction already holds.
     */
    override fun parseTransactionDataToByteArray(): ByteArray {
        // Argument order must match packBatchUploadRequest's parameters. Field 2 is sent only for
        // MANUAL entry and is null otherwise. Each as? cast turns an absent or differently typed
        // field into null instead of throwing. toPrivateUse60 and toPrivateUse61 are called on
        // originalData directly, so their results depend on what originalData holds, not on
        // getIsoType(60) or getIsoType(61).
        return processor.packBatchUploadRequest(
            transactionData.messageTypeId,
            if (transactionData.entryMode == EntryMode.MANUAL) transactionData.getIsoType(2) as? PrimaryAccountNumber else null,
            transactionData.getIsoType(3) as? ProcessingCode,
            transactionData.getIsoType(4) as? Amount,
            transactionData.getIsoType(11) as? Stan,
            transactionData.getIsoType(14) as? ExpiryDate,
            transactionData.getIsoType(22) as? PosEntryMode,
            transactionData.getIsoType(24) as? NetworkInternationalIdentifier,
            transactionData.getIsoType(25) as? PointOfServiceConditionCode,
            transactionData.getIsoType(37) as? RetrievalRefNumber,
            transactionData.getIsoType(38) as? ApprovalCode,
            transactionData.getIsoType(39) as? ResponseCode,
            transactionData.getIsoType(41) as? TerminalId,
            transactionData.getIsoType(42) as? CardAcquiredId,
            transactionData.getIsoType(53) as? SecurityControlInformation,
            transactionData.getIsoType(54) as? AdditionalAmounts,
            transactionData.getIsoType(55) as? IccData,
            transactionData.originalData.toPrivateUse60(),
            transactionData.originalData.toPrivateUse61(),
            transactionData.getIsoType(62) as? PrivateUse62,
            transactionData.getIsoType(63) as? PrivateUse63,
            transactionData.getIsoType(64) as? MessageAuthenticationCode,
        )
    }

    override fun parseTransactionDataToByteArray(transaction: Transaction): ByteArray {
        TODO("Not yet implemented")
    }
}
