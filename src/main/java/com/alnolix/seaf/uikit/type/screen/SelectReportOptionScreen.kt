/*
 * Groups the report option screen's keys: a currency list, enum keys for report type and currency
 * report type, and an integer currency position.
 */
package com.alnolix.seaf.uikit.type.screen

import com.alnolix.seaf.uikit.type.key.EnumKey
import com.alnolix.seaf.uikit.type.key.IntegerKey
import com.alnolix.seaf.uikit.type.key.ListKey

object SelectReportOptionScreen : Screen() {
    val currencyList = ListKey("currency_list")
    val selectedReportType = EnumKey("selected_report_type")
    val selectedCurrencyReportType = EnumKey("selected_currency_report_type")
    val selectedCurrencyPosition = IntegerKey("selected_currency_position")
}
