/*
 * List entry with a label, selection state and an optional drawable id.
 */
package com.alnolix.ingp.uikit.impl.view.list

class MerchantItem(
    label: String,
    isSelected: Boolean,
    val drawableId: Int? = null
) : ListItem(label, isSelected)
