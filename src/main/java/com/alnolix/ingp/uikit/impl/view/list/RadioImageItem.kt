/*
 * List entry with a label, selection state and an optional drawable id.
 */
package com.alnolix.ingp.uikit.impl.view.list

class RadioImageItem(
    label: String,
    isSelected: Boolean,
    val drawableId: Int? = null
) : ListItem(
    label = label,
    isSelected = isSelected
)
