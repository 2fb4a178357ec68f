/*
 * Forwards window visibility changes of this frame to one registered IViewChangeState: GONE calls
 * onGone and VISIBLE calls onVisible.
 */
package com.alnolix.seaf.uikit.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * Frame that notifies its IViewChangeState when its window becomes gone or visible
 */
class PaymentLauncherMainFrame @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var viewChangeState: IViewChangeState? = null

    /**
     * A later call replaces the earlier listener.
     */
    fun setViewChangeState(changeState: IViewChangeState) {
        viewChangeState = changeState
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // INVISIBLE triggers neither callback, and nothing happens before a listener is set.
        if (visibility == View.GONE) {
            viewChangeState?.onGone()
        }
        if (visibility == View.VISIBLE) {
            viewChangeState?.onVisible()
        }
    }
}
