/*
 * Lists the two priority levels an AID can hold in an acquirer's supported list.
 */
package com.alnolix.workflow.transactionlogic.steps.starttransaction.model

enum class StartTransactionAidPriorityLevel {
    PRIMARY, SECONDARY
}
