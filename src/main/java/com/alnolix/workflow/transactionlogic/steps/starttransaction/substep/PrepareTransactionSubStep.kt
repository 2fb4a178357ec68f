/*
 * Builds the data needed to start the transaction and always returns Success. It takes the local
 * date and time from the current clock, encodes the transaction type for EMV, and sets the other
 * amount to zero.
 */
package com.alnolix.workflow.transactionlogic.steps.starttransaction.substep

import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.emv.encoded
import com.alnolix.workflow.Result
import com.alnolix.workflow.types.toEmvTransactionType

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class PrepareTransactionSubStep {
    fun execute(input: PrepareTransactionSubStepInput): Result<PrepareTransactionSubStepOutput> {
        val locale = Locale.US
        val calendar = Calendar.getInstance()
        // Both stamps are formatted from this one Date, so the date and time come from the same
        // instant.
        val date = calendar.time
        val formatTransactionDate = SimpleDateFormat("yyMMdd", locale)
        // Locale.US keeps the digits ASCII; a local time of 14:05:09 becomes "140509".
        val formatTransactionTime = SimpleDateFormat("HHmmss", locale)
        val transactionDateLocale = formatTransactionDate.format(date)
        val transactionTimeLocale = formatTransactionTime.format(date)
        val emvTransactionType = input.transactionType.toEmvTransactionType().encoded()
        // The other amount is always zero here.
        val amount = Amount(0L)

        val prepareTransactionSubStepOutput = PrepareTransactionSubStepOutput(
            transactionDateLocale = transactionDateLocale,
            transactionTimeLocale = transactionTimeLocale,
            otherAmount = amount,
            transactionType = emvTransactionType
        )

        return Result.Success(
            prepareTransactionSubStepOutput
        )
    }
}
