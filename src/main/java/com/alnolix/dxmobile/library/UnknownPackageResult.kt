package com.alnolix.dxmobile.library

/**
 * Generates an [APIResult] with an unknown package error.
 *
 * @param callback Callback to be called when the unknown package result is ready.
 */
internal suspend fun unknownPackageResult(callback: (APIResult<AppStoreClient.AppInfo>) -> Unit) {
    // Always reports failure, with the message taken from the shared code table.
    callback(
        APIResult(
            false,
            AppStoreErrorCode.APPSTORE_ERROR_UNKNOWN_PACKAGE,
            AppStoreErrorCode.getErrorDescription(AppStoreErrorCode.APPSTORE_ERROR_UNKNOWN_PACKAGE)
        )
    )
}
