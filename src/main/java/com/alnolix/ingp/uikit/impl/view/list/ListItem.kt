/*
 * Base for list entries: label, mutable selection, optional value, and a position-based click
 * callback.
 */
package com.alnolix.ingp.uikit.impl.view.list

abstract class ListItem(
    val label: String,
    var isSelected: Boolean = false,
    val value: String? = null,
) {
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
