/*
 * Secure progress screen, also storing its enum under "progress".
 */
package com.alnolix.ingp.uikit.impl.type

object SecureProgressScreen : Screen() {
    val PROGRESS = EnumKey("progress")
}
