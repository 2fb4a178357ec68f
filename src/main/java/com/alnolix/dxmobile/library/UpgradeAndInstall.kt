/*
 * Runs the download-and-install step against an app store service binder that is already bound,
 * passing the AppInfo's server file path. It reports through the callback on the main thread.
 * Success hands back the same AppInfo, while failures carry shifted service codes, or -1000 when
 * the binder call throws.
 */
package com.alnolix.dxmobile.library

import android.os.IBinder
import android.os.RemoteException

import com.alnolix.dxmobile.appstore.IAppStoreClientInterface

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//region upgradeAndInstall
internal suspend fun upgradeAndInstall(service: IBinder, info: AppStoreClient.AppInfo, callback: (APIResult<AppStoreClient.AppInfo>) -> Unit,
                                       client: AppStoreClient)
{
    try {
        val stub = IAppStoreClientInterface.Stub.asInterface(service)
        val ret = stub.downloadAndInstall(info.serverFilePath)

        // non-zero service codes are reported shifted by -2000
        if (ret == 0)  withContext(Dispatchers.Main)  { callback(APIResult(true, 0, "", info)) }
        else           withContext(Dispatchers.Main)  {callback(APIResult(false, ret-2000, client.getErrorMessage(ret))) }
    }  catch (e: RemoteException) {
        withContext(Dispatchers.Main)  { callback(APIResult(false, -1000, "call to downloadAndInstall API failed")) }
    }
}
//endregion
