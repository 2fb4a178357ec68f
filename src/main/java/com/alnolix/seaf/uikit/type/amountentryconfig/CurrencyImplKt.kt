/*
 * Copies currencyCode and isDefault between Currency and the parcelable CurrencyImpl, one value at
 * a time or across a list.
 */
@file:JvmName("CurrencyImplKt")

package com.alnolix.seaf.uikit.type.amountentryconfig

import com.alnolix.ingp.uikit.Currency

//Internal convert methods
internal fun Currency.convertToImplementation(): CurrencyImpl {
    return CurrencyImpl(this.currencyCode, this.isDefault)
}

internal fun CurrencyImpl.convertToOriginal(): Currency {
    return Currency(this.currencyCode, this.isDefault)
}

/**
 * Keeps the list order, and an empty list gives an empty list.
 */
internal fun List<Currency>.convertToCurrencyImplementation(): List<CurrencyImpl> = this.map { it.convertToImplementation() }
