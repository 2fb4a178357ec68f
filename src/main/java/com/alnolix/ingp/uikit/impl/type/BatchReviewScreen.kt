/*
 * Declares a Screen singleton with a single key, an item list.
 */
package com.alnolix.ingp.uikit.impl.type

object BatchReviewScreen : Screen() {
    val LIST_ITEM = ListKey("list_item")
}
