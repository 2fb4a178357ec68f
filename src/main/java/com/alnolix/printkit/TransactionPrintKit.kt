/*
 * Printing back end that PrintHandler calls with a prepared PrintTransactionInput. It has one
 * suspend method per receipt outcome, and each reports a PrintingOutput.
 */
package com.alnolix.printkit

import com.alnolix.printkit.model.PrintingOutput
import com.alnolix.printkit.model.transaction.PrintTransactionInput

interface TransactionPrintKit {
    /**
     * PrintHandler always passes a non-null input here, although the parameter allows null.
     */
    suspend fun printApprovedTransaction(
        transactionInput: PrintTransactionInput?
    ): PrintingOutput

    suspend fun printDeclinedTransaction(
        transactionInput: PrintTransactionInput?
    ): PrintingOutput

    suspend fun printCommunicationError(
        transactionInput: PrintTransactionInput?
    ): PrintingOutput

    suspend fun printApprovedBalanceTransaction(
        transactionInput: PrintTransactionInput?
    ): PrintingOutput
}
