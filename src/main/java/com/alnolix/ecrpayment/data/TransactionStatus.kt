/*
 * Maps the host library's transaction status onto the codes the ECR receives. The when checks the
 * flags in a fixed order, and the first one that is true wins. A null flag fails its == true test,
 * and if no flag is true the result is TXN_STATUS_UNKNOWN.
 */
package com.alnolix.ecrpayment.data

import com.alnolix.ingp.hostp.TransactionStatus as HostTransactionStatus

internal fun HostTransactionStatus.convertErcTransactionStatus(): TransactionStatus {
    return when {
        // If both isApproved and isDeclined are true, the result is TXN_STATUS_TXN_APPROVED,
        // because that check comes first.
        isApproved == true -> TransactionStatus.TXN_STATUS_TXN_APPROVED
        isCancelled == true -> TransactionStatus.TXN_STATUS_ABORTED
        isDeclined == true -> TransactionStatus.TXN_STATUS_TXN_DECLINED
        isCardError == true -> TransactionStatus.TXN_STATUS_CARD_ERROR
        isNotAllowed == true -> TransactionStatus.TXN_STATUS_NOT_ALLOWED
        isCardBlocked == true -> TransactionStatus.TXN_STATUS_CARD_BLOCKED
        isTerminalError == true -> TransactionStatus.TXN_STATUS_INTERNAL_ERROR
        isCardRemovedFromReader == true -> TransactionStatus.TXN_STATUS_CARD_REMOVED
        else -> TransactionStatus.TXN_STATUS_UNKNOWN
    }
}

/**
 * Transaction status codes reported to the ECR in EcrTransactionResult.transactionStatus.
 */
enum class TransactionStatus(val value: Long) {
    /**
     * The numbers are set by hand rather than taken from the ordinal, so reordering the entries
     * keeps the codes the same.
     */
    TXN_STATUS_UNKNOWN(0),
    TXN_STATUS_CARD_ERROR(1),
    TXN_STATUS_ABORTED(2),
    TXN_STATUS_TXN_APPROVED(3),
    TXN_STATUS_TXN_DECLINED(4),
    TXN_STATUS_NOT_ALLOWED(5),
    TXN_STATUS_CARD_BLOCKED(6),
    TXN_STATUS_INTERNAL_ERROR(7),
    TXN_STATUS_CARD_REMOVED(8)
}
