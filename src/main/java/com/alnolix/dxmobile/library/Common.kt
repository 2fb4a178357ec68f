/*
 * Lets a client app read and change settings held by a remote service in another package. Each
 * public method binds a new ServiceConnection with the shared explicit intent and makes a single
 * AIDL call once connected. It then reports the outcome to the caller's callback as an APIResult
 * and unbinds. Results come only through that callback, never as return values. No state is shared
 * between calls except the static intent, so the methods may be called in any order and
 * repeatedly. A bind the system refuses is reported straight away with API_ERROR_BIND.
 */
package com.alnolix.dxmobile.library

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import android.util.Log
import com.alnolix.dxmobile.common.core.ICommonService

/**
 * Holds only the context used to bind and unbind; every method builds its own connection, so
 * concurrent calls do not interfere.
 */
class Common(
    private val context: Context
) {
    companion object {
        /**
         * setPackage makes the intent explicit, which bindService requires on modern Android; one
         * instance is reused by every method, so changing it would redirect all of them.
         */
        private val intent: Intent = Intent("com.alnolix.dxmobile.common.core.REMOTE_SERVICE").setPackage("com.alnolix.dxmobile")
        private const val TAG = "DX-LIB-COMMON"
        private const val BIND_TO_COMMON_SERVICE_FAILED = "Bind to Common service failed"
    }

    val mIntent: Intent = Intent()

    /**
     * Maps the service's integer reply to a result; for example a reply of 0 gives status true
     * with API_OK, while a reply of 3 gives status false, API_ERROR_INTERNAL_ERROR and the message
     * "setShowPasswordDialog returns 3".
     */
    fun setShowPasswordDialog(isShown: Boolean, callback: (result: APIResult<Unit>) -> Unit = {}) {
        val mConnection = object : ServiceConnection {
            // Only logs; the caller's callback is never invoked from here, so the callback is
            // expected from onServiceConnected or the bind failure path.
            override fun onServiceDisconnected(className: ComponentName) {
                Log.i(TAG, "setShowPasswordDialog: CommonAidlService disconnected")
            }

            override fun onServiceConnected(className: ComponentName, service: IBinder) {
                Log.d(TAG, "setShowPasswordDialog: CommonAidlService connected")
                val commonService = ICommonService.Stub.asInterface(service)
                try {
                    val ret = commonService.setShowPasswordDialog(isShown)
                    if (ret == 0) {
                        callback(APIResult(status = true, code = APIResult.API_OK, message = ""))
                    } else {
                        callback(APIResult(status = false, code = APIResult.API_ERROR_INTERNAL_ERROR, message = "setShowPasswordDialog returns $ret"))
                    }
                } catch (e: RemoteException) {
                    callback(APIResult(status = false, code = APIResult.API_ERROR_INTERNAL_ERROR, message = "call to setShowPasswordDialog API failed"))
                }

                // Unbinds only after the callback has run, so the binder stays valid for the call;
                // each connection serves exactly one request.
                context.unbindService(this)
            }
        }

        // When this returns false, onServiceConnected will not run, so the failure result must be
        // delivered here or the caller would wait forever.
        val bindResult = context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
        if (!bindResult) {
            // Releases the connection record even though the bind failed, before the bind error is
            // reported.
            context.unbindService(mConnection)
            callback(APIResult(status = false, code = APIResult.API_ERROR_BIND, message = BIND_TO_COMMON_SERVICE_FAILED))
        }
    }

    /**
     * Unlike setShowPasswordDialog, a non-zero reply is reported as an invalid parameter, and the
     * raw reply is passed back in result.
     */
    fun setInstallFwNotificationTimeout(timeoutInSeconds: Int, callback: (result: APIResult<Int>) -> Unit = {}) {
        val mConnection = object : ServiceConnection {
            override fun onServiceDisconnected(className: ComponentName) {
                Log.i(TAG, "setInstallFwNotificationTimeout: CommonAidlService disconnected")
            }

            override fun onServiceConnected(className: ComponentName, service: IBinder) {
                Log.d(TAG, "setInstallFwNotificationTimeout: CommonAidlService connected")
                val commonService = ICommonService.Stub.asInterface(service)
                try {
                    val ret = commonService.setInstallFwNotificationTimeout(timeoutInSeconds)
                    // For example, if the service returned 1 for timeoutInSeconds = -5, the
                    // callback would get status false, API_ERROR_INVALID_PARAMETER, result 1 and a
                    // message naming -5.
                    if (ret == 0) {
                        // On success, result carries the reply itself, which here is always 0.
                        callback(APIResult(status = true, code = APIResult.API_OK, message = "", result = ret))
                    } else {
                        callback(
                            APIResult(
                                status = false,
                                code = APIResult.API_ERROR_INVALID_PARAMETER,
                                message = "setInstallFwNotificationTimeout: wrong parameter timeoutInSeconds = $timeoutInSeconds",
                                result = ret
                            )
                        )
                    }
                } catch (e: RemoteException) {
                    callback(APIResult(status = false, code = APIResult.API_ERROR_INTERNAL_ERROR, message = "call to setInstallFwNotificationTimeout API failed"))
                }

                context.unbindService(this)
            }
        }

        val bindResult = context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
        if (!bindResult) {
            context.unbindService(mConnection)
            callback(APIResult(status = false, code = APIResult.API_ERROR_BIND, message = BIND_TO_COMMON_SERVICE_FAILED))
        }
    }

    /**
     * Performs no check on the value read: whatever integer the service returns is reported as
     * success with API_OK.
     */
    fun getInstallFwNotificationTimeout(callback: (result: APIResult<Int>) -> Unit = {}) {
        val mConnection = object : ServiceConnection {
            override fun onServiceDisconnected(className: ComponentName) {
                Log.i(TAG, "getInstallFwNotificationTimeout: CommonAidlService disconnected")
            }

            override fun onServiceConnected(className: ComponentName, service: IBinder) {
                Log.d(TAG, "getInstallFwNotificationTimeout: CommonAidlService connected")
                val commonService = ICommonService.Stub.asInterface(service)
                try {
                    // The value is in seconds, matching the unit passed to
                    // setInstallFwNotificationTimeout.
                    val timeoutInSeconds = commonService.getInstallFwNotificationTimeout()
                    callback(APIResult(status = true, code = APIResult.API_OK, message = "", result = timeoutInSeconds))
                } catch (e: RemoteException) {
                    callback(APIResult(status = false, code = APIResult.API_ERROR_INTERNAL_ERROR, message = "call to getInstallFwNotificationTimeout API failed"))
                }

                context.unbindService(this)
            }
        }

        val bindResult = context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
        if (!bindResult) {
            context.unbindService(mConnection)
            callback(APIResult(status = false, code = APIResult.API_ERROR_BIND, message = BIND_TO_COMMON_SERVICE_FAILED))
        }
    }

    /**
     * Follows the same reply mapping as setInstallFwNotificationTimeout, but the timeout is in
     * minutes rather than seconds.
     */
    fun setInstallFwRetryTimeout(timeoutInMinutes: Int, callback: (result: APIResult<Int>) -> Unit = {}) {
        val mConnection = object : ServiceConnection {
            override fun onServiceDisconnected(className: ComponentName) {
                Log.i(TAG, "setInstallFwRetryTimeout: CommonAidlService disconnected")
            }

            override fun onServiceConnected(className: ComponentName, service: IBinder) {
                Log.d(TAG, "setInstallFwRetryTimeout: CommonAidlService connected")
                val commonService = ICommonService.Stub.asInterface(service)
                try {
                    val ret = commonService.setInstallFwRetryTimeout(timeoutInMinutes)
                    // Any non-zero reply, whatever its value, is treated as a rejected
                    // timeoutInMinutes, with the reply kept in result for the caller.
                    if (ret == 0) {
                        callback(APIResult(status = true, code = APIResult.API_OK, message = "", result = ret))
                    } else {
                        callback(
                            APIResult(
                                status = false,
                                code = APIResult.API_ERROR_INVALID_PARAMETER,
                                message = "setInstallFwRetryTimeout: wrong parameter timeoutInMinutes = $timeoutInMinutes",
                                result = ret
                            )
                        )
                    }
                } catch (e: RemoteException) {
                    callback(APIResult(status = false, code = APIResult.API_ERROR_INTERNAL_ERROR, message = "call to setInstallFwRetryTimeout API failed"))
                }

                context.unbindService(this)
            }
        }

        val bindResult = context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
        if (!bindResult) {
            context.unbindService(mConnection)
            callback(APIResult(status = false, code = APIResult.API_ERROR_BIND, message = BIND_TO_COMMON_SERVICE_FAILED))
        }
    }

    /**
     * Reads the retry timeout in minutes; as with the notification getter, the value is passed
     * through unchecked.
     */
    fun getInstallFwRetryTimeout(callback: (result: APIResult<Int>) -> Unit = {}) {
        val mConnection = object : ServiceConnection {
            override fun onServiceDisconnected(className: ComponentName) {
                Log.i(TAG, "getInstallFwRetryTimeout: CommonAidlService disconnected")
            }

            override fun onServiceConnected(className: ComponentName, service: IBinder) {
                Log.d(TAG, "getInstallFwRetryTimeout: CommonAidlService connected")
                val commonService = ICommonService.Stub.asInterface(service)
                try {
                    val timeoutInMinutes = commonService.getInstallFwRetryTimeout()
                    callback(APIResult(status = true, code = APIResult.API_OK, message = "", result = timeoutInMinutes))
                } catch (e: RemoteException) {
                    // Only the RemoteException path reports a failure once connected; any other
                    // exception from the call is not caught here.
                    callback(APIResult(status = false, code = APIResult.API_ERROR_INTERNAL_ERROR, message = "call to getInstallFwRetryTimeout API failed"))
                }

                // Unbinding after every call means each read pays the full bind cost, and the
                // service may be restarted by BIND_AUTO_CREATE on the next call.
                context.unbindService(this)
            }
        }

        val bindResult = context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
        if (!bindResult) {
            context.unbindService(mConnection)
            callback(APIResult(status = false, code = APIResult.API_ERROR_BIND, message = BIND_TO_COMMON_SERVICE_FAILED))
        }
    }
}
