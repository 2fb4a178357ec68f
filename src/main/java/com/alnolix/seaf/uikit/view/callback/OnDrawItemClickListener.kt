package com.alnolix.seaf.uikit.view.callback

/**
 * Listener of drawer actions, i.e clicks to items of drawer etc.
 */
interface OnDrawItemClickListener {
    //catches the click event to items of drawer.
    fun onItemClick(position: Int)
    //catches click event on drawer header i.e Imagess and Merchant name.
    fun onDrawerHeaderClick()
    //catches click event on selected Acquirer in drawer.
    fun onSelectAcquirer()
}
