/*
 * Wraps calls from a client app into a token service that runs in another package and is reached
 * by binding with a fixed component name. Each public method builds a one-shot ServiceConnection,
 * binds it through bindTokenCore, and hands the AIDL result to a callback. If the bind fails, the
 * callback gets a fixed failure value instead. Each suspend overload turns that callback into a
 * return value with suspendCoroutine. TokenEventListener also registers for service events, routes
 * each event type to an overridable handler, and by default shows an AlertDialog with a QR code or
 * an error status. The access-token connection builds on that listener so it can wait for a
 * re-authentication outcome when no token is available yet.
 */
package com.alnolix.dxmobile.library

import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.os.Bundle
import android.os.IBinder
import android.provider.Settings
import android.text.Layout
import android.text.SpannableString
import android.text.style.AlignmentSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.alnolix.dxmobile.token.core.ITokenService
import com.alnolix.dxmobile.token.core.ITokenServiceEventInterface
import com.journeyapps.barcodescanner.BarcodeEncoder
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/*
 * Interface between the TokenService stored in the DXMOBILE app and other application in the same device.
 * Contains wrapper functions to AIDL call and provide simpler interface to client applications.
 *
 * @property activityContext: the activity context from which the service will be called
 * @property clientId: the OpenId client_id for the application, needed for authentication
 */
class TokenClient(private val activityContext: Context, private val clientId: String) {

