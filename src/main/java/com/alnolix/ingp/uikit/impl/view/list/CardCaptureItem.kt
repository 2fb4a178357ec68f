/*
 * List entry with a label and a required drawable id, created unselected.
 */
package com.alnolix.ingp.uikit.impl.view.list

class CardCaptureItem(
    label: String,
    val drawableId: Int
): ListItem(label = label, isSelected = false)
