package com.alnolix.seaf.uikit.impl

/** Success notices of the seaf merchant functions. */
enum class NotifyMessageType {
    DOWNLOAD_SUCCESSFUL, MANUAL_REVERSAL_SUCCESSFUL, CLEAR_REVERSAL_SUCCESSFUL
}
