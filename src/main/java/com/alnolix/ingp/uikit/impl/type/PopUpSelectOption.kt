/*
 * Four kinds of pop-up selection: service, currency, transaction or merchant.
 */
package com.alnolix.ingp.uikit.impl.type

enum class PopUpSelectOption {
    SERVICE,
    CURRENCY,
    TRANSACTION,
    MERCHANT
}
