/*
 * Binds to an external system-function service and exposes its modules as wrappers. connect
 * suspends until the connection callback or a failed bindService resumes the stored continuation.
 * That continuation is shared by connect, the callbacks and the bind helper, and each clears it
 * after resuming. Once connected, the binder is registered as a client and its API level is
 * stored, and the module getters check that level. A death recipient rebinds when the remote
 * process dies, and release unbinds and drops the binder.
 */
package com.alnolix.ingp.dev.sdk.titan

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.IBinder
import android.os.RemoteException
import android.util.Log

import com.alnolix.ingp.dev.sdk.DeviceManagerExtend
import com.alnolix.ingp.dev.sdk.ErrorCode

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import com.alnolix.ingp.dev.sdk.TitanService
import titan.android.systemfunction.ISystemFunction

/**
 * High level wrapper/abstraction of titan system service.
 * Make sure to call release() before the termination of application to unbind the service
 */
class TitanSystemService(private val context: Application) : TitanService{

    private var deviceManagerExt: DeviceManagerExtend? = null

    /**
     * Holds the pending connect() caller; it is null whenever no connect is waiting.
     */
    internal var continuationDeviceService: Continuation<ErrorCode>? = null

    /**
     * Null until onServiceConnected runs, and again after a disconnect or release.
     */
    internal var systemFunctionBinder: ISystemFunction? = null

    /**
     * True only after bindService has succeeded, so release never unbinds a connection that was
     * never registered.
     */
    private var isServiceBound = false

    /**
     * Stays at 1 until the service reports its level, so both module getters throw before a
     * successful connect.
     */
    internal var apiLevel = DEFAULT_API_LEVEL
    /**
     * Initialise the connection to the system service and returns the result once completed
     */
    override suspend fun connect(): ErrorCode = suspendCoroutine { continuation ->
        continuationDeviceService = continuation
        // On the first connect the result comes later, from the connection callback or from a
        // failed bind.
        if (systemFunctionBinder == null) {
            bindSystemFunctionService()
        } else {
            // When a binder is already held, connect returns OK at once without binding again.
            continuation.resume(ErrorCode.OK)
        }
    }.also {
        // Runs after the coroutine resumes and clears any continuation still stored.
        continuationDeviceService = null
    }

    /**
     * Sensitive data store
     * @throws IllegalStateException if API Level does not support this feature
     */
    @Throws(RemoteException::class)
    override fun getSensitiveDataStore(): SensitiveDataStore?{
        // The level is checked before the binder, so this throws even when not connected; it
        // returns null when the binder or its module is missing.
        if (apiLevel < 2) throw IllegalStateException("SensitiveDataStore requires API Level shall be equal to or greater than 2")
        return systemFunctionBinder?.dataPersistModule?.let { SensitiveDataStoreWrapper(it) }
    }
    /**
     * Access to the custom resource module
     * @throws IllegalStateException if API Level does not support this feature
     */
    @Throws(RemoteException::class)
    override fun getCustomResourceModule(): CustomResource? {
        // This module needs level 8, a higher level than the data store needs.
        if (apiLevel < 8) throw IllegalStateException("CustomResource requires API Level shall be equal to or greater than 8")
        return systemFunctionBinder?.customResourceModule?.let { CustomResourceWrapper(it) }
    }

    /**
     * Unbind the services and perform cleanup.
     * Call this function to end the process or the use of the service
     */
    override suspend fun release() {
        // Skipped when no binding is registered, e.g. before connect() or after a previous release().
        if (isServiceBound) {
            unbindDeviceService()
        }
    }

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        /**
         * After successful binding, get the system function interface.
         */
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            Log.d(TAG, "System function service registered")
            try {
                // Wraps the raw IBinder in the ISystemFunction proxy.
                systemFunctionBinder = ISystemFunction.Stub.asInterface(iBinder)
                // Registers a fresh local Binder token with the service.
                systemFunctionBinder?.registerClient(Binder())
                // A null binder falls back to level 1.
                apiLevel = systemFunctionBinder?.apiLevel ?: DEFAULT_API_LEVEL

                // If nothing is waiting, as on a rebind after binder death, no caller is resumed.
                continuationDeviceService?.resume(ErrorCode.OK)
            } catch (e: RemoteException) {
                continuationDeviceService?.resume(ErrorCode.ERROR_SERVICE_BIND)
            } finally {
                continuationDeviceService = null
            }
            try {
                // The death link is registered after the pending connect has already been
                // resolved.
                linkToDeath(iBinder)
            } catch (e: RemoteException) {
                continuationDeviceService?.resume(ErrorCode.ERROR_SERVICE_BIND)
            }

        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            Log.d(TAG, "System function service disconnected.")
            try {
                // Clearing the binder makes the next connect() call bindService again.
                systemFunctionBinder = null
                continuationDeviceService?.resume(ErrorCode.OK)
            } catch (e: RemoteException) {
                continuationDeviceService?.resume(ErrorCode.ERROR_SERVICE_UNBIND)
            } finally {
                continuationDeviceService = null
            }

        }

        /**
         * Definitions for the service linkToDeath
         */
        private fun linkToDeath(iBinder: IBinder) {
            val binderDied: IBinder.DeathRecipient =
                object : IBinder.DeathRecipient{
                    override fun binderDied() {
                        Log.d(TAG, "System function is dead. Reconnecting...")
                        // The rebind reuses serviceConnection, so onServiceConnected restores the
                        // binder and apiLevel.
                        bindSystemFunctionService()
                    }
                }
            // Flags 0 registers the recipient with no options.
            iBinder.linkToDeath(binderDied, 0)
        }
    }

    internal fun bindSystemFunctionService() {
        val i = Intent()
        i.action = ACTION_NAME
        // An explicit package plus an action targets the one service package.
        i.setPackage(PACKAGE_NAME)
        Log.d(TAG, "Binding system function service...")
        // BIND_AUTO_CREATE starts the service if it is not running; false means the system could
        // not bind it.
        val bBindService = context.bindService(i, serviceConnection, Context.BIND_AUTO_CREATE)
        if (!bBindService) {
            Log.d(TAG, "System function binding failed.")
            // A failed bind resolves the pending connect at once, since no callback will follow.
            continuationDeviceService?.resume(ErrorCode.ERROR_SERVICE_BIND)
            continuationDeviceService = null
        } else {
            isServiceBound = true
            Log.d(TAG, "System function binding successfully.")
        }
    }

    private fun unbindDeviceService() {
        context.unbindService(serviceConnection)
        isServiceBound = false
        // The binder is dropped together with the binding, so a later connect binds again.
        systemFunctionBinder = null
        Log.d(TAG, "unbind system function service...")
    }

    companion object {
        internal val TAG = TitanSystemService::class.java.simpleName
        private const val ACTION_NAME = "titan.android.SystemFunctionService"
        private const val PACKAGE_NAME = "titan.android.systemfunction"
        /**
         * The level assumed before the service reports its own.
         */
        const val DEFAULT_API_LEVEL = 1
    }
}
