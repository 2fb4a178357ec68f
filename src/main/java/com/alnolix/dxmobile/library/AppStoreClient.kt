package com.alnolix.dxmobile.library

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * An AIDL client to use the AppStore service
 */
class AppStoreClient(val context: Context) {

    private companion object {
        @Deprecated("message")
        private const val TAG = "DX-LIB-AS-Client"

        //error messages
        @Deprecated("message")
        private const val MESSAGE_APPSTORE_BIND_FAILED = "Bind to AppStoreService failed"
        @Deprecated("message")
        private const val MESSAGE_APPSTORE_DISCONNECTED = "AppStore Service disconnected"

        @Deprecated("message")
        private const val APPSTORE_ERROR_BASE = 2000

    }

    data class AppInfo (
            var packageId : String,
            var versionName : String,
            var versionCode : String,
            var description : String,
            var size : Long,
            var icon : String?,
            var serverFilePath : String
    )

    /**
     * An explicit package is required: bindService rejects implicit intents on Android 5.0 and
     * later.
     */
    private val mIntent = Intent("com.alnolix.dxmobile.appstore.AIDL").setPackage("com.alnolix.dxmobile")

    private fun getAppInfo(bundle: Bundle, listKey: String): List<AppInfo> {
        /**
         * A missing list yields an empty result, and null entries are skipped.
         */
        val infosBundles: List<Bundle> =
            bundle.getParcelableArrayList<Bundle>(listKey)?.filterNotNull() ?: listOf()
        /**
         * Missing string keys become empty strings and a missing size becomes 0.
         */
        return infosBundles.map {appInfoBundle ->
            AppInfo(
                appInfoBundle.getString("BUNDLE_APPLICATION_PACKAGE", ""),
                appInfoBundle.getString("BUNDLE_APPLICATION_VERSION_NAME", ""),
                appInfoBundle.getString("BUNDLE_APPLICATION_VERSION_CODE", ""),
                appInfoBundle.getString("BUNDLE_APPLICATION_DESCRIPTION", ""),
                appInfoBundle.getLong("BUNDLE_APPLICATION_SIZE"),
                appInfoBundle.getString("BUNDLE_APPLICATION_ICON", ""),
                appInfoBundle.getString("BUNDLE_APPLICATION_FILE_PATH", "")
            )
        }
    }

    internal fun getAppInfoList(bundle: Bundle): List<AppInfo> {
        val result = getAppInfo(bundle, "BUNDLE_APPLICATIONS_LIST")
        // Logs each entry at debug level; the list is returned unchanged.
        result.onEach { Log.d(TAG, it.toString()) }
        return result
    }

    /**
     * Service codes are offset by 2000, so 2003 looks up description 3.
     */
    internal fun getErrorMessage(error: Int) = AppStoreErrorCode.getErrorDescription(error - APPSTORE_ERROR_BASE)

    /**
     * Get an applications list from the AppStore server.
     * @param callback The callback on result of the applications list
     */
    fun getApplicationsList(callback: (APIResult<List<AppInfo>>) -> Unit) {
        // Each request binds with its own connection carrying the callback.
        val mConnection = GetApplicationsListConnection(this, callback)
        // On bind failure the callback runs at once on the caller's thread with -1001; no service
        // call is made.
        if (!context.bindService(mIntent, mConnection, Context.BIND_AUTO_CREATE)) {
            context.unbindService(mConnection)
            callback(APIResult(false, -1001, MESSAGE_APPSTORE_BIND_FAILED))
        }
    }

    //
    // Action Service Application
    //
    /**
     * Launch the download and installation of an application on the device.
     * @param serverFilePath  The application to find on th server
     * @param callback : The callback on result
     */
    fun downloadAndInstallApplication(serverFilePath: String, callback: (APIResult<Unit>) -> Unit) {
        val mConnection = DownloadAndInstallConnection(serverFilePath, this, callback)
        if (!context.bindService(mIntent, mConnection, Context.BIND_AUTO_CREATE)) {
            context.unbindService(mConnection)
            callback(APIResult(false, -1001, MESSAGE_APPSTORE_BIND_FAILED))
        }
    }

    /**
     * Uninstall an application on the device
     * @param packageId
     * @param callback: The callback on result
     */
    fun uninstallApplication(packageId: String, callback: (APIResult<Unit>) -> Unit) {
        val mConnection = UninstallServiceConnection(packageId, this, callback)
        if (!context.bindService(mIntent, mConnection, Context.BIND_AUTO_CREATE)) {
            context.unbindService(mConnection)
            callback(APIResult(false, -1001, MESSAGE_APPSTORE_BIND_FAILED))
        }
    }

    /**
     * Upgrade the latest version of an application available (not installed) on th device.
     * @param packageId The application to find on the server
     * @param callback : The callback on result
     */
    fun upgradeApplication(packageId: String, callback: (APIResult<AppInfo>) -> Unit) {
        val mConnection = UpgradeConnection(this, packageId, callback)
        if (!context.bindService(mIntent, mConnection, Context.BIND_AUTO_CREATE)) {
            context.unbindService(mConnection)
            callback(APIResult(false, -1001, MESSAGE_APPSTORE_BIND_FAILED))
        }
    }

    /**
     * Runs once the service is bound; resultBundle holds the server's application list.
     */
    internal fun upgradeApplication(service: IBinder, resultBundle: Bundle, packageId: String, callback: (APIResult<AppInfo>) -> Unit)
    {
        // Keeps only entries for packageId and upgrades the one with the largest versionCode on an
        // IO coroutine; job is null when none match.
        val job = getAppInfoList(resultBundle)
                .filter { it.packageId == packageId }
                .maxByOrNull { it.versionCode.toLongOrNull() ?: 0L }?.let { app ->
                    MainScope().launch(Dispatchers.IO) {
                        upgradeAndInstall(service, app, callback, this@AppStoreClient)
                    }
                }
        // With no matching entry, the fallback reports the result on the main thread.
        job ?: MainScope().launch(Dispatchers.Main) { unknownPackageResult(callback) }
    }
}
