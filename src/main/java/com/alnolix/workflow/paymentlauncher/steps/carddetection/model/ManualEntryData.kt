/*
 * Holds manually keyed card fields, each of which may be null.
 */
package com.alnolix.workflow.paymentlauncher.steps.carddetection.model

data class ManualEntryData(val panBlock: String?, val expiredDate: String?, val cvv: String?)
