/*
 * Reports a failed downloadAndInstall call as an unsuccessful result with code -1000.
 */
package com.alnolix.dxmobile.library

internal suspend fun downloadAndInstallCallFailed(callback: (APIResult<Unit>) -> Unit) =
        callback(APIResult(false, -1000, "call to downloadAndInstall API failed"))
