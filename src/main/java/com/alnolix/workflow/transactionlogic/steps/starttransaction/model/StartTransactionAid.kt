/*
 * Pairs one AID string with a primary or secondary priority level.
 */
package com.alnolix.workflow.transactionlogic.steps.starttransaction.model

class StartTransactionAid(val value: String, val priorityLevel: StartTransactionAidPriorityLevel)
