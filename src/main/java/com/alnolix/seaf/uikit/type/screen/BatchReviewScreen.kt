package com.alnolix.seaf.uikit.type.screen

import com.alnolix.seaf.uikit.type.key.ListKey

/**
 * LIST_ITEM holds a List<Serializable>, not one item, since it is a ListKey.
 */
object BatchReviewScreen : Screen() {
    /**
     * Key for the list item selected
     */
    val LIST_ITEM = ListKey("list_item")

}
