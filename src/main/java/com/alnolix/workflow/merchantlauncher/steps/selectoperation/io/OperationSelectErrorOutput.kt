/*
 * Enumerates three error outcomes, each carrying a distinct integer code from 0 to 2.
 */
package com.alnolix.workflow.merchantlauncher.steps.selectoperation.io

enum class OperationSelectErrorOutput(
    val value: Int,
) {
    NULLABLE_VALUE(0),
    TIMEOUT(1),
    BACK(2),
}
