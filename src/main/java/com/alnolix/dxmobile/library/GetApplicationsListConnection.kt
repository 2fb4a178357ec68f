/*
 * Fetches the AppStore service's application list once the binding connects, converts it to
 * AppInfo entries, passes it to the callback, and then unbinds. The service fills a Bundle
 * supplied by the caller, which client.getAppInfoList then reads; that conversion happens only
 * when the return code is zero.
 */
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

class GetApplicationsListConnection
    (private val client: AppStoreClient,
     private val callback: (APIResult<List<AppStoreClient.AppInfo>>) -> Unit) : ServiceConnection {

    override fun onServiceConnected(className: ComponentName, service: IBinder) {

        MainScope().launch(Dispatchers.IO) {

            try {

                // This empty Bundle is an output parameter for getApkList and is read back only
                // after the call returns.
                val resultBundle = Bundle()
                val returnCode = IAppStoreClientInterface.Stub.asInterface(service).getApkList(resultBundle)

                if (returnCode == 0) {

                    withContext(Dispatchers.Main) {
                        callback(APIResult(true, 0, "", client.getAppInfoList(resultBundle)))
                    }

                } else {

                    withContext(Dispatchers.Main) {
                        // service error codes are reported relative to 2000
                        callback(APIResult(false, returnCode - 2000, client.getErrorMessage(returnCode)))
                    }
                }
            } catch (e: RemoteException) {
                withContext(Dispatchers.Main) {
                    // -1000 marks a failed binder call and is kept apart from the shifted service
                    // codes; the unbind step below still runs after this branch.
                    callback(APIResult(false, -1000, "call to getApkList API failed"))
                }
            }

            client.context.unbindService(this@GetApplicationsListConnection)
        }
    }

    override fun onServiceDisconnected(className: ComponentName) {
        Log.i("DX-LIB-AS-Client", "AppStore Service disconnected")
    }
}
