/*
 * Names the acquirer selection screen's keys: the list and selected position.
 */
package com.alnolix.ingp.uikit.impl.type

object AcquirerSelectScreen : Screen() {
    val ACQUIRER_LIST = ListKey("acquirer_list")
    val SELECTED_ACQUIRER_POSITION = IntegerKey("selected_acquirer_position")
}
