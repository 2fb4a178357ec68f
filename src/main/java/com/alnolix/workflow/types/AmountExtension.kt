/*
 * Adds or subtracts raw values, keeping the left operand's decimal shift and currency; a null
 * addend counts as zero.
 */
package com.alnolix.workflow.types

import com.alnolix.ingp.types.Amount

operator fun Amount.plus(otherAmount: Amount?): Amount {
    return Amount(value = this.value + (otherAmount?.value ?: 0L), decimalShift = this.decimalShift, currencyCode = this.currencyCode)
}

operator fun Amount.minus(otherAmount: Amount): Amount {
    return Amount(value = this.value - otherAmount.value, decimalShift = this.decimalShift, currencyCode = this.currencyCode)
}
