/*
 * List entry that holds only a label and selection state.
 */
package com.alnolix.ingp.uikit.impl.view.list

class CheckboxItem(
    label: String,
    isSelected: Boolean
): ListItem(
    label = label,
    isSelected = isSelected
)
