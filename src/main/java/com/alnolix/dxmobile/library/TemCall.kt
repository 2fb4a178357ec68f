package com.alnolix.dxmobile.library

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import android.util.Log
import com.alnolix.dxmobile.temcall.core.ITemCallService

/**
 * Provides a set of API to configure and get the state of TemCall engine.<br/>
 *
 * All calls are forwarded to the TemCallService of the Dx Mobile application.
 *
 */
class TemCall(private val context: Context) {

    /**
     * Gets the IP address of the device on which the measurement server is installed.
     *
     * @param callback lambda where the IP address value is provided.
     *
     * @return [Boolean]
     *  * returns [Boolean.TRUE] - successful binding to TemCallService.
     *  * returns [Boolean.FALSE] - failed binding to TemCallService.
     */
    fun getServerAddress(callback: (String) -> Unit): Boolean {

        // Each call builds its own one-shot connection, so parallel requests never share state. It
        // unbinds itself after a single read.
        val mConnection: ServiceConnection = object : ServiceConnection {

            // Called only when the service process dies, not after unbindService, so there is
            // nothing to release here.
            override fun onServiceDisconnected(className: ComponentName) {
                Log.i(TAG, LOG_TC_DISCONNECTED)
            }

            override fun onServiceConnected(className: ComponentName, service: IBinder) {
                Log.i(TAG, LOG_TC_CONNECTED)
                val mTemCallService: ITemCallService = ITemCallService.Stub.asInterface(service)
                // This is a synchronous Binder call made on the main thread, and it blocks until
                // the service answers.
                try {
                    callback.invoke(mTemCallService.serverAddress)
                } catch (e: RemoteException) {
                    Log.e(TAG, "call to serverAddress API failed", e)
                }
                // Unbinding after the read drops this client's hold, so the BIND_AUTO_CREATE
                // binding no longer keeps the service alive on our behalf.
                context.unbindService(this)
            }
        }

        // bindService returns at once. True only means the bind was requested. The callback runs
        // later, in onServiceConnected on the main thread, and never runs if the bind fails.
        val isBound = context.bindService(
            intent,
            mConnection,
            Context.BIND_AUTO_CREATE
        )
        if (!isBound) context.unbindService(mConnection)
        return isBound
    }

    /**
     * Gets the port on which the measurement server is running.
     *
     * @param callback lambda where port value is provided.
     *
     * @return [Boolean]
     *  * returns [Boolean.TRUE] - successful binding to TemCallService.
     *  * returns [Boolean.FALSE] - failed binding to TemCallService.
     */
    fun getServerPort(callback: (Int) -> Unit): Boolean {

        val mConnection: ServiceConnection = object : ServiceConnection {

            override fun onServiceDisconnected(className: ComponentName) {
                Log.i(TAG, LOG_TC_DISCONNECTED)
            }

            override fun onServiceConnected(className: ComponentName, service: IBinder) {
                Log.i(TAG, LOG_TC_CONNECTED)
                val mTemCallService: ITemCallService = ITemCallService.Stub.asInterface(service)
                try {
                    callback.invoke(mTemCallService.serverPort)
                } catch (e: RemoteException) {
                    Log.e(TAG, "call to serverPort API failed", e)
                }
                context.unbindService(this)
            }
        }

        val isBound = context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
        if (!isBound) context.unbindService(mConnection)
        return isBound
    }

