/*
 * Success value of FunctionSelectStep, carrying the operation type the user selected.
 */
package com.alnolix.workflow.merchantlauncher.steps.selectfunction.io

import com.alnolix.config.OperationType

data class FunctionSelectOutput(
    val operationTypeSelected: OperationType
)
