/*
 * Pairs a numeric index with an app package name that may be null.
 */
package com.alnolix.workflow.types

data class TransactionApplication(val index: Long, val appPackage: String?)
