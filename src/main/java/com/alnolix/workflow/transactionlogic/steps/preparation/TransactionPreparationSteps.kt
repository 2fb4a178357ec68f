package com.alnolix.workflow.transactionlogic.steps.preparation

import com.alnolix.config.TransactionPreparationConfig
import com.alnolix.ingp.types.Amount
import com.alnolix.workflow.Result
import com.alnolix.workflow.types.DateConverter
import java.util.Calendar
import kotlin.math.pow

/**
 * Performs initial preparation steps for a transaction.
 *
 * This use case prepares transaction data by retrieving the current transaction
 * sequence number, determining if the sequence limit has been reached, checking if
 * double authentication is required, and formatting the local date and time.
 *
 * @param config Configuration containing transaction preparation settings
 */
class TransactionPreparationSteps(val config: TransactionPreparationConfig) {

    /**
     * Executes transaction preparation steps.
     *
     * @param input Transaction preparation input containing amount, timing, counters, and host index
     * @return Result containing prepared transaction data
     */
    suspend fun execute(input: TransactionPreparationInput): Result<TransactionPreparationOutput> {
        // Get current transaction sequence number
        val transactionId = input.transactionCounter.getTransactionSequenceCounter(input.hostIndex)

        // Check if the sequence number has reached the limit (499)
        val isLimitationReach = (transactionId == 499)

        // Check if double authentication is required for this amount
        val isDoubleAuthenNeeded = getAmountValue(input.transactionAmount) > config.doubleAuthenAmount

        // Calculate adjusted local date/time with offset
        val calendar = Calendar.getInstance()
        // The offset is added to the device clock in milliseconds, so a negative offset moves the
        // local date and time back.
        val currentTimeInMillis = calendar.timeInMillis + input.dateTimeOffset
        // Date and time come from the same instant so they cannot disagree across midnight.
        val localTransactionDate = DateConverter.millisecondToDate(currentTimeInMillis)
        val localTransactionTime = DateConverter.millisecondToTime(currentTimeInMillis)

        val output = TransactionPreparationOutput(
            isLimitationReach = isLimitationReach,
            isDoubleAuthenNeeded = isDoubleAuthenNeeded,
            localTransactionDate = localTransactionDate,
            localTransactionTime = localTransactionTime,
            transactionId = transactionId.toLong()
        )

        // No failure result is built here; exceptions from the counter or converter propagate
        // instead.
        return Result.Success(output)
    }
    /**
     * Converts Amount value to a Double representation.
     * Applies the decimal shift.
     *
     * @param amount The Amount object containing value and decimal shift
     * @return Double representation of the amount
     */
    private fun getAmountValue(amount: Amount): Double {
        val value = amount.value.toDouble()
        val decimalShift = amount.decimalShift.toDouble()
        // Divides by 10 to the power of the decimal shift, e.g. value 12345 with shift 2 gives
        // 123.45; shift 0 leaves the value unchanged. The result is compared strictly, so an
        // amount equal to doubleAuthenAmount does not need double authentication.
        return value / 10.0.pow(decimalShift)
    }
}
