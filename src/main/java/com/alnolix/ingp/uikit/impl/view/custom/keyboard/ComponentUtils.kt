package com.alnolix.ingp.uikit.impl.view.custom.keyboard

import android.content.Context
import kotlin.math.roundToInt

/**
 * dp and px conversions with the screen density of the given context.
 */
object ComponentUtils {
    fun dpToPx(context: Context, dp: Int): Int =
        (dp * context.resources.displayMetrics.density).roundToInt()

    fun pxToDp(context: Context, px: Int): Int =
        (px / context.resources.displayMetrics.density).roundToInt()
}
