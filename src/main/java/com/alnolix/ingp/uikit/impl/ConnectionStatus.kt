/*
 * Connection stages, from connecting through to sending and receiving.
 */
package com.alnolix.ingp.uikit.impl

enum class ConnectionStatus {
    CONNECTING, CONNECTED, SENDING, RECEIVING
}
