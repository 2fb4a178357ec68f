/*
 * Lists three currency display choices: SYMBOL, ALPHA or OMITTED.
 */
package com.alnolix.workflow.types

enum class CurrencyShowingOption {
    SYMBOL,
    ALPHA,
    OMITTED
}
