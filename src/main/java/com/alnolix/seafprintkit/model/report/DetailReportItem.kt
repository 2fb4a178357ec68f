/*
 * Holds one transaction row of a detail report, with the amount stored as a Long and also as a
 * separate string.
 */
package com.alnolix.seafprintkit.model.report

/**
 * Every field has a default, so an instance can be built with no arguments.
 */
data class DetailReportItem(
    var cardType: String = "",
    var expDate: String = "",
    var cardNumber: String = "",
    var transactionType: String = "",
    var amount: Long = 0,
    var formattedAmount: String = "",
    var currency: String = "",
    var approvalCode: String = "",
    var invoice: String = "",
    var date: String = "",
    var time: String = ""
)