    /**
     * Provides the ability to configure the name of the measurement server, its address, its port and the profile with which it is running.
     *
     * @param serverName    server name.
     * @param serverAddress IP address of the measurement server.
     * @param serverPort    port number on which the server is running.
     * @param profileName   name of the profile with which the server is running.
     * @param callback      lambda where to receive the execution of this API, which indicates whether the setting of the parameters was successful or not and why.
     */
    fun setServerParameters(
        serverName: String,
        serverAddress: String,
        serverPort: Int,
        profileName: String,
        callback: (APIResult<Unit>) -> Unit = {}
    ) {
        // The default callback is empty, so callers that ignore the outcome can omit it.
        val mConnection: ServiceConnection = object : ServiceConnection {

            override fun onServiceConnected(className: ComponentName, service: IBinder) {
                Log.i(TAG, LOG_TC_CONNECTED)
                try {
                    val mTemCallService: ITemCallService =
                        ITemCallService.Stub.asInterface(service)
                    mTemCallService.setServerParameters(
                        serverName,
                        serverAddress,
                        serverPort,
                        profileName
                    )
                    callback.invoke(APIResult(true, APIResult.API_OK, ""))
                } catch (e: RemoteException) {
                    // Error codes used across this class: -1000 for a remote or internal failure,
                    // -1001 when binding is refused, and -1002 for an invalid mode.
                    callback.invoke(
                        APIResult(
                            false,
                            APIResult.API_ERROR_INTERNAL_ERROR,
                            "call to setServerParameters API failed"
                        )
                    )
                }
                // This sits outside the try, so the connection is released on both the success and
                // the RemoteException paths.
                context.unbindService(this)
            }

            // This is only logged. Cleanup is done by the explicit unbind in onServiceConnected.
            override fun onServiceDisconnected(className: ComponentName) {
                Log.i(TAG, LOG_TC_DISCONNECTED)
            }
        }

        val mServiceIntent: Intent = intent

        // When bindService returns false, onServiceConnected never fires, so this is the only
        // callback the caller receives.
        if (!context.bindService(mServiceIntent, mConnection, Context.BIND_AUTO_CREATE)) {
            context.unbindService(mConnection)
            callback.invoke(
                APIResult(
                    false,
                    APIResult.API_ERROR_BIND,
                    "Bind to TemCall service failed. "
                )
            )
        }
    }

    /**
     * Provides the ability to configure the name of the measurement server, its address, its port and the profile with which it is running.
     *
     * @param  srvParams class that encapsulates the parameters of the server.
     * @param  callback  lambda where to receive the execution of this API, which indicates whether the setting of the parameters was successful or not and why.
     */
    fun setServerParameters(
        srvParams: ServerParameters,
        callback: (APIResult<Unit>) -> Unit = {}
    ) {
        val mConnection: ServiceConnection = object : ServiceConnection {

            override fun onServiceConnected(className: ComponentName, service: IBinder) {
                Log.i(TAG, LOG_TC_CONNECTED)
                try {
                    val mTemCallService: ITemCallService =
                        ITemCallService.Stub.asInterface(service)
                    // This sends the same four fields as the other overload. With the default,
                    // profileName arrives as an empty string.
                    mTemCallService.setServerParameters(
                        srvParams.name,
                        srvParams.address,
                        srvParams.port,
                        srvParams.profileName
                    )
                    callback.invoke(APIResult(true, APIResult.API_OK, ""))
                } catch (e: RemoteException) {
                    callback.invoke(
                        APIResult(
                            false,
                            APIResult.API_ERROR_INTERNAL_ERROR,
                            "call to setServerParameters API failed"
                        )
                    )
                }
                context.unbindService(this)
            }

            override fun onServiceDisconnected(className: ComponentName) {
                Log.i(TAG, LOG_TC_DISCONNECTED)
            }
        }

        val mServiceIntent: Intent = intent

        // As in the other overload, a refused bind is the only case reported synchronously.
        if (!context.bindService(mServiceIntent, mConnection, Context.BIND_AUTO_CREATE)) {
            context.unbindService(mConnection)
            callback.invoke(
                APIResult(
                    false,
                    APIResult.API_ERROR_BIND,
                    "Bind to TemCall service failed "
                )
            )
        }
    }

