/*
 * Success notice screen whose single enum key selects the message type.
 */
package com.alnolix.ingp.uikit.impl.type

object NotifySuccessfulScreen : Screen() {
    val MESSAGE_TYPE = EnumKey("message_type")
}
