package com.alnolix.ingp.uikit.impl.view.list

/**
 * Acquirer item for the acquirer view
 *
 * @property label string label for item
 * @property drawableId id of drawable
 * @property isSelected is item selected
 */
internal class AcquirerItem(
    label: String,
    isSelected: Boolean,
    val drawableId: Int? = null): ListItem(label = label, isSelected = isSelected)
