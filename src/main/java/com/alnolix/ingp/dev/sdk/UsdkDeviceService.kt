package com.alnolix.ingp.dev.sdk

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import android.util.Log
import com.brirara.apiservice.aidl.UDeviceService
import com.brirara.apiservice.aidl.algorithm.UAlgorithm
import com.brirara.apiservice.aidl.beeper.UBeeper
import com.brirara.apiservice.aidl.device.UDeviceManager
import com.brirara.apiservice.aidl.emv.UEMV
import com.brirara.apiservice.aidl.icreader.UICCpuReader
import com.brirara.apiservice.aidl.led.ULed
import com.brirara.apiservice.aidl.magreader.UMagReader
import com.brirara.apiservice.aidl.pinpad.KAPId
import com.brirara.apiservice.aidl.pinpad.UPinpad
import com.brirara.apiservice.aidl.printer.UPrinter
import com.brirara.apiservice.aidl.rfreader.URFReader
import com.brirara.apiservice.aidl.system.USystem
import com.brirara.apiservice.aidl.system.keyboard.UKeyboard
import com.brirara.apiservice.aidl.system.security.UKeyChain
import com.brirara.apiservice.aidl.system.setting.USetting
import com.brirara.apiservice.aidl.system.statusbar.UStatusBar
import com.brirara.apiservice.aidl.system.systemproperty.USystemProperty
import com.brirara.apiservice.aidl.system.telephony.UTelephony
import com.brirara.apiservice.aidl.systemstatistics.USystemStatistics
import com.brirara.apiservice.extension.DeviceServiceExtend
import com.brirara.apiservice.extension.devicemanager.DeviceManagerExtend
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

/**
 * The [DeviceService] implementation for usdk devices. This object is responsible for connecting with devices supporting
 * the ingenico usdk service.
 *
 * It bridges this object with the ingenico usdk AIDL services.
 *
 * @property context Context to bind and unbind the usdk SDK services to.
 */
class UsdkDeviceService(val context: Context) : DeviceService {

    /**
     * Both timeout bounds are in milliseconds and are used to clamp the extended-service wait.
     */
    companion object {
        /**
         * Tag used for logging.
         */
        internal val TAG = UsdkDeviceService::class.java.simpleName

        /**
         * The lower bound of the T (timeout) value for waiting the SDK services connect.
         **/
        private const val MIN_SERVICE_EXTEND_TIMEOUT = 0

        /**
         * The upper bound of the T (timeout) value for waiting the SDK services connect.
         **/
        private const val MAX_SERVICE_EXTEND_TIMEOUT = 30000
    }

    /**
     * A continuation of type [ErrorCode] to handle asynchronous operations.
     **/
    internal var continuationDeviceService: Continuation<ErrorCode>? = null

    /**
     * A continuation of type [ErrorCode] to handle asynchronous operations.
     **/
    internal var continuationDeviceManagerExtend: Continuation<ErrorCode>? = null

    /**
     * The actual [UDeviceService] instance.
     **/
    internal var uDeviceService: UDeviceService? = null

    /**
     * The actual [DeviceManagerExtend] instance.
     * The [DeviceManagerExtend] is not part of the [UDeviceManager], it is instantiated once the extended service
     * binding succeeds.
     **/
    internal var deviceManagerExt: DeviceManagerExtend? = null

