package com.alnolix.ingp.uikit.impl.type

/**
 * The selection function screen.
 */
object SelectionFunctionScreen : Screen() {

    /**
     * The selected UI action.
     */
    val SELECTED_ITEM = EnumKey("selected_item")
}
