package com.alnolix.seafprintkit

import com.alnolix.seafprintkit.model.PrintingOutput
import com.alnolix.seafprintkit.model.transaction.PrintTransactionInput

/**
 * Prints customer receipts for one transaction outcome: approved, approved with balance, declined,
 * or communication error. Every method takes the same input type and suspends until done.
 */
interface TransactionPrintKit {

    /**
     * @return [PrintingOutput] - result of printed receipt.
     */
    suspend fun printApprovedTransaction(transactionInput: PrintTransactionInput): PrintingOutput

    /**
     * @return [PrintingOutput] - result of printed receipt.
     */
    suspend fun printApprovedBalanceTransaction(transactionInput: PrintTransactionInput): PrintingOutput

    /**
     * @return [PrintingOutput] - result of printed receipt.
     */
    suspend fun printDeclinedTransaction(transactionInput: PrintTransactionInput): PrintingOutput

    /**
     * @return [PrintingOutput] - result of printed receipt.
     */
    suspend fun printCommunicationError(transactionInput: PrintTransactionInput): PrintingOutput

}
