/*
 * Same shape as AcquirerItem: a selectable label plus an optional drawable id.
 */
package com.alnolix.seaf.uikit.view.list

class RadioImageItem(label: String, isSelected: Boolean, val drawableId: Int? = null) : ListItem(label, isSelected)
