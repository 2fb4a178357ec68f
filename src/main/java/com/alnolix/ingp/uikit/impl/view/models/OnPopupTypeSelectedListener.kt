/*
 * Receives the PopUpItem chosen from a popup list of options.
 */
package com.alnolix.ingp.uikit.impl.view.models

interface OnPopupTypeSelectedListener {
    fun onItemSelected(popUpItem: PopUpItem)
}