    /**
     * Gets the current server parameters from the TemCallService
     *
     * @param callback Lambda where to receive the execution of this API, which indicates whether the getting of the parameters was successful or not,
     *                  in this lambda will receive current server parameters.
     */
    fun getServerParameters(callback: (APIResult<ServerParameters>) -> Unit) {

        val mConnection: ServiceConnection = object : ServiceConnection {

            override fun onServiceConnected(className: ComponentName, service: IBinder) {
                Log.i(TAG, LOG_TC_CONNECTED)
                try {
                    val mTemCallService: ITemCallService =
                        ITemCallService.Stub.asInterface(service)
                    // The service answers with a Bundle keyed by name, address, port and
                    // profileName.
                    val srvParams = mTemCallService.serverParameters
                    /**
                     * Checking any value of the bundle got default string to avoid crashing
                     * */
                    val srvN = srvParams.getString("name", DEFAULT_STR)
                    val srvA = srvParams.getString("address", DEFAULT_STR)
                    val srvP = srvParams.getInt("port", -1)
                    val srvPn = srvParams.getString("profileName", DEFAULT_STR)
                    // A missing key comes back as the sentinel, so all four must be present. For
                    // example, a bundle with name, address and profileName but no port gives srvP
                    // = -1 and reports "Bundle error" with -1000. A real port of -1, or a string
                    // equal to DEFAULT_STR, is rejected the same way.
                    if (srvN != DEFAULT_STR && srvA != DEFAULT_STR && srvP != -1 && srvPn != DEFAULT_STR) {
                        val parameters =
                            ServerParameters(srvN, srvA, srvP, srvPn)
                        callback.invoke(APIResult(true, APIResult.API_OK, "", parameters))
                    } else {
                        callback.invoke(APIResult(false, APIResult.API_ERROR_INTERNAL_ERROR, "Bundle error"))
                        // The whole bundle is logged so the missing or sentinel field can be seen.
                        Log.e(TAG, "Bundle error; $srvParams")
                    }

                } catch (e: RemoteException) {
                    callback.invoke(
                        APIResult(
                            false,
                            APIResult.API_ERROR_INTERNAL_ERROR,
                            "call to getServerParameters API failed"
                        )
                    )
                }
                context.unbindService(this)
            }

            override fun onServiceDisconnected(className: ComponentName) {
                Log.i(TAG, LOG_TC_DISCONNECTED)
            }
        }

        val mServiceIntent: Intent = intent

        if (!context.bindService(mServiceIntent, mConnection, Context.BIND_AUTO_CREATE)) {
            context.unbindService(mConnection)
            callback.invoke(
                APIResult(
                    false,
                    APIResult.API_ERROR_BIND,
                    "Bind to TemCall service failed"
                )
            )
        }
    }

    /**
     * Allows to configure the network mode TemCall will work with.
     *
     * @param mode network mode.
     * @param callback lambda where to receive the execution of this API, which indicates whether the setting of the network mode was successful or not and why.
     */
    fun setNetworkMode(mode: Int, callback: (APIResult<Unit>) -> Unit = {}) {
        val mConnection: ServiceConnection = object : ServiceConnection {

            override fun onServiceConnected(className: ComponentName, service: IBinder) {
                Log.i(TAG, LOG_TC_CONNECTED)
                val bundle_ = Bundle()
                // The request carries the mode under "param1". The service replies with a status
                // under "result1".
                bundle_.putInt("param1", mode)
                try {
                    val mTemCallService: ITemCallService =
                        ITemCallService.Stub.asInterface(service)
                    val bundleRes =
                        mTemCallService.dispatchTemCall(ACTION_SET_NETWORK_MODE, bundle_)
                    val res: Int = bundleRes.getInt("result1")

                    // Status mapping: 0 is success, -1 is a binding error inside the service
                    // (-1000), and -2 is a rejected mode (-1002). Any other value becomes -1000
                    // with the raw code in the message.
                    when (res) {
                        -1 -> {
                            callback.invoke(
                                APIResult(
                                    false,
                                    APIResult.API_ERROR_INTERNAL_ERROR,
                                    "Internal binding error [$res]"
                                )
                            )
                        }
                        -2 -> {
                            callback.invoke(
                                APIResult(
                                    false,
                                    APIResult.API_ERROR_INVALID_PARAMETER,
                                    "Mode value is not valid [$res]"
                                )
                            )
                        }
                        0 -> {
                            callback.invoke(APIResult(true, APIResult.API_OK, ""))
                        }
                        else -> {
                            callback.invoke(
                                APIResult(
                                    false,
                                    APIResult.API_ERROR_INTERNAL_ERROR,
                                    "Internal Error [$res]"
                                )
                            )
                        }
                    }


                } catch (e: RemoteException) {
                    callback.invoke(
                        APIResult(
                            false,
                            APIResult.API_ERROR_INTERNAL_ERROR,
                            "call to ACTION_TEMCALL_NETWORK_MODE API failed"
                        )
                    )
                }
                context.unbindService(this)
            }

            override fun onServiceDisconnected(className: ComponentName) {
                Log.i(TAG, LOG_TC_DISCONNECTED)
            }
        }

        val mServiceIntent: Intent = intent

        if (!context.bindService(mServiceIntent, mConnection, Context.BIND_AUTO_CREATE)) {
            context.unbindService(mConnection)
            callback.invoke(
                APIResult(
                    false,
                    APIResult.API_ERROR_BIND,
                    "Bind to TemCallService failed"
                )
            )
        }
    }

