/*
 * Declares fixed counter-name strings for use as allocator keys.
 */
package com.alnolix.ingp.paymentlauncher.app.counters

const val KEY_ID_ALLOC_TX_SEQUENCE_NO = "SequenceNo"
const val KEY_ID_ALLOC_INVOICE_NO = "InvoiceNo"
const val KEY_ID_ALLOC_STAN_NO = "StanNo"