    /**
     * The service connection to the Ingenico uSDK. This instance is responsible for connecting with the Ingenico uSDK
     * service. The service connection is used to bind and unbind the SDK services.
     **/
    private val serviceConnection = object : ServiceConnection {
        /**
         * Callback method when the service is disconnected.
         *
         * @param name The componentName of the service
         **/
        override fun onServiceDisconnected(name: ComponentName) {
            Log.d(TAG, "SDK service disconnected.")
            try {
                // If unregister throws, uDeviceService is cleared and any waiting
                // connect receives ERROR_SERVICE_UNBIND.
                uDeviceService?.unregister(null)
                uDeviceService = null

                continuationDeviceService?.resume(ErrorCode.OK)
            } catch (e: RemoteException) {
                uDeviceService = null
                continuationDeviceService?.resume(ErrorCode.ERROR_SERVICE_UNBIND)
            }
        }

        /**
         * Callback method when the service connects.
         *
         * @param name The componentName of the service
         * @param service The binder handle of the usdk service
         **/
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Log.d(TAG, "SDK service connected.")
            // update the UDeviceService instance using data from the binder
            try {
                uDeviceService = UDeviceService.Stub.asInterface(service)
                // The service is registered with a new local Binder as its token. unregister is
                // called on disconnect and on release.
                uDeviceService?.register(null, Binder())
                Log.d(TAG, "service registered")
                val extras = Bundle()
                // All three service debug logs are switched off right after connecting.
                extras.putBoolean("emvLog", false)
                extras.putBoolean("commonLog", false)
                extras.putBoolean("masterControlLog", false)
                uDeviceService?.debugLog(extras)

                continuationDeviceService?.resume(ErrorCode.OK)
            } catch (e: RemoteException) {
                continuationDeviceService?.resume(ErrorCode.ERROR_SERVICE_BIND)
            }

            // create the DeathRecipient for this binding to control its reconnection
            try {
                linkToDeath(service)
            } catch (e: RemoteException) {
                Log.d(TAG, "SDK service linkToDeath failed.")
            }
        }

