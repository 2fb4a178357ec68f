package com.alnolix.dxmobile.library

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import android.util.Log
import com.alnolix.dxmobile.heartbeat.core.IHeartBeatService

/**
 * The DX-LIB-Heartbeat library, in this file, we use kotlin to
 * implements library version of [com.alnolix.dxmobile.heartbeat.core.IHeartBeatService]
 */
class Heartbeat(private val context: Context) {

    companion object {
        private const val TAG = "DX-LIB-Heartbeat"
        /**
         * Binding to another app's service needs an explicit target, so the intent is pinned to
         * the service's package. Every call in this class reuses this one instance.
         */
        private val intent = Intent("com.alnolix.dxmobile.heartbeat.core.REMOTE_SERVICE")
                .setPackage("com.alnolix.dxmobile")
    }

    /**
     * This function is used to send application log via heartbeat.
     *
     * Format of heartbeat log depends on serveur. However, format below is sent
     * and should be understand by nAdvance EXPLOITATION Server.
     *
     * char *app : Application name to be logged
     * char *ver : Application version name to be logged
     * char *tag : Application tag to be logged
     * char *value : Url to be logged
     *
     * |  [app] ([ver]) nAdvance SYNC - [tag] [value] |
     *
     *
     * @param app Application name
     * @param ver Application version name
     * @param tag Application tag
     * @param value Url
     *
     * @return
     * 0 : Request successful
     * -1 : Bind to HeartbeatService failed
     *
     */
    @Deprecated(message = "Used sendData(app: String, ver: String, tag: String, value: String, callback: (APIResult<Unit>) -> Unit = { })")
    fun sendData(app: String, ver: String, tag: String, value: String): Int {

        // Each call gets its own connection, and that connection unbinds itself after a single
        // request.
        val mConnection: ServiceConnection = object : ServiceConnection {
            override fun onServiceConnected(className: ComponentName, service: IBinder) {
                Log.d(TAG, "HeartbeatService connected")
                val service = IHeartBeatService.Stub.asInterface(service)
                // The service's return value is only logged and is never passed back to the
                // caller.
                try {
                    val ret = service.sendDataToTEM(app, ver, tag, value)
                    Log.d(TAG, "result callback IHeartBeatService.sendDataToTEM()  -> $ret")
                } catch (ex: RemoteException) {
                    Log.e(TAG, "call to sendDataToTEM API failed", ex)
                }
                context.unbindService(this)
            }

            override fun onServiceDisconnected(className: ComponentName) {
                Log.i(TAG, "HeartbeatService disconnected")
            }
        }

        val isBind = context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
        Log.i(TAG, "call bindService isBind=$isBind")
        // A 0 here only means the bind was accepted. The request itself runs later, once the
        // service connects.
        if (isBind) return 0
        context.unbindService(mConnection)
        return -1
    }

    /**
     * This function is used to send application log via heartbeat.
     *
     * Format of heartbeat log depends on server. However, format below is sent
     * and should be understand by nAdvance EXPLOITATION Server.
     *
     * char *app : Application name to be logged
     * char *ver : Application version name to be logged
     * char *tag : Application tag to be logged
     * char *value : Url to be logged
     *
     * | [app] ([ver]) nAdvance SYNC - [tag] [value] |
     *
     *
     * @param app Application name
     * @param ver Application version name
     * @param tag Application tag
     * @param value Url
     * @param callback result of sending data
     */
    fun sendData(app: String, ver: String, tag: String, value: String, callback: (APIResult<Unit>) -> Unit = { } ) {
        // The callback runs from onServiceConnected, on the main thread, after this method has
        // returned. If the bind succeeds but the service never connects, the callback never runs.
        val mConnection: ServiceConnection = object : ServiceConnection {
            override fun onServiceConnected(className: ComponentName, service: IBinder) {
                try {
                    val service = IHeartBeatService.Stub.asInterface(service)
                    val ret = service.sendDataToTEM(app, ver, tag, value)
                    // The service returns -2 for an empty parameter, which maps to -1002. Any code
                    // other than 0 or -2 becomes -1000 with the raw value in the message.
                    when (ret) {
                        0 -> callback.invoke(APIResult(true, APIResult.API_OK, ""))
                        -2 -> callback.invoke(APIResult(false, APIResult.API_ERROR_INVALID_PARAMETER, "Parameter is empty"))
                        else -> callback.invoke(APIResult(false, APIResult.API_ERROR_INTERNAL_ERROR, "sendDataToTEM returns $ret"))
                    }
                } catch (ex: RemoteException) {
                    callback.invoke(APIResult(false, APIResult.API_ERROR_INTERNAL_ERROR, "call to sendDataToTEM API failed"))
                }
                // Unbinding comes after the try block, so the RemoteException path also releases
                // the connection.
                context.unbindService(this)
            }

            // A disconnect is only logged. No callback result comes from it.
            override fun onServiceDisconnected(className: ComponentName) {
                Log.i(TAG, "HeartbeatService disconnected")
            }
        }

        // A failed bind is reported straight away on the caller's thread, before this method
        // returns.
        if (!context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)) {
            context.unbindService(mConnection)
            callback.invoke(APIResult(false, APIResult.API_ERROR_BIND, "Bind to HeartbeatService failed"))
        }
    }

    /**
     * This function is used to import parameters received from server via HearBeat.
     * <class>dispatch("importParams", Bundle("param1" : "[key]=[value]"))</class>
     *
     * @param params Parameters received from server via HeartBeat
     * @param callback result of sending data
     */
    fun importParameters(params: String, callback: (APIResult<Unit>) -> Unit = { }) {
        val mConnection: ServiceConnection = object : ServiceConnection {
            override fun onServiceConnected(className: ComponentName, service: IBinder) {
                val data = Bundle()
                // The service reads the whole "[key]=[value]" string under "param1".
                data.putString("param1", params)

                try {
                    val service = IHeartBeatService.Stub.asInterface(service)
                    val dispatch = service.dispatch("importParams", data)

                    // Here the service signals an empty parameter with -1, unlike the -2 used by
                    // sendDataToTEM. A Bundle without "result1" reads as 0 and is reported as
                    // success.
                    when (val ret = dispatch.getInt("result1")) {
                        0 -> callback.invoke(APIResult(true, APIResult.API_OK, ""))
                        -1 -> callback.invoke(APIResult(false, APIResult.API_ERROR_INVALID_PARAMETER, "Parameter is empty"))
                        else -> callback.invoke(APIResult(false, APIResult.API_ERROR_INTERNAL_ERROR, "importParameters returns $ret"))
                    }
                } catch (ex: RemoteException) {
                    callback.invoke(APIResult(false, APIResult.API_ERROR_INTERNAL_ERROR, "call to importParameters API failed"))
                }

                // Unbinds once per call, after any result, whether the call succeeded or threw
                // RemoteException.
                context.unbindService(this)
            }

            override fun onServiceDisconnected(className: ComponentName) {
                Log.i(TAG, "HeartbeatService disconnected.")
            }
        }

        if (!context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)) {
            context.unbindService(mConnection)
            callback.invoke(APIResult(false, APIResult.API_ERROR_BIND, "Bind to HeartbeatService failed"))
        }
    }
}
