/*
 * Immutable data holder pairing an acquirer index with an OperationType, with value-based
 * equality.
 */
package com.alnolix.workflow.merchantlauncher.steps.selectoperation.io

import com.alnolix.config.OperationType

data class OperationSelectInput(
    val acquirerIndex: Int,
    val operationType: OperationType,
)