        /**
         * Create the [IBinder.DeathRecipient] to control reconnection.
         *
         * @param service The binder handle of the usdk service.
         **/
        @Throws(RemoteException::class)
        private fun linkToDeath(service: IBinder) {
            service.linkToDeath(object : IBinder.DeathRecipient {
                override fun binderDied() {
                    Log.d(TAG, "SDK service is dead. Reconnecting...")
                    // Rebinds after the remote process dies. No connect is waiting at that point,
                    // so the new onServiceConnected just refreshes uDeviceService.
                    bindSdkDeviceService()
                }
            }, 0)
        }
    }

    /**
     * The listener reports the extended bind result through continuationDeviceManagerExtend, which
     * bindDeviceManagerExtend waits on.
     */
    internal val listener = object : DeviceServiceExtend.ServiceBindListener {
        /**
         * Callback method when the services connect.
         **/
        override fun onSuccess() {
            Log.d(TAG, "ExtendedServiceBindListener onSuccess")
            // deviceManagerExt is created only after the extended bind succeeds. Until then,
            // getDeviceManagerExtend returns null.
            deviceManagerExt = DeviceManagerExtend(context)
            continuationDeviceManagerExtend?.resume(ErrorCode.OK)
        }

        /**
         * Callback method when the services fail to connect.
         **/
        override fun onFail() {
            Log.d(TAG, "ExtendedServiceBindListener onFail")
            // Unbinds the extended service after a failed bind, so a later connect starts from an
            // unbound state.
            DeviceServiceExtend.unbind(context)
            deviceManagerExt = null
            continuationDeviceManagerExtend?.resume(ErrorCode.ERROR_SERVICE_BIND)
        }
    }

    /**
     * Try to connect to the usdk service. Return the status of the binding operation.
     *
     * @return [ErrorCode] value.
     * @see [ErrorCode]
     **/
    override suspend fun connect(serviceExtendSupported: Boolean, serviceConnectingTimeout: Int): ErrorCode {
        // The continuation is stored so that onServiceConnected can complete this call when the
        // bind finishes.
        val result = suspendCoroutine<ErrorCode> {
            continuationDeviceService = it
            if (uDeviceService == null) {
                // bind and waiting callback
                bindSdkDeviceService()
            } else {
                // The service is already bound, so the wait completes at once. suspendCoroutine
                // allows resuming inside its own block.
                continuationDeviceService?.resume(ErrorCode.OK)
            }
        }

        // Callbacks resume a stored continuation only while connect is suspended on it. Clearing
        // it here keeps a later reconnect or disconnect from resuming a continuation that has
        // already completed, which would throw.
        continuationDeviceService = null
        // The extended service is bound only when the base binding succeeded and the caller asked
        // for it. Otherwise the base result is returned unchanged.
        if (result != ErrorCode.OK || serviceExtendSupported == false) {
            return result
        }
        return bindDeviceManagerExtend(serviceConnectingTimeout)
    }

    @Throws(RemoteException::class)
    override suspend fun release() {
        // unregister runs while the binder is still bound, before unbinding. If it throws, the
        // unbind and reset still run and the exception propagates to the caller.
        uDeviceService?.let {
            try {
                it.unregister(null)
            } finally {
                unbindDeviceService()
                uDeviceService = null
            }
        }
        // The extended service is unbound only if its bind had succeeded.
        deviceManagerExt?.let {
            DeviceServiceExtend.unbind(context)
            deviceManagerExt = null
        }
        continuationDeviceService = null
    }

    internal suspend fun bindDeviceManagerExtend(serviceConnectingTimeout: Int): ErrorCode {

        // The requested wait is clamped to the range 0..30000 ms. For example, 45000 becomes 30000
        // and -5 becomes 0. A zero timeout makes withTimeout fail at once, so the result is
        // ERROR_SERVICE_BIND.
        val timeoutMs =
            if (serviceConnectingTimeout >= MAX_SERVICE_EXTEND_TIMEOUT)
                MAX_SERVICE_EXTEND_TIMEOUT.toLong()
            else if (serviceConnectingTimeout < MIN_SERVICE_EXTEND_TIMEOUT)
                MIN_SERVICE_EXTEND_TIMEOUT.toLong()
            else
                serviceConnectingTimeout.toLong()

        return try {
            suspendCoroutineWithTimeout<ErrorCode>(timeoutMs) {
                continuationDeviceManagerExtend = it
                if (uDeviceService == null) {
                    // bind and waiting callback
                    bindSdkDeviceService()
                } else {
                    try {
                        Log.e(TAG, "UsdkDeviceService binding DeviceServiceExtend")
                        DeviceServiceExtend.bind(context, uDeviceService, listener)
                    } catch (e: RemoteException) {
                        continuationDeviceManagerExtend?.resume(ErrorCode.ERROR_SERVICE_BIND)
                    }
                }
            }
        } catch (e: TimeoutCancellationException) {
            Log.e(TAG, "UsdkDeviceService binding DeviceServiceExtend failed")
            ErrorCode.ERROR_SERVICE_BIND
        }
    }

    /**
     * Wraps the native flow in suspendCancellableCoroutine and cancels it if the timeout is reached.
     *
     * @param timeoutInMs The timeout waiting time in milliseconds.
     * @param block The suspend coroutine with the native flow which should include the continuation of type [T].
     *
     * @return [T]
     **/
    private suspend inline fun <T> suspendCoroutineWithTimeout(
        timeoutInMs: Long,
        crossinline block: (Continuation<T>) -> Unit
    ): T {
        return withTimeout(timeoutInMs) {
            // A cancellable continuation lets withTimeout abandon the wait. If onSuccess or onFail
            // resumes it after the timeout, that resume is ignored, but deviceManagerExt may still
            // be set by onSuccess.
            suspendCancellableCoroutine<T> {
                block(it)
            }
        }
    }

    /**
     * This method bind to the Ingenico uSDK service. After the binding process, the callback
     * [ServiceConnection.onServiceConnected] is called when the service connects.
     **/
    internal fun bindSdkDeviceService() {
        val intent = Intent()
            .apply {
                setAction("com.brirara.apiservice")
                // The explicit package makes this an explicit intent, which Android requires for
                // bindService.
                setPackage("com.brirara.apiservice")
            }

        Log.d(TAG, "Binding sdk device service...")

        // BIND_AUTO_CREATE starts the service if it is not running. The connection result arrives
        // later through serviceConnection.
        val isBindService = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)

        if (!isBindService) {
            Log.d(TAG, "SDK service binding failed.")
            continuationDeviceService?.resume(ErrorCode.ERROR_SERVICE_BIND)
        } else {
            Log.d(TAG, "SDK service binding successfully.")
        }
    }

    /**
     * This method unbind to the Ingenico uSDK service. When you want to terminate initialization
     * from Ingenico uSDK, this method to be called.
     **/
    private fun unbindDeviceService() {
        context.unbindService(serviceConnection)

        Log.d(TAG, "unbind sdk device service...")
    }

    /**
     * Get the uBeeper service object.
     *
     * @return UBeeper
     **/
    override fun getBeeper(): UBeeper? {
        // All getters return null while not connected. Each call asks the remote service for a
        // fresh binder and wraps it.
        return uDeviceService?.let { UBeeper.Stub.asInterface(it.beeper) }
    }

    /**
     * Get the uPinpad service object.
     *
     * @return UPinpad
     **/
    @Throws(RemoteException::class)
    override fun getPinpad(kapID: KAPId, keySystem: Int, deviceName: String): UPinpad? {
        return uDeviceService?.let { UPinpad.Stub.asInterface(it.getPinpad(kapID, keySystem, deviceName)) }
    }

    /**
     * Get the UEMV service object.
     *
     * @return UEMV
     **/
    @Throws(RemoteException::class)
    override fun getEMV(): UEMV? {
        return uDeviceService?.let { UEMV.Stub.asInterface(it.emv) }
    }

    /**
     * Get the uLed service object.
     *
     * @return ULed
     **/
    override fun getLED(): ULed? {
        return uDeviceService?.let { ULed.Stub.asInterface(it.getLed(null)) }
    }

    /**
     * Get the uPrinter service object.
     *
     * @return UPrinter
     **/
    override fun getPrinter(): UPrinter? {
        return uDeviceService?.let { UPrinter.Stub.asInterface(it.printer) }
    }

    /**
     * Get the uMagReader service object.
     *
     * @return UMagReader
     **/
    @Throws(RemoteException::class)
    override fun getMagReader(): UMagReader? {
        return uDeviceService?.let { UMagReader.Stub.asInterface(it.magReader) }
    }


    /**
     * Get the URFReader service object.
     *
     * @return URFReader
     **/
    @Throws(RemoteException::class)
    override fun getRFReader(): URFReader? {
        return uDeviceService?.let { URFReader.Stub.asInterface(it.getRFReader(null)) }
    }

    /**
     * Get the uICCpuReader service object.
     *
     * @return UICCpuReader
     **/
    @Throws(RemoteException::class)
    override fun getICReader(): UICCpuReader? {
        return uDeviceService?.let { UICCpuReader.Stub.asInterface(it.getICReader(4, Bundle())) }
    }

    /**
     * Get the [UDeviceService] object.
     *
     * @return [UDeviceService]
     **/
    override fun getDeviceService(): UDeviceService? {
        // This returns the raw bound interface, or null before connect or after a disconnect or
        // release.
        return uDeviceService
    }

    /**
     * Get the [UDeviceManager] object.
     *
     * @return [UDeviceManager]
     **/
    @Throws(RemoteException::class)
    override fun getDeviceManager(): UDeviceManager? {
        return uDeviceService?.let { UDeviceManager.Stub.asInterface(it.deviceManager) }
    }

    /**
     * This is the shared entry for keyboard, status bar, property, setting, telephony and key
     * chain. It is null when not connected.
     */
    @Throws(RemoteException::class)
    private fun getSystem(): USystem? {
        return uDeviceService?.let { USystem.Stub.asInterface(it.system) }
    }

    @Throws(RemoteException::class)
    override fun getUkeyBoard(): UKeyboard? {
        return getSystem()?.let { UKeyboard.Stub.asInterface(it.keyboard) }
    }

    @Throws(RemoteException::class)
    override fun getUStatusBar(): UStatusBar? {
        return getSystem()?.let { UStatusBar.Stub.asInterface(it.statusBar) }
    }

    /**
     * This is null until the extended bind succeeds. It is cleared again by onFail or release.
     */
    override fun getDeviceManagerExtend(): DeviceManagerExtend? {
        return deviceManagerExt
    }



    @Throws(RemoteException::class)
    override fun getAlgorithm(): UAlgorithm? {
        return uDeviceService?.let { UAlgorithm.Stub.asInterface(it.algorithm) }
    }

    @Throws(RemoteException::class)
    override fun getUSystemProperty(): USystemProperty? {
        return getSystem()?.let { USystemProperty.Stub.asInterface(it.systemProperty) }
    }

    @Throws(RemoteException::class)
    override fun getUSetting(): USetting? {
        return getSystem()?.let { USetting.Stub.asInterface(it.setting) }
    }

    @Throws(RemoteException::class)
    override fun getUSystemStatistic(): USystemStatistics? {
        return uDeviceService?.let { USystemStatistics.Stub.asInterface(it.systemStatistics) }
    }

    override fun getUTelephony(): UTelephony? {
        return  getSystem()?.let { UTelephony.Stub.asInterface(it.telephony) }
    }

    @Throws(RemoteException::class)
    override fun getUKeyChain(): UKeyChain? {
        return  getSystem()?.let { UKeyChain.Stub.asInterface(it.keyChain) }
    }

}
