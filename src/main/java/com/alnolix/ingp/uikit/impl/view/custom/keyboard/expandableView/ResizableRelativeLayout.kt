/*
 * A RelativeLayout that rebuilds its contents whenever its size changes: it clears all child views
 * at once, then posts the subclass's configureSelf to run 50 ms later. The Handler is built
 * without a looper argument, so it uses the looper of the thread calling resetContent.
 */
package com.alnolix.ingp.uikit.impl.view.custom.keyboard.expandableView

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.widget.RelativeLayout

import com.alnolix.ingp.uikit.impl.view.custom.keyboard.ComponentUtils

internal abstract class ResizableRelativeLayout(
    context: Context,
    attr: AttributeSet,
    ) : RelativeLayout(context, attr) {

    /**
     * Converts this dp value to pixels with the view's own context.
     */
    fun Int.getToPx(): Int { return ComponentUtils.dpToPx(context,this) }

    fun Int.getToDp(): Int { return ComponentUtils.pxToDp(context,this) }

    protected abstract fun configureSelf()

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)

        resetContent()
    }

    fun resetContent() {
        // Reset view
        removeAllViews()

        // Reconfigure component
        Handler().postDelayed({ configureSelf() }, 50)
    }
}
