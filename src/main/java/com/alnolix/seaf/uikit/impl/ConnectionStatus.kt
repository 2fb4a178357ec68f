package com.alnolix.seaf.uikit.impl

/** Stage of a host exchange shown by the connection screen. */
enum class ConnectionStatus {
    CONNECTING, CONNECTED, SENDING, RECEIVING
}
