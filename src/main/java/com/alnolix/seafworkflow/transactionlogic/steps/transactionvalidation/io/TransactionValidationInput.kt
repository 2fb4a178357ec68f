/*
 * Bundles the inputs of the transaction validation step into one immutable value.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.transactionvalidation.io

import com.alnolix.ingp.types.iso7812.Pan
import com.alnolix.seafworkflow.types.TransactionType

data class
/**
 * Only merchantId is non-nullable; pan, hostIndex and transactionType may be null.
 */
TransactionValidationInput(val pan: Pan?, val merchantId: Int, val hostIndex: Int?, val transactionType: TransactionType?)
