package com.alnolix.seaf.uikit.type

/** Warnings of the merchant functions, mapped to a title by the warning screen. */
enum class SeafMerchantFunctionWarningCode {
    REMIND_MERCHANT_TO_SETTLE, RESTART_APP, RESTART_APPLICATION_NOTICE, INSTALL_APP_FAILED, OTHER
}
