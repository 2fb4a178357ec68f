/*
 * Declares the progress screen with an enum key selecting the progress type.
 */
package com.alnolix.ingp.uikit.impl.type

object TransactionProgressScreen : Screen() {
    val PROGRESS_TYPE = EnumKey("progress_type")
}
