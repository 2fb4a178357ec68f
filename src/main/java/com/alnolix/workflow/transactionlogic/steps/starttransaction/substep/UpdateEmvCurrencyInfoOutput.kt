/*
 * Holds the BER tag values produced for the transaction currency.
 */
package com.alnolix.workflow.transactionlogic.steps.starttransaction.substep

import com.alnolix.ingp.types.ber.TagValue

data class UpdateEmvCurrencyInfoOutput(
    var currencyValues: List<TagValue>
)
