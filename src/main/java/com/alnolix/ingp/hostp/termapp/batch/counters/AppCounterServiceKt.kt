/*
 * Shared pieces of counter names: each name is a key, an underscore, then the host index or
 * Unknown.
 */
@file:JvmName("AppCounterServiceKt")

package com.alnolix.ingp.hostp.termapp.batch.counters

const val UNDERSCORE = "_"
const val INVALID_HOST_INDEX = -1
const val UNKNOWN_HOST_INDEX = "Unknown"
const val KEY_ID_ALLOC_INVOICE_NO = "InvoiceNo"
const val KEY_ID_ALLOC_STAN_NO = "StanNo"
const val KEY_ID_ALLOC_TX_SEQUENCE_NO = "SequenceNo"
