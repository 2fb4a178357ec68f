/*
 * Base list row model holding a label, an optional value and a mutable selection flag, plus a
 * position-based click listener interface.
 */
package com.alnolix.seaf.uikit.view.list

open class ListItem(val label: String,
                    isSelected: Boolean = false,
                    val value: String? = null) {
    var isSelected: Boolean = isSelected
        set(value) {
            field = value
        }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
