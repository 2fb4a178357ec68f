package com.alnolix.dxmobile.library

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import android.util.Log
import com.alnolix.dxmobile.mdm.core.IMdmClientInterface

internal class MdmClient(private val context: Context) {

    private companion object {
        private const val TAG = "DX-LIB-MDM-Client"
        private const val MESSAGE_MDM_NOT_IMPLEMENTED = "Method not implemented in remote MDM Service"
        private const val MESSAGE_MDM_BIND_FAILED = "Bind to MDM Service failed"
        private const val MESSAGE_MDM_DISCONNECTED = "MDM Service disconnected"
    }

    /**
     * The action is also restricted to one package because bindService rejects implicit service
     * intents on Android 5.0 and later.
     */
    private val mIntent = Intent("com.alnolix.dxmobile.mdm.core.AIDL").setPackage("com.alnolix.dxmobile")

    /**
     * These are codes from the remote setParameters; any other nonzero value falls back to
     * "Unknown error code [n]", e.g. 3.
     */
    private val errorMap = mapOf(
        0 to "Operation successful",
        -1 to "Invalid input parameter",
        -2 to "DxMobile is not device owner",
    )

    private val Int.errorMessage: String
        get() = errorMap[this] ?: "Unknown error code [$this]"

    /**
     *  Binds to the MDM service, passes [parameters] to it and reports the outcome through [callback].
     *
     *  @param parameters parameter string forwarded to the MDM service
     *  @param callback receives the result of the operation
     */
    fun setParameters(parameters: String, callback: (APIResult<Int>) -> Unit) {
        val mConnection = object : ServiceConnection {
            // Called when the connection with the service is established
            override fun onServiceConnected(className: ComponentName, service: IBinder) {
                try {
                    val ret = IMdmClientInterface.Stub.asInterface(service).setParameters(parameters)

                    if (ret == 0) {
                        callback(APIResult(true, APIResult.API_OK, ""))
                    } else {
                        callback(APIResult(false, ret, ret.errorMessage))
                    }
                } catch (e: RemoteException) {
                    // Binder failures are reported as -1000, outside the service's own codes 0, -1
                    // and -2.
                    callback(APIResult(false, APIResult.API_ERROR_INTERNAL_ERROR, "call to setParameters API failed"))
                }
                // Unbinding after the one call, whatever the outcome, means each setParameters
                // call opens and closes its own binding.
                context.unbindService(this)
            }

            // Called when the connection with the service disconnects unexpectedly
            override fun onServiceDisconnected(className: ComponentName) {
                Log.i(TAG, MESSAGE_MDM_DISCONNECTED)
            }
        }

        // A false return means onServiceConnected never runs, so this is the only callback on that
        // path.
        if (!context.bindService(mIntent, mConnection, Context.BIND_AUTO_CREATE)) {
            context.unbindService(mConnection)
            callback(APIResult(false, APIResult.API_ERROR_BIND, MESSAGE_MDM_BIND_FAILED))
        }
    }
}
