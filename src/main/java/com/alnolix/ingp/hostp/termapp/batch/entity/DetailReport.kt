/*
 * Groups transactions under one TransactionType for a detail report; the list starts empty and
 * stays mutable.
 */
package com.alnolix.ingp.hostp.termapp.batch.entity

import com.alnolix.ingp.hostp.termapp.batch.Transaction
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionType

data class DetailReport(var transactionType: TransactionType, var transactionList: MutableList<Transaction> = mutableListOf())
