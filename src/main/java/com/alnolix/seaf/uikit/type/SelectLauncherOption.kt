package com.alnolix.seaf.uikit.type

/** What the user chose on the seaf launcher; carried by [SelectLauncherResult.selectedLauncherOption]. */
enum class SelectLauncherOption {
    TRANSACTION, ACQUIRER, DOWNLOAD_PARAM, PAYMENT_SETTINGS
}
