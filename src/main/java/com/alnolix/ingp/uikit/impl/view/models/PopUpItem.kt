/*
 * Describes one popup entry by id, optional name and icon resource, plus its PopUpSelectOption.
 */
package com.alnolix.ingp.uikit.impl.view.models

import com.alnolix.ingp.uikit.impl.type.PopUpSelectOption

data class PopUpItem(
        val id: Int,
        val name: String? = null,
        val icon: Int,
        val popUpSelectOption: PopUpSelectOption
)
