/*
 * List entry pairing a label with a non-null value, starting unselected; isLineEnd may stay null.
 */
package com.alnolix.ingp.uikit.impl.view.list

class TwoColumnInfoItem(
    label: String,
    value: String,
    val isLineEnd: Boolean? = null
) : ListItem(label, value = value)
