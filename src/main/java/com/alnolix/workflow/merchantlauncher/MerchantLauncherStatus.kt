/*
 * Outcome of the merchant launcher flow: either completed or cancelled.
 */
package com.alnolix.workflow.merchantlauncher

enum class MerchantLauncherStatus {
    FINISH,
    CANCEL
}
