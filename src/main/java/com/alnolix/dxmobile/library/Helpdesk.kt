/*
 * Gives client code access to a remote helpdesk service in the com.alnolix.dxmobile package. One
 * method opens that package's main activity on its helpdesk screen, and the other two write or
 * read the HTTP channel port over AIDL. Each port call binds with the shared intent, makes one
 * remote call in onServiceConnected, reports through the callback and then unbinds, so every
 * request opens and closes its own connection. Results arrive later through the callback, never as
 * return values.
 */
package com.alnolix.dxmobile.library

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import android.util.Log
import com.alnolix.dxmobile.helpdesk.IHelpdeskService

/**
 * The DX-LIB-Helpdesk library, in this file, we use kotlin to
 * implements library version of [com.alnolix.dxmobile.helpdesk.IHelpdeskService]
 */
class Helpdesk(private val context: Context) {

    companion object {
        private const val TAG = "DX-LIB-Helpdesk"
        /**
         * The package is set so the service intent is explicit, which bindService requires on
         * current Android versions.
         */
        private val intent = Intent("com.alnolix.dxmobile.helpdesk.REMOTE_SERVICE")
                .setPackage("com.alnolix.dxmobile")
    }

    /**
     * This method is used to launch helpdesk application
     *
     */
    fun launchHelpdeskApp() {
        val mIntent = Intent()
        // The explicit class name targets the other package's activity, and the LAUNCH_FRAGMENT
        // extra tells it which screen to open.
        mIntent.setClassName("com.alnolix.dxmobile", "com.alnolix.dxmobile.MainActivity")
        mIntent.putExtra("LAUNCH_FRAGMENT", "HELPDESK")
        context.startActivity(mIntent)
    }

    /**
     * This function provides a way to set the port value of HTTP comminications channel.
     *
     * @param port port value
     * @param callback result of API call
     */
    fun setServerPort(port: Int, callback: (APIResult<Unit>) -> Unit = { }) {
        val mConnection: ServiceConnection = object : ServiceConnection {
            override fun onServiceConnected(className: ComponentName, service: IBinder) {
                Log.d(TAG, "TemCallService connected.")
                try {
                    val service = IHelpdeskService.Stub.asInterface(service)
                    // Assigning the property calls the remote setter, and a RemoteException from
                    // it skips the success callback.
                    service.port = port
                    callback.invoke(APIResult(true, APIResult.API_OK, ""))
                } catch (ex: RemoteException) {
                    callback.invoke(APIResult(false, APIResult.API_ERROR_INTERNAL_ERROR, "call to setPort API failed"))
                }
                // Unbinding after the single call runs on both success and failure, so no
                // connection stays open.
                context.unbindService(this)
            }

            override fun onServiceDisconnected(className: ComponentName) {
                Log.i(TAG, "TemCallService disconnected.")
            }
        }

        // When binding fails, onServiceConnected never runs, so this branch gives the caller its
        // only callback.
        if (!context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)) {
            context.unbindService(mConnection)
            callback.invoke(APIResult(false, APIResult.API_ERROR_BIND, "Bind to TemCall service failed"))
        }
    }

    /**
     * This function provides a way to read the port value of HTTP comminications channel.
     *
     * @param callback result of API call
     */
    fun getServerPort(callback: (APIResult<Int>) -> Unit) {
        val mConnection: ServiceConnection = object : ServiceConnection {
            override fun onServiceConnected(className: ComponentName, service: IBinder) {
                Log.d(TAG, "TemCallService connected.")
                try {
                    val service = IHelpdeskService.Stub.asInterface(service)
                    val port = service.port
                    // Only a successful result carries the port, as the fourth argument; the error
                    // results leave it out.
                    callback.invoke(APIResult(true, APIResult.API_OK, "", port))
                } catch (ex: RemoteException) {
                    callback.invoke(APIResult(false, APIResult.API_ERROR_INTERNAL_ERROR, "call to getPort API failed"))
                }
                context.unbindService(this)
            }

            override fun onServiceDisconnected(className: ComponentName) {
                Log.i(TAG, "TemCallService disconnected.")
            }
        }

        if (!context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)) {
            context.unbindService(mConnection)
            callback.invoke(APIResult(false, APIResult.API_ERROR_BIND, "Bind to TemCall service failed"))
        }
    }
}
