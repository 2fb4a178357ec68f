package com.alnolix.ingp.uikit.impl.type

/**
 * This object contains a list of keys related to the progress status of EMV flow
 */
object HostProgressScreen : Screen() {
    /**
     * This key can be used to get progress type of EMV flow
     */
    val PROGRESS = EnumKey("progress")
}
