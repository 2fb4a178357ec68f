package com.alnolix.seaf.uikit.type

/** Whether a report covers every currency or one chosen currency. */
enum class CurrencyReportType {
    ALL_CURRENCY, SPECIFIC_CURRENCY
}
