/*
 * Receives the position of a spinner row the user touched.
 */
package com.alnolix.ingp.uikit.impl.view.callback

interface ItemSpinnerListener {
    fun onItemClick( position: Int)
}
