/*
 * Flow result; MerchantLauncherWorkflow sets the operation name only with FINISH, otherwise it
 * stays null.
 */
package com.alnolix.workflow.merchantlauncher.io

import com.alnolix.workflow.merchantlauncher.MerchantLauncherStatus

data class MerchantLauncherOutput(
    val merchantStatus: MerchantLauncherStatus,
    val operationSelectedName: String? = null,
)
