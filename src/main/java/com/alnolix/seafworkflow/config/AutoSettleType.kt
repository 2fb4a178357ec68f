package com.alnolix.seafworkflow.config

/** Whether the terminal settles by itself at the configured daily time. */
enum class AutoSettleType {
    NONE,
    AUTO_SETTLE
}
