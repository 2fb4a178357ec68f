package com.alnolix.dxmobile.library

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import android.util.Log

import com.alnolix.dxmobile.appstore.IAppStoreClientInterface

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Connection to the AppStore AIDL service used for upgrade.
 *
 * @param client The [AppStoreClient] instance.
 * @param packageId The package to upgrade.
 * @param callback The callback to call when the upgrade completed.
 */
internal class UpgradeConnection(
    private val client: AppStoreClient,
    private val packageId: String,
    private val callback: (APIResult<AppStoreClient.AppInfo>) -> Unit
) : ServiceConnection {

    /**
     * The AppStore AIDL service is connected. Fetch the APK list and request an upgrade.
     *
     * @param className The class name.
     * @param service The IBinder object.
     */
    override fun onServiceConnected(className: ComponentName, service: IBinder) {
        // Binder calls are moved off the main thread, where Android delivers connection callbacks;
        // results are switched back to Main before reaching the caller.
        MainScope().launch(Dispatchers.IO) {
            try {
                val resultBundle = Bundle()

                IAppStoreClientInterface.Stub.asInterface(service).apply {
                    val ret = this.getApkList(resultBundle)
                    if (ret != AppStoreErrorCode.APPSTORE_OK) {
                        withContext(Dispatchers.Main) {
                            // The returned code is shifted into the -2000 range of
                            // AppStoreErrorCode, e.g. -1 becomes -2001, APPSTORE_ERROR_GENERIC.
                            callback(
                                APIResult(
                                    false,
                                    ret - 2000,
                                    client.getErrorMessage(ret)
                                )
                            )
                        }
                    } else {
                        // Only reached when the APK list was filled into resultBundle, which is
                        // handed on for the upgrade.
                        client.upgradeApplication(service, resultBundle, packageId, callback)
                    }
                }
            } catch (e: RemoteException) {
                // -1000 marks a failed binder call and lies outside the AppStore code range.
                withContext(Dispatchers.Main) {
                    callback(
                        APIResult(
                            false,
                            -1000,
                            "call to getApkList API failed"
                        )
                    )
                }
            }
            // Runs after either path, so the binding is released once the request is handled.
            client.context.unbindService(this@UpgradeConnection)
        }
    }

    /**
     * The AppStore AIDL service is disconnected.
     *
     * @param className The class name.
     */
    override fun onServiceDisconnected(className: ComponentName) {
        Log.i("DX-LIB-AS-Client", "AppStore Service disconnected")
    }
}