    /**
     * Built once, in init; the companion builds its own intent with the same component for each
     * bind.
     */
    private val startServiceIntent = Intent()
    init {
        startServiceIntent.component = ComponentName(
            "com.alnolix.dxmobile",
            "com.alnolix.dxmobile.token.core.TokenService"
        )
        // Starting the service on creation keeps it running apart from the short-lived bindings
        // below; from Android O on, a service must be started with startForegroundService to run
        // in the foreground.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            activityContext.startForegroundService(startServiceIntent)
        } else {
            activityContext.startService(startServiceIntent)
        }
    }

   companion object {
        private const val TAG = "DX-LIB-TokenClient"

        /**
         * Binds to the token service with BIND_AUTO_CREATE and returns whether the system accepted
         * the bind. On refusal the connection is unbound right away, so a failed attempt leaves no
         * binding registered against the context.
         */
        private fun bindTokenCore(context: Context, connection: ServiceConnection, fctName: String): Boolean {
            val bindTokenService = Intent().apply {
                component = ComponentName(
                    "com.alnolix.dxmobile",
                    "com.alnolix.dxmobile.token.core.TokenService"
                )
            }
            val bindSuccessful = context.bindService(bindTokenService, connection, Context.BIND_AUTO_CREATE)
            Log.d(TAG, "Bind ${bindSuccessful} for $fctName call")
            // The system can keep a connection registered even when bindService returns false, so
            // it is released here.
            if (!bindSuccessful) context.unbindService(connection)
            return bindSuccessful
        }

        /**
         * When the bind is refused, reports failedResult through the callback at once, so every
         * caller receives exactly one value on that path. On success the connection object
         * delivers the result later.
         */
        private fun <T> bind(context: Context, connection: ServiceConnection, resultCallback: (T) -> Unit, failedResult: T, fctName: String) {
            val bindSuccessful = bindTokenCore(context, connection, fctName)
            if (!bindSuccessful) {
                resultCallback(failedResult)
            }
        }
        /**
         * Same behaviour as the generic overload, typed for the merchant list result.
         */
        private fun bind(context: Context, connection: ServiceConnection, resultCallback: (MutableList<Pair<PpaasUniqueLoginDomain, String>>) -> Unit, failedResult: MutableList<Pair<PpaasUniqueLoginDomain, String>>, fctName: String) {
            val bindSuccessful = bindTokenCore(context, connection, fctName)
            if (!bindSuccessful) {
                resultCallback(failedResult)
            }
        }
    }

    /**
     * Fetches an access token and, when none is ready, waits for the re-authentication events.
     * onServiceConnected first runs the listener's registration and then asks for the token off
     * the main thread. A non-empty token is delivered at once. An empty one leaves the result to
     * onTokenAccessGranted, which reads the token again, or to onAuthorizationDeclined, which
     * delivers an empty string. When handleEventsOnCaller is true, the default dialog handling in
     * the parent is skipped, but the result is still delivered.
     */
    internal class TokenServiceConnectionAccessToken(context: Context, private val coroutineDispatcher: CoroutineDispatcher, internal val ppaasUniqueLoginDomain: PpaasUniqueLoginDomain, internal val aidlResultCallback: (String) -> Unit, tokenClient: TokenClient, private val handleEventsOnCaller: Boolean): TokenEventListener(context, tokenClient) {
        /**
         * Kept from onServiceConnected so the token can be read again when the granted event
         * arrives later through the same binding.
         */
        private var tokenService: IBinder? = null
        /**
         * Shared between the direct path in onServiceConnected and the event path in
         * onTokenAccessGranted; the first compareAndSet wins, so at most one of them delivers a
         * token.
         */
        private val resultDelivered = AtomicBoolean(false)

        override fun onAuthorizationGranted(qrCodeValue: String?, authPortalUrl: String?) {
            if (!handleEventsOnCaller) {
                super.onAuthorizationGranted(qrCodeValue, authPortalUrl)
            }
        }

        override fun onTokenAccessGranted(displayUserName: String) {
            if (!handleEventsOnCaller) {
                super.onTokenAccessGranted(displayUserName)
            }
            Log.d(TAG, "onTokenAccessGranted() - TokenServiceConnectionAccessToken")
            // If onServiceConnected has already delivered a non-empty token, this event is
            // ignored.
            if (!resultDelivered.compareAndSet(false, true)) return
            // tokenService was stored in onServiceConnected, which runs before any event can reach
            // this registered listener.
            val accessToken = ITokenService.Stub.asInterface(tokenService).getAccessTokenValue(ppaasUniqueLoginDomain.mPpaasLoginDomain)
            aidlResultCallback(accessToken)
            // unbind only unregisters the event interface and clears the listener state, so the
            // system binding is released separately with unbindService.
            unbind("auto re-auth granted")
            // unbinding since the registration to events and binding are done during the auto re-auth
            context.unbindService(this)
        }

        override fun onAuthorizationDeclined(errorCode: Int, errorMsg: String) {
            if (!handleEventsOnCaller) {
                super.onAuthorizationDeclined(errorCode, errorMsg)
            }
            Log.d(TAG, "onAuthorizationDeclined() - TokenServiceConnectionAccessToken")
            // An empty string signals failure, the same value the caller gets when binding fails.
            aidlResultCallback("")
            unbind("auto re-auth declined")
            // unbinding since the registration to events and binding are done during the auto re-auth
            context.unbindService(this)
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // Must run first: the parent registers this object for events before the token is
            // requested, so a re-authentication outcome after an empty token is not missed.
            super.onServiceConnected(name, service)
            Log.d(TAG, "onServiceConnected() - TokenServiceConnectionAccessToken")
            tokenService = service
            if (null != service) {
                // The blocking AIDL call runs on the dispatcher passed in (Dispatchers.IO from
                // getAccessTokenValue); the callback runs there too.
                MainScope().launch {
                    withContext(coroutineDispatcher) {
                        val accessToken = ITokenService.Stub.asInterface(service).getAccessTokenValue(ppaasUniqueLoginDomain.mPpaasLoginDomain)
                        // An empty token means the result will come through the re-auth events
                        if (!accessToken.isNullOrEmpty() && resultDelivered.compareAndSet(false, true)) {
                            // Delivers only on the first non-empty token; unregistering events and
                            // releasing the binding follow, so a later granted event cannot
                            // arrive.
                            aidlResultCallback(accessToken)
                            unbind("access token retrieved")
                            context.unbindService(this@TokenServiceConnectionAccessToken)
                        }
                    }
                }
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            super.onServiceDisconnected(name)
            Log.d(TAG, "onServiceDisconnected() - TokenServiceConnectionAccessToken")
            // Don't know what to do unbind wasn't called
        }
    }

    /**
     * Runs one argument-free AIDL call, delivers its result, then unbinds; this connection does
     * not register for events. The callback runs on coroutineDispatcher, so getDeviceId and
     * getPpaasBaseUri answer on the main thread.
     */
    internal class TokenServiceConnectionNoParam<T>(internal val context: Context,
                                              internal val aidlCall: (ITokenService) -> T,
                                              private val coroutineDispatcher: CoroutineDispatcher,
                                              internal val aidlResultCallback: (T) -> Unit
    ): ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            Log.d(TAG, "onServiceConnected() - TokenServiceConnectionNoParam")
            //Understanding here we don't get registered to token events
            if (null != service) {
                // If service is null, nothing is delivered and the connection stays bound.
                MainScope().launch {
                    withContext(coroutineDispatcher) {
                        // The finally releases the binding even when aidlCall or the callback
                        // throws; the exception then ends the coroutine without a result reaching
                        // the caller.
                        try {
                            aidlResultCallback(aidlCall(ITokenService.Stub.asInterface(service)))
                        } finally {
                            context.unbindService(this@TokenServiceConnectionNoParam)
                        }
                    }
                }
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            Log.d(TAG, "onServiceDisconnected() - TokenServiceConnectionNoParam")
            // Don't know what to do unbind wasn't called
        }
    }

    /**
     * Like TokenServiceConnectionNoParam, but passes a single string to the AIDL call: a login
     * domain for isAuthenticated and logout, or the client id for startAuthenticationProcess.
     */
    internal class TokenServiceConnectionOneParam<T>(internal val context: Context,
                                                    internal val aidlCall: (ITokenService, String) -> T,
                                                    internal val param: String,
                                                    private val coroutineDispatcher: CoroutineDispatcher,
                                                    internal val aidlResultCallback: (T) -> Unit
                                                    ): ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            Log.d(TAG, "onServiceConnected() - TokenServiceConnectionOneParam")
            //Understanding here we don't get registered to token events
            if (null != service) {
                MainScope().launch {
                    withContext(coroutineDispatcher) {
                        try {
                            aidlResultCallback(aidlCall(ITokenService.Stub.asInterface(service), param))
                        } finally {
                            context.unbindService(this@TokenServiceConnectionOneParam)
                        }
                    }
                }
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            Log.d(TAG, "onServiceDisconnected() - TokenServiceConnectionOneParam")
            // Don't know what to do unbind wasn't called
        }
    }

    /**
     * Like the other one-shot connections, but passes the client id, username and password to the
     * AIDL call, in that order.
     */
    internal class TokenServiceConnectionByUsernamePassword<T>(internal val context: Context,
                                                              internal val aidlCall: (ITokenService, String, String, String) -> T,
                                                              internal val clientId: String,
                                                              internal val username: String,
                                                              internal val password: String,
                                                              private val coroutineDispatcher: CoroutineDispatcher,
                                                              internal val aidlResultCallback: (T) -> Unit
    ): ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            Log.d(TAG, "onServiceConnected() - TokenServiceConnectionByUsernamePassword")
            //Understanding here we don't get registered to token events
            if (null != service) {
                MainScope().launch {
                    withContext(coroutineDispatcher) {
                        try {
                            aidlResultCallback(aidlCall(ITokenService.Stub.asInterface(service), clientId, username, password))
                        } finally {
                            context.unbindService(this@TokenServiceConnectionByUsernamePassword)
                        }
                    }
                }
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            Log.d(TAG, "onServiceDisconnected() - TokenServiceConnectionByUsernamePassword")
            // Don't know what to do unbind wasn't called
        }
    }

    /**
     * Reads the access token expiration time for one login domain. The AIDL call and the callback
     * run directly in onServiceConnected, so both run on the thread that delivers the connection
     * callback, the main thread by default.
     */
    private class TokenServiceConnectionAccessExpirationTime(private val context: Context, private val username: PpaasUniqueLoginDomain, private val aidlResultCallback: (Long) -> Unit): ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            Log.d(TAG, "onServiceConnected() - TokenServiceConnectionAccessExpirationTime")
            if (null != service) {
                aidlResultCallback(ITokenService.Stub.asInterface(service).getAccessTokenExpirationTime(username.mPpaasLoginDomain))
                context.unbindService(this)
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            Log.d(TAG, "onServiceDisconnected() - TokenServiceConnectionAccessExpirationTime")
            // Don't know what to do unbind wasn't called
        }
    }

    /**
     * Mirrors TokenServiceConnectionAccessExpirationTime, but for the refresh token.
     */
    private class TokenServiceConnectionRefreshExpirationTime(private val context: Context, private val username: PpaasUniqueLoginDomain, private val aidlResultCallback: (Long) -> Unit): ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            Log.d(TAG, "onServiceConnected() - TokenServiceConnectionRefreshExpirationTime")
            if (null != service) {
                aidlResultCallback(ITokenService.Stub.asInterface(service).getRefreshTokenExpirationTime(username.mPpaasLoginDomain))
                context.unbindService(this)
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            Log.d(TAG, "onServiceDisconnected() - TokenServiceConnectionRefreshExpirationTime")
            // Don't know what to do unbind wasn't called
        }
    }

    /**
     * Fetches the merchant list as a JSON string and turns it into pairs of login domain and
     * display name, delivered once through the finally block.
     */
    private class TokenServiceConnectionMerchantList(private val context: Context, private val aidlResultCallback: (MutableList<Pair<PpaasUniqueLoginDomain, String>>) -> Unit): ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            Log.d(TAG, "onServiceConnected() - TokenServiceConnectionMerchantList")
            if (null != service) {
                val merchantList: String = ITokenService.Stub.asInterface(service).getMerchantList()
                val merchantDataArray = mutableListOf<Pair<PpaasUniqueLoginDomain, String>>()
                try {
                    // Expects an array of objects; for example
                    // [{"login_domain":"a","display_name":"A"}] becomes one pair,
                    // PpaasUniqueLoginDomain("a") with "A".
                    val merchantArray = Gson().fromJson(merchantList, JsonElement::class.java).asJsonArray

                    for (merchant in merchantArray) {
                        // A missing key or a non-object element throws here. The exception is
                        // logged and the entries added before it are still delivered.
                        merchantDataArray.add(Pair(PpaasUniqueLoginDomain(merchant.asJsonObject.get("login_domain").asString), merchant.asJsonObject.get("display_name").asString))
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Exception ${e}")
                } finally {
                    // Runs on success and after a parse failure alike, so the caller always gets a
                    // list once the service is connected, possibly an empty one.
                    aidlResultCallback(merchantDataArray)
                    context.unbindService(this)
                }
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            Log.d(TAG, "onServiceDisconnected() - TokenServiceConnectionMerchantList")
            // Don't know what to do unbind wasn't called
        }
    }

    /**
     * Receives the events of the token service. The default implementations display the QR code
     * and the authorization status in a dialog.
     *
     * @property context: the activity context from which the service will be called
     */
    abstract class TokenEventListener(internal val context: Context,
                                internal val tokenClient: TokenClient,
                                private val displayDialogFromTokenClientLibrary: Boolean = true
                                ): ITokenServiceEventInterface.Stub(), ServiceConnection {

        /**
         * Set only when a connection arrives and cleared by unbind or by a disconnect; bind uses
         * it to skip a second bind.
         */
        private var mIsBound: Boolean = false
        private var mRemoteService: ITokenService? = null
        internal var mQrDialog: AlertDialog? = null
        internal lateinit var mDialogView: View
        /**
         * Holds the brightness read before the QR dialog raised it, so the dismiss listener can
         * restore it.
         */
        private var mBrightnessValue: Int = DEFAULT_BRIGHTNESS_VALUE
        private var mBrightnessMode: Int = 0

        companion object {
            private const val TAG = "DX-LIB-TokenEvent"
            private const val DEFAULT_BRIGHTNESS_VALUE = 200
        }

        /*
        ** Token service operations
        */
        fun bind(from: String) {
            // Only a connection that has already arrived counts as bound; a bind still waiting for
            // onServiceConnected is not caught by this check.
            if (mIsBound) {
                Log.d(TAG, "${from} already bound!")
            } else {
                // Binds this listener itself as the connection, so registration happens in
                // onServiceConnected below.
                val bindSuccessful = bindTokenCore(context, this,"tokenEvents")
                if (!bindSuccessful) {
                    Log.e(TAG, "Binding failed from ${from} failed")
                }
            }
        }

        /**
         * Unregisters from events and forgets the remote service but does not call unbindService;
         * the owner of the binding must release it separately.
         */
        fun unbind(cause: String) {
            if (mIsBound) {
                val status = mRemoteService?.unregisterEventInterface(this)
                mIsBound = false
                mRemoteService = null
                Log.d(TAG, "Unbinding because \"${cause}\", status ${status}")
            } else {
                Log.d(TAG, "Not bound!")
            }
        }

        /*
        ** Dialog handling
         */
        private fun changeScreenBrightness(context: Context, screenBrightnessMode: Int, screenBrightnessValue: Int) {
            // The current mode and value are saved before writing, so a later call with the saved
            // numbers puts back the user's setting. Kotlin evaluates the arguments before the
            // call, so the restore call passes the old values even though these fields are
            // overwritten first.
            mBrightnessMode = Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE)
            mBrightnessValue = Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS)
            // Writing system settings needs the WRITE_SETTINGS permission; without it the
            // SecurityException is logged and brightness stays unchanged.
            try {
                Settings.System.putInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, screenBrightnessMode)
                Settings.System.putInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS, screenBrightnessValue)
            } catch (e: SecurityException) {
                Log.e(TAG, "Cannot change screen brightness: ${e}")
            }
        }

        /*
        ** Registrations
         */
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // Marked bound even when service is null, in which case no registration happens.
            mIsBound = true
            Log.d(TAG, "service connected - $service")
            if (null != service) {
                mRemoteService = ITokenService.Stub.asInterface(service)
                // Meaning we have access to the service so we register the event listener
                val status = mRemoteService?.registerEventInterface(this)
                Log.d(TAG, "Registration to token events status $status")
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            mIsBound = false
            // Unregistering on a dead binder throws; the catch then treats the disconnect as a
            // service failure.
            try {
                val status = mRemoteService?.unregisterEventInterface(this)
                Log.d(TAG, "Unregistration from token events status $status")
            } catch (e: Exception) {
                Log.e(TAG, "Dxmobile token service died")
                // Builds a type 60 event with error code 100, which onEvent routes to
                // onAuthorizationDeclined, so the user sees the error dialog.
                val eventBundle = Bundle()
                eventBundle.putInt("event.TYPE", 60)
                eventBundle.putInt("event.ERROR_CODE", 100)
                eventBundle.putString("event.ERROR_MESSAGE", "Token service died")
                this.onEvent(eventBundle)
            }
            mRemoteService = null
        }

        /*
        ** Events handling
         */
        final override fun onEvent(eventBundle: Bundle?) {
            // A null bundle or an event type not listed below is ignored.
            if (eventBundle == null) return
            // Final, so subclasses change behaviour through the per-event open handlers, not this
            // dispatch; missing string fields fall back to fixed texts such as "Unknown User".
            when (eventBundle.getInt("event.TYPE")) {
                20 -> {
                    onTokenExpired(eventBundle.getString("event.USERNAME") ?: "Unknown User")
                }
                25 -> {
                    onRefreshDeclined(eventBundle.getInt("event.ERROR_CODE"))
                }
                30 -> {
                    onTokenAccessGranted(eventBundle.getString("event.USERNAME") ?: "Unknown User")
                }
                40 -> {
                    onTokenAccessDeclined(eventBundle.getInt("event.ERROR_CODE"), eventBundle.getString("event.ERROR_MESSAGE") ?: "unknown error")
                }
                50 -> {
                    onAuthorizationGranted(eventBundle.getString("event.ENCODED_QR_VALUE"), eventBundle.getString("event.PORTAL_URL"))
                }
                60 -> {
                    onAuthorizationDeclined(eventBundle.getInt("event.ERROR_CODE"), eventBundle.getString("event.ERROR_MESSAGE") ?: "unknown error")
                }
            }
        }

        /*
        ** Context based implementation of the events
         */
        /**
         * Implementation of the Available Callbacks between the application and the core
         *
         */
        open fun onAuthorizationGranted(qrCodeValue: String?, authPortalUrl: String?) {
            // Shows the QR code for the value sent by the service, or updates it in place when the
            // dialog is already open, so a refreshed code does not stack a second dialog.
            Log.d(TAG, "Received QR ${qrCodeValue} to be scanned via ${authPortalUrl}")
            // Dialog and view work must run on the main thread, while AIDL event callbacks may
            // arrive on a binder thread.
            MainScope().launch {
                try {
                    var bitmap: Bitmap?
                    val multiFormatWriter = MultiFormatWriter()
                    val barcodeEncoder = BarcodeEncoder()
                    if (mQrDialog?.isShowing == true) {
                        // The QR code is encoded at 450 by 450 pixels on both paths.
                        val bitMatrix = multiFormatWriter.encode(qrCodeValue, BarcodeFormat.QR_CODE, 450, 450)
                        bitmap = barcodeEncoder.createBitmap(bitMatrix)
                        val qr = mDialogView.findViewById<ImageView>(R.id.qr_code)!!
                        val qrLabel = mDialogView.findViewById<TextView>(R.id.string_code)!!
                        qr.setImageBitmap(bitmap)
                        qr.visibility = View.VISIBLE
                        qrLabel.text = qrCodeValue

                        mDialogView.postInvalidate()
                    } else {
                        val bitMatrix = multiFormatWriter.encode(qrCodeValue, BarcodeFormat.QR_CODE, 450, 450)
                        bitmap = barcodeEncoder.createBitmap(bitMatrix)
                        // The cast requires the context passed to the listener to be an Activity;
                        // another Context type throws ClassCastException here.
                        mDialogView = (context as Activity).layoutInflater.inflate(R.layout.token_alert_dialog, null)

                        val tokenTipText1 = mDialogView.findViewById<TextView>(R.id.token_line1)!!
                        val tokenTipText2 = mDialogView.findViewById<TextView>(R.id.token_line2)!!
                        val qr = mDialogView.findViewById<ImageView>(R.id.qr_code)!!
                        val qrLabel = mDialogView.findViewById<TextView>(R.id.string_code)!!
                        val statusIcon = mDialogView.findViewById<ImageView>(R.id.status_icon)!!

                        tokenTipText1.text = context.getString(R.string.token_auth_tip)
                        tokenTipText2.text = context.getString(R.string.token_auth_tip2)

                        qr.setImageBitmap(bitmap)
                        qr.visibility = View.VISIBLE
                        qrLabel.text = qrCodeValue
                        statusIcon.visibility = View.GONE

                        val alert = AlertDialog.Builder(context)
                        alert.setView(mDialogView)
                        val spannable = SpannableString(context.getString(R.string.scan_to_login))
                        spannable.setSpan(AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, spannable.length, 0)
                        alert.setTitle(spannable)
                        alert.setNeutralButton(R.string.cancel) {dialog, _ -> dialog.cancel()}
                        mQrDialog = alert.create()
                        mQrDialog?.show()
                        // Raises brightness to the maximum of 255 in manual mode while the QR code
                        // is shown, so it is easier for another device to scan.
                        changeScreenBrightness(context, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, 255)
                        // The neutral cancel button is created but hidden, so closing the dialog
                        // goes through dismissal.
                        mQrDialog?.getButton(DialogInterface.BUTTON_NEUTRAL)?.setVisibility(View.INVISIBLE)
                    }
                    // Set on both paths; dismissal restores the saved brightness and asks the
                    // service to cancel authentication, ignoring the result.
                    mQrDialog?.setOnDismissListener {
                        changeScreenBrightness(context, mBrightnessMode, mBrightnessValue)

                        // This listener also runs when onTokenAccessGranted dismisses the dialog
                        // and when onAuthorizationDeclined cancels it.
                        tokenClient.cancelAuthenticationProcess { }
                        Log.d(TAG, "Dismissing qr display")
                    }
                    mQrDialog?.setOnCancelListener {
                        Log.d(TAG, "Cancelling qr display")
                    }
                } catch (e: WriterException) {
                    Log.e(TAG, "Exception ${e}")
                }
            }
        }

        /**
         * Default handlers below only log; subclasses override them to react.
         */
        open fun onTokenExpired(displayUserName: String) {
            Log.d(TAG, "Token has expired for ${displayUserName}, consider prompting for reauth")
        }

        open fun onTokenAccessGranted(displayUserName: String) {
            Log.d(TAG, "Access token granted to ${displayUserName}")
            // Returns early when no QR dialog is open, which also keeps the lateinit mDialogView
            // from being read before it is set.
            if (null == mQrDialog || false == mQrDialog?.isShowing!!) return
            val qr = mDialogView.findViewById<ImageView>(R.id.qr_code)!!
            val statusIcon = mDialogView.findViewById<ImageView>(R.id.status_icon)!!
            // Swaps the QR image for the status icon and then dismisses, which runs the dismiss
            // listener set in onAuthorizationGranted.
            MainScope().launch {
                qr.visibility = View.GONE
                statusIcon.visibility = View.VISIBLE
                mQrDialog?.dismiss()
            }
        }

        open fun onTokenAccessDeclined(errorCode: Int, errorMsg: String) {
            Log.d(TAG, "Token access declined code ${errorCode}, msg ${errorMsg}")
        }

        /**
         * Shows an error dialog with the code and message. Any open QR dialog is cancelled first,
         * which runs its dismiss listener and so restores brightness.
         */
        open fun onAuthorizationDeclined(errorCode: Int, errorMsg: String) {
            Log.d(TAG, "Authorization declined code ${errorCode}, msg ${errorMsg}")
            MainScope().launch {
                try {
                    if (mQrDialog?.isShowing == true) {
                        mQrDialog?.cancel()
                    }
                    // A fresh view is inflated each time, so the error content never mixes with an
                    // earlier QR view.
                    mDialogView = (context as Activity).layoutInflater.inflate(R.layout.token_alert_dialog, null)

                    val tipLine1 = mDialogView.findViewById<TextView>(R.id.token_line1)!!
                    val tipLine2 = mDialogView.findViewById<TextView>(R.id.token_line2)!!
                    val qr = mDialogView.findViewById<ImageView>(R.id.qr_code)!!
                    val qrLabel = mDialogView.findViewById<TextView>(R.id.string_code)!!
                    val statusIcon = mDialogView.findViewById<ImageView>(R.id.status_icon)!!

                    tipLine1.text = context.getString(R.string.error_code, errorCode)
                    tipLine2.text = errorMsg
                    qr.visibility = View.GONE
                    statusIcon.visibility = View.VISIBLE
                    statusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_error))
                    qrLabel.text = ""
                    // A new dialog is built only when none is showing after the cancel above.
                    if (mQrDialog?.isShowing != true) {
                        val alert = AlertDialog.Builder(context)
                        alert.setView(mDialogView)
                        val spannable = SpannableString((context as Activity).resources.getString(R.string.auth_declined))
                        spannable.setSpan(AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, spannable.length, 0)
                        alert.setTitle(spannable)
                        alert.setNeutralButton(R.string.cancel) {dialog, _ -> dialog.cancel() }
                        mQrDialog = alert.create()
                        mQrDialog?.show()
                        mQrDialog?.getButton(DialogInterface.BUTTON_NEUTRAL)?.setVisibility(View.INVISIBLE)
                        // Empty listeners, so dismissing the error dialog neither changes
                        // brightness nor cancels authentication.
                        mQrDialog?.setOnDismissListener { }
                        mQrDialog?.setOnCancelListener { }
                    }
                } catch (e: WriterException) {
                    e.printStackTrace()
                }
            }
        }

        open fun onRefreshDeclined(errorCode: Int) {
            Log.e(TAG, "Refreshing access token failed, code $errorCode")
        }
    }

    /**
     * Delivers the token for the given login domain, or an empty string when binding fails or
     * authorization is declined. When handleEventsOnCaller is true, the library shows no dialogs
     * for this request.
     */
    fun getAccessTokenValue(username: PpaasUniqueLoginDomain, handleEventsOnCaller: Boolean, callback: (String) -> Unit) {
        Log.d(TAG, "Requesting access token from client")

        val myConnection = TokenServiceConnectionAccessToken(activityContext, Dispatchers.IO, username, callback,this@TokenClient, handleEventsOnCaller)
        // The connection also acts as the event listener, so one binding serves both the direct
        // token read and the re-authentication events.
        bind(activityContext, myConnection, callback, "", "getAccessTokenValue")
    }

    /**
     * Suspends until the callback fires; handleEventsOnCaller defaults to false, so the library
     * dialogs are shown.
     */
    suspend fun getAccessTokenValue(username: PpaasUniqueLoginDomain, handleEventsOnCaller: Boolean = false): String {
        return suspendCoroutine { continuation ->
            getAccessTokenValue(username, handleEventsOnCaller) { continuation.resume(it) }
        }
    }

    /**
     * @return list of pair<ppaasUniqueLoginDomain, display_name>
     */
    fun getPreviouslyAuthenticatedMerchantUserList(callback: (MutableList<Pair<PpaasUniqueLoginDomain, String>>) -> Unit) {
        // On success the callback gets the parsed list; on a refused bind it gets one pair of an
        // empty login domain and an empty name.
        Log.d(TAG, "Requesting user list from client")
        val myConnection = TokenServiceConnectionMerchantList(activityContext, callback)
        // The failure value is a one-element list, not an empty one, so callers cannot tell
        // failure apart by checking for emptiness alone.
        bind(activityContext, myConnection, callback, mutableListOf(Pair(PpaasUniqueLoginDomain(""), "")), "getMerchantList")
    }

    suspend fun getPreviouslyAuthenticatedMerchantUserList(): MutableList<Pair<PpaasUniqueLoginDomain, String>>{
        return suspendCoroutine { continuation ->
            getPreviouslyAuthenticatedMerchantUserList { continuation.resume(it) }
        }
    }

    /**
     * The callback gets 0L when binding fails; otherwise it gets whatever number the service
     * returns.
     */
    fun getAccessTokenExpirationTime(ppaasUniqueLoginDomain: PpaasUniqueLoginDomain, callback: (Long) -> Unit) {
        val myConnection = TokenServiceConnectionAccessExpirationTime(activityContext, ppaasUniqueLoginDomain, callback)
        bind(activityContext, myConnection, callback, 0L, "getAccessTokenExpirationTime")
    }

    suspend fun getAccessTokenExpirationTime(ppaasUniqueLoginDomain: PpaasUniqueLoginDomain): Long {
        return suspendCoroutine { continuation ->
            getAccessTokenExpirationTime(ppaasUniqueLoginDomain) { continuation.resume(it) }
        }
    }

    /**
     * Same as getAccessTokenExpirationTime but for the refresh token, again with 0L on a refused
     * bind.
     */
    fun getRefreshTokenExpirationTime(ppaasUniqueLoginDomain: PpaasUniqueLoginDomain, callback: (Long) -> Unit) {
        val myConnection = TokenServiceConnectionRefreshExpirationTime(activityContext, ppaasUniqueLoginDomain, callback)
        bind(activityContext, myConnection, callback, 0L, "getRefreshTokenExpirationTime")
    }

    suspend fun getRefreshTokenExpirationTime(ppaasUniqueLoginDomain: PpaasUniqueLoginDomain): Long {
        return suspendCoroutine { continuation ->
            getRefreshTokenExpirationTime(ppaasUniqueLoginDomain) { continuation.resume(it) }
        }
    }

    fun getDeviceId(callback: (String) -> Unit) {
        // The property is read on Dispatchers.Main, so the callback runs on the main thread; the
        // fixed string "None?" is delivered when binding fails.
        val myConnection = TokenServiceConnectionNoParam(activityContext, { it.deviceId }, Dispatchers.Main, callback)
        bind(activityContext, myConnection, callback, "None?", "getDeviceId")
    }

    suspend fun getDeviceId(): String {
        return suspendCoroutine { continuation ->
            getDeviceId { continuation.resume(it) }
        }
    }

    fun getPpaasBaseUri(callback: (String) -> Unit) {
        val myConnection = TokenServiceConnectionNoParam(activityContext, { it.ppaasBaseUri }, Dispatchers.Main, callback)
        // On a refused bind, the fixed URI string in the last argument is delivered instead of the
        // service value.
        bind(activityContext, myConnection, callback, "https://cantgetppaas.uri", "getPpaasBaseUri")
    }

    suspend fun getPpaasBaseUri(): String {
        return suspendCoroutine { continuation ->
            getPpaasBaseUri { continuation.resume(it) }
        }
    }

    fun isAuthenticated(ppaasUniqueLoginDomain: PpaasUniqueLoginDomain, callback: (Boolean) -> Unit) {
        // Runs on Dispatchers.IO and reports false when binding fails, the same as an
        // unauthenticated answer.
        val myConnection = TokenServiceConnectionOneParam(activityContext, { service, loginDomain -> service.isAuthenticated(loginDomain) }, ppaasUniqueLoginDomain.mPpaasLoginDomain, Dispatchers.IO, callback)
        bind(activityContext, myConnection, callback, false, "isAuthenticated")
    }

    suspend fun isAuthenticated(ppaasUniqueLoginDomain: PpaasUniqueLoginDomain): Boolean {
        return suspendCoroutine { continuation ->
            isAuthenticated(ppaasUniqueLoginDomain) { continuation.resume(it) }
        }
    }

    fun logout(ppaasUniqueLoginDomain: PpaasUniqueLoginDomain, callback: (Boolean) -> Unit) {
        // Runs on Dispatchers.Default; false is delivered both for a refused bind and for whatever
        // failure the service reports.
        val myConnection = TokenServiceConnectionOneParam(activityContext, { service, loginDomain -> service.logout(loginDomain) }, ppaasUniqueLoginDomain.mPpaasLoginDomain, Dispatchers.Default, callback)
        bind(activityContext, myConnection, callback, false, "logout")
    }

    suspend fun logout(ppaasUniqueLoginDomain: PpaasUniqueLoginDomain): Boolean {
        return suspendCoroutine { continuation ->
            logout(ppaasUniqueLoginDomain) { continuation.resume(it) }
        }
    }

    fun startAuthenticationProcess(callback: (Boolean) -> Unit) {
        // Sends this client's clientId to the service; this connection does not register for
        // events, so a caller who wants the QR dialog must bind a TokenEventListener separately.
        val myConnection = TokenServiceConnectionOneParam(activityContext, StartAuthenticationProcessConnection, clientId, Dispatchers.IO, callback)
        bind(activityContext, myConnection, callback, false, "startAuthenticationProcess")
    }

    suspend fun startAuthenticationProcess(): Boolean {
        return suspendCoroutine { continuation ->
            startAuthenticationProcess { continuation.resume(it) }
        }
    }

    // No events are registered
    fun startAuthenticationProcessByPassword(username: String, password: String, callback: (Boolean) -> Unit) {
        // The connection passes clientId, username and password to the call object in that order.
        val myConnection = TokenServiceConnectionByUsernamePassword(activityContext, StartAuthenticationProcessByPasswordConnection, clientId, username, password,Dispatchers.IO, callback)
        bind(activityContext, myConnection, callback, false, "startAuthenticationProcessByPassword")
    }

    suspend fun startAuthenticationProcessByPassword(username: String, password: String): Boolean {
        return suspendCoroutine { continuation ->
            startAuthenticationProcessByPassword(username, password) { continuation.resume(it) }
        }
    }

    // No events are registered
    fun cancelAuthenticationProcess(callback: (Boolean) -> Unit) {
        // The dismiss listener of the QR dialog calls this with an empty callback.
        val myConnection = TokenServiceConnectionNoParam(activityContext, CancelAuthenticationConnection, Dispatchers.IO, callback)
        bind(activityContext, myConnection, callback, false, "cancelReAuth")
    }

    /**
     * Suspends until the service answers or the bind is refused, in which case it returns false.
     */
    suspend fun cancelAuthenticationProcess(): Boolean {
        return suspendCoroutine { continuation ->
            cancelAuthenticationProcess { continuation.resume(it) }
        }
    }
}
