/*
 * Selectable list row that also carries an optional drawable id.
 */
package com.alnolix.seaf.uikit.view.list

class AcquirerItem(label: String, isSelected: Boolean, val drawableId: Int? = null) : ListItem(label, isSelected)
