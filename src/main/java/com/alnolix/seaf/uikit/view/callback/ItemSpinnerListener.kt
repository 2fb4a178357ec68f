package com.alnolix.seaf.uikit.view.callback

/**
 * Item Spinner Listener to be use for capturing the clicks done to the item in spinner dropdown item.
 */
interface ItemSpinnerListener {
    //Catches the click to spinner dropdown item.
    fun onItemClick(position: Int)
}
