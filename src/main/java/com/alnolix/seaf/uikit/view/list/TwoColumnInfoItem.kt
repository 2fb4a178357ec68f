/*
 * Unselected label and value row with an optional line-end flag.
 */
package com.alnolix.seaf.uikit.view.list

class TwoColumnInfoItem(label: String, value: String, val isLineEnd: Boolean? = null) : ListItem(label, false, value)
