/*
 * Integer error codes that FunctionSelectStep puts into its Result.Error values.
 */
package com.alnolix.workflow.merchantlauncher.steps.selectfunction

enum class FunctionSelectError(val value: Int) {
    NULLABLE_VALUE(0),
    TIMEOUT(1),
    BACK(2)
}
