/*
 * Progress screen reusing the "progress" key string of the other progress screens.
 */
package com.alnolix.ingp.uikit.impl.type

object PaymentLauncherProgressScreen : Screen() {
    val PROGRESS = EnumKey("progress")
}
