package com.alnolix.dxmobile.library

// The reported code is relative to the AppStore error base (2000)
internal suspend fun downloadAndInstallErrorResult(callback: (APIResult<Unit>) -> Unit, ret : Int, client: AppStoreClient) =
        callback(APIResult(false, ret - 2000, client.getErrorMessage(ret)))
