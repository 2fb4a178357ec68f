package com.alnolix.seafworkflow.config

/** Key management of the online PIN block: DUKPT or master key / session key. */
enum class OnlinePinEncryption {
    DUKPT,
    MKSK
}
