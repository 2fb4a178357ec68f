/*
 * Wraps calls to a shared-data service in another app, plus a launcher for that app's main screen.
 * Each of the three service calls builds its own one-shot ServiceConnection and binds with
 * BIND_AUTO_CREATE. Once connected, it makes a single call, hands the outcome to the caller's
 * callback and unbinds straight away. Results therefore arrive later on the connection callback,
 * never as a return value. The only shared state is mIntent, whose component each call sets to the
 * same service name before binding.
 */
package com.alnolix.dxmobile.library

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import android.util.Log
import com.alnolix.dxmobile.autoinit.core.IAutoInitSharedDataService

class AutoInit {
    companion object {
        private const val TAG = "DX-LIB-AI"
    }

    /**
     * Fixed package and class name of the service that every bind targets.
     */
    val mComponentName =
        ComponentName("com.alnolix.dxmobile", "com.alnolix.dxmobile.autoinit.core.AutoInitSharedDataService")
    /**
     * Reused by all three bind methods; each sets its component just before binding instead of
     * relying on an earlier call having done so.
     */
    val mIntent = Intent()


    /**
     * The callback runs only on success: a RemoteException or a failed bind is only logged, so the
     * caller gets no signal that the terminal id will not arrive.
     */
    fun getTerminalId(context: Context, callback: (String) -> Unit) {
        val mConnection = object : ServiceConnection {
            override fun onServiceConnected(className: ComponentName, service: IBinder) {
                Log.d(TAG, "getTerminalId: AutoInitSharedDataService connected")

                try {
                    val autoInitSharedDataService = IAutoInitSharedDataService.Stub.asInterface(service)
                    val terminalId = autoInitSharedDataService.terminalId
                    callback.invoke(terminalId)
                } catch (e: RemoteException) {
                    Log.e(TAG, "getTerminalId: call to getTerminalId API failed", e)
                }
                // Unbinds right after the single call, whether it succeeded or threw, so the
                // connection lives only long enough to read one value.
                context.unbindService(this)
            }

            override fun onServiceDisconnected(className: ComponentName) {
                Log.i(TAG, "getTerminalId: AutoInitSharedDataService disconnected")
            }
        }

        mIntent.component = mComponentName
        if (!context.bindService(mIntent, mConnection, Context.BIND_AUTO_CREATE)) {
            context.unbindService(mConnection)
            Log.e(TAG, "getTerminalId: Bind to AutoInitSharedDataService failed")
        }
    }

    /**
     * The service returns an int status: 0 maps to API_OK, anything else to
     * API_ERROR_INTERNAL_ERROR with the value in the message, e.g. ret 3 gives "setTerminalId
     * returns 3". The empty default callback lets callers ignore the result.
     */
    fun setTerminalId(context: Context, tid: String, callback: (APIResult<Unit?>) -> Unit = {}) {
        val mConnection = object : ServiceConnection {
            override fun onServiceConnected(className: ComponentName, service: IBinder) {
                Log.d(TAG, "setTerminalId: AutoInitSharedDataService connected")

                try {
                    val autoInitSharedDataService = IAutoInitSharedDataService.Stub.asInterface(service)
                    val ret = autoInitSharedDataService.setTerminalId(tid)
                    if (ret == 0) {
                        callback.invoke(APIResult(true, APIResult.API_OK, ""))
                    } else {
                        callback.invoke(APIResult(false, APIResult.API_ERROR_INTERNAL_ERROR, "setTerminalId returns $ret"))
                    }
                } catch (e: RemoteException) {
                    callback.invoke(APIResult(false, APIResult.API_ERROR_INTERNAL_ERROR, "call to setTerminalId API failed"))
                }
                context.unbindService(this)
            }

            override fun onServiceDisconnected(className: ComponentName) {
                Log.i(TAG, "setTerminalId: AutoInitSharedDataService disconnected")
            }
        }

        mIntent.component = mComponentName
        if (!context.bindService(mIntent, mConnection, Context.BIND_AUTO_CREATE)) {
            context.unbindService(mConnection)
            Log.e(TAG, "setTerminalId: Bind to AutoInitSharedDataService failed")
            // Here a failed bind is also reported to the callback as API_ERROR_BIND, because
            // onServiceConnected will not run.
            callback.invoke(APIResult(false, APIResult.API_ERROR_BIND, "Bind to AutoInitSharedDataService failed"))
        }
    }

    /**
     * Maps the returned status as setTerminalId does, except that a failed bind is only logged and
     * the callback is not invoked.
     */
    fun setStartAtBoot(context: Context, start: Boolean, callback: (APIResult<Unit?>) -> Unit = {}) {
        val mConnection = object : ServiceConnection {
            override fun onServiceConnected(className: ComponentName, service: IBinder) {
                Log.d(TAG, "setStartAtBoot: AutoInitSharedDataService connected")

                try {
                    val autoInitSharedDataService = IAutoInitSharedDataService.Stub.asInterface(service)
                    val ret = autoInitSharedDataService.setStartAtBoot(start)
                    if (ret == 0) {
                        callback.invoke(APIResult(true, APIResult.API_OK, ""))
                    } else {
                        callback.invoke(APIResult(false, APIResult.API_ERROR_INTERNAL_ERROR, "setStartAtBoot returns $ret"))
                    }
                } catch (e: RemoteException) {
                    callback.invoke(APIResult(false, APIResult.API_ERROR_INTERNAL_ERROR, "call to setStartAtBoot API failed"))
                }
                context.unbindService(this)
            }

            override fun onServiceDisconnected(className: ComponentName) {
                Log.i(TAG, "setStartAtBoot: AutoInitSharedDataService disconnected")
            }
        }

        mIntent.component = mComponentName
        if (!context.bindService(mIntent, mConnection, Context.BIND_AUTO_CREATE)) {
            context.unbindService(mConnection)
            Log.e(TAG, "setStartAtBoot: Bind to AutoInitSharedDataService failed")
        }
    }

    /**
     * Starts the other app's main activity directly by component; FLAG_ACTIVITY_NEW_TASK lets this
     * work from a non-Activity context such as a service or application context.
     */
    fun launchAutoInitApp(context: Context) {
        val intent = Intent(Intent.ACTION_MAIN)
        intent.component =
            ComponentName("com.alnolix.dxmobile", "com.alnolix.dxmobile.autoinit.ui.MainActivity")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

}
