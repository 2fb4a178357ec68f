/*
 * Holds the chosen currency report type and, optionally, the currency selected for the report.
 */
package com.alnolix.seafworkflow.transactionlogic.merchantfunction.report.model

import com.alnolix.ingp.types.iso4217.Currency
import com.alnolix.seaf.uikit.type.CurrencyReportType

data class SelectReportOptionOutput(val currencyReportType: CurrencyReportType, val selectedCurrency: Currency?)
