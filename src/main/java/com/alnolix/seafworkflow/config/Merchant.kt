/*
 * Pairs a numeric merchant id with a name; data class equality compares both fields.
 */
package com.alnolix.seafworkflow.config

data class Merchant (val merchantId: Int, val merchantName: String)
