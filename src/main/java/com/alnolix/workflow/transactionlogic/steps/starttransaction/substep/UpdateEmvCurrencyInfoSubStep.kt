/*
 * Turns the input's currency code and exponent into two BER tag values and wraps them in a
 * successful result.
 */
package com.alnolix.workflow.transactionlogic.steps.starttransaction.substep

import com.alnolix.ingp.types.toBcd
import com.alnolix.ingp.types.toHexString
import com.alnolix.ingp.types.ber.TagValue
import com.alnolix.workflow.Result

class UpdateEmvCurrencyInfoSubStep {
    fun execute(input: UpdateEmvCurrencyInfoInput): Result<UpdateEmvCurrencyInfoOutput> {
        val emvCurrencyInfoSubStepResult = buildEmvCurrencyInfoSubStep(input)
        return Result.Success(
            UpdateEmvCurrencyInfoOutput(
                currencyValues = emvCurrencyInfoSubStepResult,
            )
        )
    }

    private fun buildEmvCurrencyInfoSubStep(
        input: UpdateEmvCurrencyInfoInput
    ): List<TagValue> {
        val listTagValue = mutableListOf<TagValue>()
        // 5F2A: transaction currency code, 5F36: transaction currency exponent
        listTagValue.addAll(
            listOf(
                TagValue("5F2A".toLong(16), (input.currencyCodeNumeric ?: 0L).toBcd().toHexString()),
                TagValue("5F36".toLong(16), (input.currencyExponent ?: 0L).toBcd().toHexString()),
            )
        )
        return listTagValue
    }
}
