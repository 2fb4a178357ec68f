/*
 * Starts an explicitly named activity in the com.alnolix.dxmobile package, passing a
 * LAUNCH_FRAGMENT extra with the value TERM_DIAG.
 */
package com.alnolix.dxmobile.library

import android.content.Context
import android.content.Intent

internal class TermDiag(private val context: Context) {
    fun launchTermDiagApp() {
        val intent = Intent()
        intent.setClassName("com.alnolix.dxmobile", "com.alnolix.dxmobile.MainActivity")
        intent.putExtra("LAUNCH_FRAGMENT", "TERM_DIAG")
        context.startActivity(intent)
    }
}
