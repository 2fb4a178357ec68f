/*
 * Reports drawer item clicks by position, header taps and acquirer selection.
 */
package com.alnolix.ingp.uikit.impl.view.callback

interface OnDrawItemClickListener {
    fun onItemClick(position: Int)
    fun onDrawerHeaderClick()
    fun onSelectAcquirer()
}
