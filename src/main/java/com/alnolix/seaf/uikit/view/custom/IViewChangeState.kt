package com.alnolix.seaf.uikit.view.custom

/**
 * Interface of the View States
 * Two states : - OnGone
 *              - OnVisible
 */
interface IViewChangeState {
    /**
     * Called when the frame's window becomes GONE; onVisible when it becomes VISIBLE.
     */
    fun onGone()
    fun onVisible()
}
