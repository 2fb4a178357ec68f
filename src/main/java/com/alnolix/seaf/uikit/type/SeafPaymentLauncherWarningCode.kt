package com.alnolix.seaf.uikit.type

/** Warnings of the payment launcher, mapped to a title by the warning screen. */
enum class SeafPaymentLauncherWarningCode {
    DOWNLOAD_PARAM_NOT_AVAILABLE, OTHER
}
