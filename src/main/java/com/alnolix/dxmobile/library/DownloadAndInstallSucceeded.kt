/*
 * Passes the callback a success result with code 0.
 */
package com.alnolix.dxmobile.library

internal suspend fun downloadAndInstallSucceeded(callback: (APIResult<Unit>) -> Unit) =
        callback(APIResult(true, 0, ""))
