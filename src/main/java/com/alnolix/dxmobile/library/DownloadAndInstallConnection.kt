/*
 * Runs one downloadAndInstall request on the AppStore service once the binding connects, then
 * reports the outcome through the callback and unbinds. The binder call runs on the IO dispatcher,
 * and each result is delivered on the main dispatcher. Unbinding happens only after the callback
 * step has finished.
 */
package com.alnolix.dxmobile.library

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import android.util.Log
import com.alnolix.dxmobile.appstore.IAppStoreClientInterface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Service Connection used to implement AppStore Service call
 */
class DownloadAndInstallConnection
    (private val serverFilePath : String?,
     private val client : AppStoreClient,
     private val callback: (APIResult<Unit>) -> Unit) : ServiceConnection {

    override fun onServiceConnected(className: ComponentName, service: IBinder) {

        MainScope().launch(Dispatchers.IO) {

            try {

                // serverFilePath may be null and is passed to the service unchanged; a return code
                // of zero means success.
                val returnCode = IAppStoreClientInterface.Stub.asInterface(service).downloadAndInstall(serverFilePath)

                if (returnCode == 0) {
                    withContext(Dispatchers.Main) {
                        callback(APIResult(true, 0, ""))
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        // Nonzero codes are shifted down by 2000, so a service code of 2003
                        // reaches the callback as 3, while the message is looked up from the
                        // unshifted code.
                        callback(APIResult(false, returnCode - 2000, client.getErrorMessage(returnCode)))
                    }
                }
            } catch (e: RemoteException) {
                withContext(Dispatchers.Main) {
                    callback(APIResult(false, -1000, "call to downloadAndInstall API failed"))
                }
            }

            client.context.unbindService(this@DownloadAndInstallConnection)
        }
    }

    override fun onServiceDisconnected(className: ComponentName) {
        Log.i("DX-LIB-AS-Client", "AppStore Service disconnected")
    }
}
