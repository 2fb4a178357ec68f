/*
 * Shows a transparent, zero-height dialog pinned to the bottom of the screen while locked, and
 * removes it on unlock. lock creates and shows at most one dialog per instance; unlock dismisses
 * it and clears the reference so a later lock can build a new one. The dialog uses a system
 * overlay window type, so showing it needs the app to be allowed to draw over other apps.
 */
package com.alnolix.ingp.uikit.impl.view.utils

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout
import android.view.WindowManager
import com.alnolix.ingp.uikit.R

class HomeKeyLocker {
    private class OverlayDialog(context: Activity) :
        AlertDialog(context, R.style.OverlayDialog) {
        init {
            window?.attributes?.apply {
                // From Android O, apps use TYPE_APPLICATION_OVERLAY for overlays; older levels
                // fall back to TYPE_SYSTEM_ERROR.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
                }
                dimAmount = 0.0f
                width = WindowManager.LayoutParams.MATCH_PARENT
                // A full width with zero height gives the overlay no visible area.
                height = 0
                gravity = Gravity.BOTTOM
                // Touches outside this window pass to the windows behind it.
                flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                // The edits above only take effect once the attributes are assigned back to the
                // window.
                window?.attributes = this
            }
            setCancelable(false)
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val viewOverlay = FrameLayout(context)
            viewOverlay.setBackgroundColor(Color.TRANSPARENT)
            setContentView(viewOverlay)
        }

        /**
         * Returning false for every event means the overlay consumes no touches.
         */
        override fun dispatchTouchEvent(event: MotionEvent): Boolean {
            return false
        }
    }

    private var mOverlayDialog: OverlayDialog? = null

    fun lock(activity: Activity) {
        // Calling lock again while locked does nothing; the first activity's dialog stays shown.
        if (mOverlayDialog == null) {
            mOverlayDialog = OverlayDialog(activity)
            mOverlayDialog?.show()
        }
    }

    fun unlock() {
        mOverlayDialog?.dismiss()
        mOverlayDialog = null
    }
}
