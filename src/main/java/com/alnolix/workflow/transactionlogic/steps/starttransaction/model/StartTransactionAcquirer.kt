/*
 * Describes an acquirer by index and name, together with the contactless AIDs it supports.
 */
package com.alnolix.workflow.transactionlogic.steps.starttransaction.model

class StartTransactionAcquirer(
        val index: Int,
        val name: String,
        val supportedClessAids: List<StartTransactionAid>
)
