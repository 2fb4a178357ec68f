/*
 * Builds the values needed before an EMV transaction starts. It takes the current local date and
 * time, formats them as yyMMdd and HHmmss, and converts the transaction type to its EMV encoding.
 * It also sets an amount of zero and always returns the result as Result.Success.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.starttransaction.substep

import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.emv.encoded
import com.alnolix.seafworkflow.types.toEmvTransactionType
import com.alnolix.workflow.Result
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.PrepareTransactionSubStepOutput

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

internal class PrepareTransactionSubStep {

    fun execute(input: PrepareTransactionSubStepInput): Result<PrepareTransactionSubStepOutput> {

        // Locale.US keeps the formatted digits ASCII whatever the device locale is.
        val locale = Locale.US

        // Both strings come from this one Date, so they share an instant; for example, 15:05:09
        // becomes 150509.
        val date = Calendar.getInstance().time
        val dateFormat = SimpleDateFormat("yyMMdd", locale)
        val transactionDate = dateFormat.format(date)

        val timeFormat = SimpleDateFormat("HHmmss", locale)
        val transactionTime = timeFormat.format(date)

        val transactionType = input.transactionType.toEmvTransactionType().encoded()

        // TODO: Replace with the amount received from UI
        val amount = Amount(
            value = 0L,
        )

        val output = PrepareTransactionSubStepOutput(
            transactionDate,
            transactionTime,
            amount,
            transactionType,
        )
        return Result.Success(output)
    }
}
