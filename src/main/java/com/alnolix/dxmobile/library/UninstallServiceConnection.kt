/*
 * Binds to the app store service and, once connected, asks it to uninstall one package on an IO
 * coroutine. The integer result becomes an APIResult, which is handed to the caller's callback on
 * the main thread. The connection then unbinds itself, so each instance serves a single uninstall
 * request.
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

class UninstallServiceConnection(
        private val packageId: String,
        private val client: AppStoreClient,
        private val callback: (APIResult<Unit>) -> Unit)
    : ServiceConnection {

    override fun onServiceConnected(className: ComponentName, service: IBinder)
    {
        MainScope().launch (Dispatchers.IO) {
            try {
                val stub = IAppStoreClientInterface.Stub.asInterface(service)
                // For example, a return of 3 reaches the callback as code -1997, carrying the
                // client's message for 3.
                val ret = stub.uninstall(packageId)

                // non-zero service codes are reported shifted by -2000
                if (ret == 0)  withContext(Dispatchers.Main)  { callback(APIResult(true, 0, "", Unit)) }
                else           withContext(Dispatchers.Main)  { callback(APIResult(false, ret-2000, client.getErrorMessage(ret))) }
            }
            catch (e: RemoteException) {
                // A RemoteException from the binder call is reported as -1000 instead of a shifted
                // service code.
                withContext(Dispatchers.Main)  { callback(APIResult(false, -1000, "call to uninstall API failed")) }
            }
            // This is reached after either result path has delivered its callback, releasing the
            // binding.
            client.context.unbindService(this@UninstallServiceConnection)
        }
    }

    override fun onServiceDisconnected(className: ComponentName) {
        Log.i("DX-LIB-AS-Client", "AppStore Service disconnected")
    }
}