    /**
     * Get network mode from TemCallService
     *
     * @param callback lambda where to receive the execution of this API, which indicates whether the getting of the network mode was successful or not,
     *                  in this lambda will receive current network mode.
     */
    fun getNetworkMode(callback: (APIResult<Int>) -> Unit = {}) {

        val mConnection: ServiceConnection = object : ServiceConnection {

            override fun onServiceConnected(className: ComponentName, service: IBinder) {
                Log.i(TAG, LOG_TC_CONNECTED)
                try {
                    val mTemCallService = ITemCallService.Stub.asInterface(service)
                    val bundleRes =
                        mTemCallService.dispatchTemCall(ACTION_GET_NETWORK_MODE, Bundle())
                    val res: Int = bundleRes.getInt("result1")

                    when (res) {
                        -1 -> {
                            callback.invoke(
                                APIResult(
                                    false,
                                    APIResult.API_ERROR_INTERNAL_ERROR,
                                    "Internal binding error [$res]"
                                )
                            )
                        }
                        -2 -> {
                            callback.invoke(
                                APIResult(
                                    false,
                                    APIResult.API_ERROR_INVALID_PARAMETER,
                                    "Mode value is not valid [$res]"
                                )
                            )
                        }
                        // "result2" holds the mode and is read only when the status is 0. On any
                        // failure no value is attached.
                        0 -> {
                            callback.invoke(
                                APIResult(
                                    true,
                                    APIResult.API_OK,
                                    "",
                                    bundleRes.getInt("result2")
                                )
                            )
                        }
                        else -> {
                            callback.invoke(
                                APIResult(
                                    false,
                                    APIResult.API_ERROR_INTERNAL_ERROR,
                                    "Internal Error [$res]"
                                )
                            )
                        }
                    }


                } catch (e: RemoteException) {
                    callback.invoke(
                        APIResult(
                            false,
                            APIResult.API_ERROR_INTERNAL_ERROR,
                            "call to ACTION_TEMCALL_NETWORK_MODE API failed"
                        )
                    )
                }
                context.unbindService(this)
            }

            override fun onServiceDisconnected(className: ComponentName) {
                Log.i(TAG, LOG_TC_DISCONNECTED)
            }
        }
        val mServiceIntent = intent

        if (!context.bindService(mServiceIntent, mConnection, Context.BIND_AUTO_CREATE)) {
            context.unbindService(mConnection)
            callback.invoke(
                APIResult(
                    false,
                    APIResult.API_ERROR_BIND,
                    "Bind to TemCallService failed"
                )
            )
        }
    }

    /**
     * Launch Dx Mobile application and open the TemCall fragment
     *
     * @return **nothing**
     */
    fun launchTemCallApp() {
        val mIntent = Intent()
        // This targets MainActivity by explicit component. The "LAUNCH_FRAGMENT" extra set to
        // "TEM_CALL" asks it to open the TemCall screen instead of its default one.
        mIntent.setClassName("com.alnolix.dxmobile", "com.alnolix.dxmobile.MainActivity")
            .putExtra("LAUNCH_FRAGMENT", "TEM_CALL")
        if (context !is Activity) {
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(mIntent)
    }

    /**
     * Declaration of TemCall constants
     */
    companion object {
        /**
         * TAG variable for all comunications log
         */
        private const val TAG = "DX-LIB-TemCall"
        /**
         * Sentinel for absent bundle strings; it must never equal a real server name, address or
         * profile.
         */
        private const val DEFAULT_STR = "__DEFAULT__"
        private const val LOG_TC_CONNECTED = "TemCallService connected."
        private const val LOG_TC_DISCONNECTED = "TemCallService disconnected."

        /* Private constant to set network mode */
        private const val ACTION_SET_NETWORK_MODE = "ACTION_TEMCALL_SET_NETWORK_MODE"

        /* Private constant to get network mode */
        private const val ACTION_GET_NETWORK_MODE = "ACTION_TEMCALL_GET_NETWORK_MODE"

        /**
         * setPackage makes this intent explicit, which Android 5.0 and later require for
         * bindService; an implicit service intent throws there. One instance is shared by every
         * call and every TemCall object.
         */
        private val intent = Intent("com.alnolix.dxmobile.temcall.core.REMOTE_SERVICE")
            .setPackage("com.alnolix.dxmobile")

        /**
         * Data class to get server parameters
         */
        data class ServerParameters(
            var name: String,
            var address: String,
            var port: Int,
            var profileName: String = ""
        )
    }
}
