/*
 * Passes control to the activity's handling of a missing download-parameter app.
 */
package com.alnolix.ingp.paymentlauncher.app

internal class DownloadParamNotFoundAction(private val activity: MainActivity) {

    suspend fun run() {
        activity.handleDownloadParamAppNotFound()
    }
}
