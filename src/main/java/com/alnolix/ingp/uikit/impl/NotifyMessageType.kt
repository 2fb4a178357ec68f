/*
 * Two success notifications, for something cleared or something changed.
 */
package com.alnolix.ingp.uikit.impl

enum class NotifyMessageType {
    CLEAR_SUCCESSFUL, CHANGE_SUCCESSFUL
}
