/*
 * Client-side SdeProvider that binds to a payment service in a separate application. It exposes
 * that service's card detection, EMV steps, secure element, SDE keysets and card readers through
 * proxy wrappers around the binders the service returns. connect suspends until a
 * ServiceConnection callback or a failed bindService resumes it with an ErrorCode through
 * resumeConnect. The stored continuation is the state these paths share. Proxies are built on
 * first access and cleared by disconnect, and the proxy getters throw IllegalStateException until
 * a remote interface exists.
 */
package com.alnolix.ingp.secure.client.lib

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException

import com.alnolix.ingp.dev.security.SecureElement
import com.alnolix.ingp.emv.CardDetection
import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.p2pe.SdeConfig
import com.alnolix.ingp.p2pe.SdeKeyset
import com.alnolix.ingp.p2pe.SdeProvider
import com.alnolix.ingp.secure.api.IRemoteP2PE
import com.alnolix.ingp.secure.api.PEmvConfig
import com.alnolix.ingp.secure.api.PSdeConfig
import com.alnolix.ingp.secure.client.lib.common.LogUtils
import com.alnolix.ingp.secure.client.lib.emv.SdeEmvConfigHolder
import com.alnolix.ingp.secure.client.lib.proxy.RemoteCardDetection
import com.alnolix.ingp.secure.client.lib.proxy.RemoteEmvSteps
import com.alnolix.ingp.secure.client.lib.proxy.RemoteIccReader
import com.alnolix.ingp.secure.client.lib.proxy.RemoteRfReader
import com.alnolix.ingp.secure.client.lib.proxy.RemoteSecureElement
import com.alnolix.ingp.secure.client.lib.proxy.toSdeKeyset
import com.alnolix.ingp.secure.client.lib.reader.IccReaderResult
import com.alnolix.ingp.secure.client.lib.reader.RfReaderResult
import com.alnolix.ingp.uikit.ManualCardEntry

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class RemoteSdeProvider(private val context: Application) : SdeProvider {

    private var remoteP2pe: IRemoteP2PE? = null
    private var secureElementProxy: SecureElement? = null
    private var cardDetectionProxy: CardDetection? = null
    private var emvStepsProxy: EmvSteps? = null
    /**
     * Holds at most one pending connect. A second connect before the first resumes replaces it.
     * resumeConnect clears it, so each stored continuation is resumed once.
     */
    private var continuationSecurePaymentService: Continuation<ErrorCode>? = null

    suspend fun connect(): ErrorCode {
        return suspendCoroutine { cont ->
            continuationSecurePaymentService = cont
            // When already bound, the caller resumes at once with OK and no new bind is made.
            if (remoteP2pe == null) {
                bindSecurePaymentService()
            } else {
                resumeConnect(ErrorCode.OK)
            }
        }
    }

    fun disconnect() {
        LogUtils.d("#release")
        // Does nothing when not connected. Otherwise it tells the service to destroy, unbinds, and
        // drops every cached proxy, so that after a later connect the getters wrap the new
        // binders.
        remoteP2pe?.let {
            it.destroy()
            unbindSecurePaymentService()
            remoteP2pe = null
            cardDetectionProxy = null
            emvStepsProxy = null
            secureElementProxy = null
        }
    }

    /**
     * The proxy is created from the first binder seen and then reused until disconnect clears it.
     * A null remote interface or a null binder throws instead. emvSteps and secureElement follow
     * the same pattern.
     */
    override val cardDetection: CardDetection
        get() =  remoteP2pe?.cardDetectionBinder?.let { binder ->
            if (cardDetectionProxy == null) {
                cardDetectionProxy = RemoteCardDetection(binder)
            }
            cardDetectionProxy!!
        } ?: run {
            throw IllegalStateException("CardDetection is not initialized. Call connect() first.")
        }

    override val emvSteps: EmvSteps
        get() =  remoteP2pe?.emvStepsBinder?.let { binder ->
            if (emvStepsProxy == null) {
                emvStepsProxy = RemoteEmvSteps(binder)
            }
            emvStepsProxy!!
        } ?: run {
            throw IllegalStateException("EmvSteps is not initialized. Call connect() first.")
        }

    override val secureElement: SecureElement
        get() =  remoteP2pe?.secureElementBinder?.let { binder ->
            if (secureElementProxy == null) {
                secureElementProxy = RemoteSecureElement(binder)
            }
            secureElementProxy!!
        } ?: run {
            throw IllegalStateException("SecureElement is not initialized. Call connect() first.")
        }

    override val manualCardEntry: ManualCardEntry
        get() = TODO("Not yet implemented")

    override fun getSdeKeys(keyId: String): SdeKeyset {
        // A null keyset from the service throws the same IllegalStateException as an unconnected
        // provider.
        return remoteP2pe?.getSdeKeyset(keyId)?.toSdeKeyset() ?: run {
            throw IllegalStateException("SdeKeyset is not initialized. Call connect() first.")
        }
    }

    /**
     * When not connected, the remote start is skipped, yet the holder's remoteP2pe is still
     * assigned, in that case to null.
     */
    fun startTransaction(emvConfig: SdeEmvConfigHolder, sdeConfig: SdeConfig) {
        remoteP2pe?.startTransaction(PEmvConfig(emvConfig.current), PSdeConfig(sdeConfig))
        emvConfig.remoteP2pe = remoteP2pe
    }

    override fun endTransaction() {
        remoteP2pe?.endTransaction()
    }

    /**
     * Unlike the proxy getters, the readers build a new wrapper on every access and return null
     * instead of throwing when not connected.
     */
    val iccReader: IccReaderResult?
        get() {
        LogUtils.i("#getICReader")
        return remoteP2pe?.iccReader?.let { RemoteIccReader(it) }
    }

    val rfReader: RfReaderResult?
        get() {
        LogUtils.i("#getRFReader")
        return remoteP2pe?.rfReader?.let { RemoteRfReader(it) }
    }

    private val serviceConnection: ServiceConnection = object : ServiceConnection {

        // A pending connect is resumed with OK here. A RemoteException from destroy maps to
        // ERROR_SERVICE_UNBIND. The cached proxies are left in place.
        override fun onServiceDisconnected(name: ComponentName) {
            LogUtils.d("Secure payment service disconnected.")
            try {
                remoteP2pe?.destroy()
                remoteP2pe = null
                resumeConnect(ErrorCode.OK)
            } catch (e: RemoteException) {
                remoteP2pe = null
                resumeConnect(ErrorCode.ERROR_SERVICE_UNBIND)
            }
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder) {
            LogUtils.d("Secure payment service connected.")
            try {
                // initialize runs before the waiting connect is resumed, so a caller that gets OK
                // sees an initialized service. A RemoteException in either step reports
                // ERROR_SERVICE_BIND.
                remoteP2pe = IRemoteP2PE.Stub.asInterface(service)
                remoteP2pe?.initialize()
                resumeConnect(ErrorCode.OK)
            } catch (e: RemoteException) {
                resumeConnect(ErrorCode.ERROR_SERVICE_BIND)
            }
        }
    }

    private fun bindSecurePaymentService() {
        LogUtils.d("Binding secure payment service...")
        val intent = Intent()
        with(intent) {
            // These literals equal Config.ACTION_NAME and Config.PACKAGE_NAME.
            action = "com.alnolix.ingp.secure.app.SecurePaymentService.ACTION"
            `package` = "com.alnolix.ingp.secure.app"
        }
        // BIND_AUTO_CREATE starts the service if it is not running. A failed bind is reported to
        // the waiting connect.
        val bindOk = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        if (!bindOk) {
            LogUtils.d("Secure payment service binding failed.")
            resumeConnect(ErrorCode.ERROR_SERVICE_BIND)
        } else {
            LogUtils.d("Secure payment service binding successfully.")
        }
	}

    /**
     * The field is read and cleared before resuming, so a later callback finds null and does
     * nothing. Resuming the same continuation twice would throw IllegalStateException.
     */
    private fun resumeConnect(code: ErrorCode) {
        val cont = continuationSecurePaymentService
        continuationSecurePaymentService = null
        cont?.resume(code)
    }

    private fun unbindSecurePaymentService() {
        LogUtils.d("Unbind Secure payment service...")
        context.unbindService(serviceConnection)
    }
}
