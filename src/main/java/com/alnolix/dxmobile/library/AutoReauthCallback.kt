/*
 * A Boolean callback that only writes a debug log line and ignores its argument.
 */
package com.alnolix.dxmobile.library

import android.util.Log

internal object AutoReauthCallback : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        Log.d("DX-LIB-TokenClient", "Auto requesting for re-auth")
    }
}
