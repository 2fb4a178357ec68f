/*
 * Binds to a service in the DxMobile package, sends call, check and install requests over AIDL,
 * and turns the result Bundle it gets back into a typed result delivered through a callback. Each
 * request builds its own one-shot OpenPosConnection. That connection links a death recipient,
 * hands the remote interface a result binder, issues the request, then releases the binding at
 * once. The result arrives later through onResult or, if the service dies first, through the death
 * recipient with a default bundle. Request holders are flattened into a Bundle with prefixed keys,
 * and result parsing falls back to defaults for missing keys or a null bundle.
 * OpenPosEventListener instead keeps a long-lived binding, registers itself for events and
 * dispatches integer event types to abstract callbacks.
 */
package com.alnolix.dxmobile.library

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import android.util.Log
import com.alnolix.dxmobile.library.InstallationControlService.InstallationDetails
import com.alnolix.dxmobile.library.OpenPosParameters.CallActivity
import com.alnolix.dxmobile.library.OpenPosParameters.CallReason
import com.alnolix.dxmobile.openpos.core.IOpenPosClientInterface
import com.alnolix.dxmobile.openpos.core.IOpenPosEventInterface
import com.alnolix.dxmobile.openpos.core.IOpenPosResultInterface

/**
 * Only the context is shared between requests; each of call, check and install binds
 * independently, so several requests can be in flight at once.
 */
class OpenPosClient(private val context: Context) {
    /**
     * Every field is nullable and a null field is left out of the request bundle entirely, so the
     * service sees the key as absent rather than as a default value.
     */
    data class TransportParameters(
        /** IP address or hostname of server to contact */
        var hostName: String? = null,
        /** TCP port number of server to contact */
        var tcpPort: Int? = null,
        var tlsProfile: String? = null
    )

    /**
     * Each non-null identity field is copied as a string under an "identity." key by toBundle.
     */
    data class TerminalIdentity(
        /** Unique identification number associated to the device as defined by user's application */
        var logicalId: String? = null,
        /** Customer identification number, depending on your environment */
        var customerId: String? = null,
        /** Merchant identification number, depending on your environment */
        var merchantId: String? = null
    )

    /**
     * Values are kept as raw ints so toBundle can put them unchanged; the typed accessors below
     * convert to and from the CallReason and CallActivity enums.
     */
    data class ProtocolParameters(
        /** Specifies the reason why DxMobile library is called */
        var callReason: Int? = null,
        /** Specifies the operations to be performed during this call */
        var activityMask: Int? = null
    ) {
        /** Sets the reason why DxMobile library is called */
        fun setCallReason(reason: CallReason) {
            // Only the enum's int value is stored; getCallReason maps it back and returns null
            // when no enum entry carries that value.
            callReason = reason.value
        }

        /** Gets the reason why DxMobile library is called */
        fun getCallReason(): CallReason? = CallReason.values().firstOrNull { it.value == callReason }

        /** Sets the operations to be performed during this call within a mask */
        fun setCallActivities(activities: List<CallActivity>) {
            // Builds the mask by adding each activity's value, e.g. activities with values 1 and 4
            // give a mask of 5.
            var mask = 0
            // Every list entry is added, so a repeated entry contributes its value twice; an empty
            // list gives a mask of 0 rather than null.
            activities.forEach { mask += it.value }
            activityMask = mask
        }

        /** Gets the operations to be performed during this call within a list */
        fun getCallActivities(): List<CallActivity> = ArrayList<CallActivity>().apply {
            // Copied into a local val because a mutable property cannot be smart-cast to non-null
            // inside the block.
            val localActivityMask = activityMask
            if (localActivityMask != null) {
                // An activity is kept when all of its bits are set in the mask, e.g. with mask 5 a
                // value of 4 gives 5 and 4 = 4 and is kept, while a value of 2 gives 0 and is
                // dropped.
                CallActivity.values().filter { it.value and localActivityMask == it.value }
                    .forEach { callActivity -> add(callActivity) }
            }
        }
    }

    /**
     * Data holder for the library call.
     *
     * @param transportParameters Transport layer parameters
     * @param terminalIdentity Terminal identity parameters
     * @param protocolParameters Protocol parameters
     */
    data class CallParameters(
        var transportParameters: TransportParameters = TransportParameters(),
        var terminalIdentity: TerminalIdentity = TerminalIdentity(),
        var protocolParameters: ProtocolParameters = ProtocolParameters()
    )

    @JvmOverloads
    fun call(callParameters: CallParameters? = null, resultCallback: (CallResult) -> Unit) {
        /**
         * Built before binding; null when no parameters are given, in which case the service
         * receives a null bundle.
         */
        val parametersBundle = callParameters?.toBundle()

        // No default result is provided
        val callConnection =
                OpenPosConnection(context,
                                  { clientInterface, resultInterface, parametersBundle ->
                                      clientInterface.call(resultInterface,
                                                           parametersBundle)
                                  },
                                  parametersBundle,
                                  null,
                                  { resultBundle ->
                                      Log.d(TAG,
                                            "Call result bundle $resultBundle")
                                      // Runs on the thread that delivers the result, a binder
                                      // thread for onResult and binder death. With no default
                                      // bundle, a service death yields false, -1000 and
                                      // "Unexpected null result bundle".
                                      resultCallback(getCallResult(resultBundle));})

        /**
         * A failed bind reports synchronously on the caller's thread, and no OpenPosConnection
         * callback follows.
         */
        if (!bind(context, callConnection)) {
            resultCallback(CallResult(false, OPEN_POS_BIND_FAILED, OPEN_POS_BIND_FAILED_MESSAGE))
        }

    }

    /**
     * Common part of every result; subclasses add fields parsed from the same bundle, and toString
     * appends the description OpenPosErrorCode gives for the code.
     */
    open class BasicResult(val status: Boolean, val code: Int, val message: String) {
        /**
         * Only the leading phrase depends on status; code, description and message are printed the
         * same way in both branches.
         */
        override fun toString(): String = if (status) {
            "Operation successful" +
                    " - Code $code/${OpenPosErrorCode.getErrorDescription(code)}" +
                    " - Message $message"
        }
        else {
            "Operation failed" +
                    " - Code $code/${OpenPosErrorCode.getErrorDescription(code)}" +
                    " - Message $message"
        }
    }

    /**
     * Control package name and retry delay default to "" and 0 when the result bundle lacks them
     * or is null.
     */
    class CallResult(status: Boolean,
                     code: Int,
                     message: String,
                     val controlPackageName: String = "",
                     val controlRetryDelay: Long = 0)
        : BasicResult(status, code, message) {

        /**
         * Lets the parsers build the shared status, code and message once via getBasicResult and
         * then add the call-specific fields.
         */
        constructor(basicResult: BasicResult,
                    controlPackageName: String = "",
                    controlRetryDelay: Long = 0)
                : this(basicResult.status,
               basicResult.code,
               basicResult.message,
               controlPackageName,
               controlRetryDelay)
    }

    /**
     * Sends no request parameters; with a null default bundle, a service death before a result
     * gives a failed CheckingResult carrying code -1000.
     */
    fun check(resultCallback: (CheckingResult) -> Unit) {
        // No default result is provided
        val checkConnection =
                OpenPosConnection(context,
                                  { clientInterface, resultInterface, _ ->
                                      clientInterface.check(resultInterface,
                                                            null)
                                  },
                                  null,
                                  null,
                                  { resultBundle ->
                                      Log.d(TAG,
                                            "Checking result bundle $resultBundle")
                                      resultCallback(getCheckingResult(resultBundle))
                                  })

        if (!bind(context, checkConnection)) {
            // Wraps the bind failure in a CheckingResult whose counts are all 0 and whose
            // installation details are the default InstallationDetails.
            resultCallback(CheckingResult(BasicResult(false,
                                                      OPEN_POS_BIND_FAILED,
                                                      OPEN_POS_BIND_FAILED_MESSAGE)))
        }
    }

    /**
     * parameterCount is filled from the "checking.DATA_FILE_COUNT" key, not from a key named after
     * parameters.
     */
    class CheckingResult(status: Boolean,
                         code: Int,
                         message: String,
                         val updateAvailable: Boolean = false,
                         val applicationCount: Int = 0,
                         val firmwareCount: Int = 0,
                         val parameterCount: Int = 0,
                         val deletionCount: Int = 0,
                         val installationDetails: InstallationDetails = InstallationDetails())
        : BasicResult(status, code, message) {

        /**
         * Mirrors the primary constructor but takes the already parsed BasicResult, so
         * getCheckingResult and the bind-failure path share one source for status, code and
         * message.
         */
        constructor(basicResult: BasicResult,
                    updateAvailable: Boolean = false,
                    applicationCount: Int = 0,
                    firmwareCount: Int = 0,
                    parameterCount: Int = 0,
                    deletionCount: Int = 0,
                    installationDetails: InstallationDetails = InstallationDetails())
                : this(basicResult.status,
               basicResult.code,
               basicResult.message,
               updateAvailable,
               applicationCount,
               firmwareCount,
               parameterCount,
               deletionCount,
               installationDetails)
    }

    /**
     * Unlike call and check, a service death before onResult is parsed from
     * DEFAULT_INSTALLATION_BUNDLE, so the callback receives status true, code 0 and "Installation
     * successful".
     */
    fun install(resultCallback: (InstallationResult) -> Unit) {
        // Provide a default result in case the binder dies before a result is sent
        val installationConnection =
                OpenPosConnection(context,
                                  { clientInterface, resultInterface, _ ->
                                      clientInterface.install(resultInterface,
                                                              null)
                                  },
                                  null,
                                  DEFAULT_INSTALLATION_BUNDLE,
                                  { resultBundle ->
                                      Log.d(TAG,
                                            "Installation result bundle $resultBundle")
                                      resultCallback(getInstallationResult(resultBundle))
                                  })

        if (!bind(context, installationConnection)) {
            // Bind failure yields an InstallationResult whose control and battery fields are all
            // at their defaults.
            resultCallback(InstallationResult(BasicResult(false,
                                                          OPEN_POS_BIND_FAILED,
                                                          OPEN_POS_BIND_FAILED_MESSAGE)))
        }
    }

    /**
     * Battery level and threshold are read from the installation result bundle and are 0 when
     * absent.
     */
    class InstallationResult(status: Boolean,
                             code: Int,
                             message: String,
                             val controlPackageName: String = "",
                             val controlRetryDelay: Long = 0,
                             val batteryLevel: Int = 0,
                             val batteryThreshold: Int = 0)
        : BasicResult(status, code, message) {

        constructor(basicResult: BasicResult,
                    controlPackageName: String = "",
                    controlRetryDelay: Long = 0,
                    batteryLevel: Int = 0,
                    batteryThreshold: Int = 0)
                : this(basicResult.status,
               basicResult.code,
               basicResult.message,
               controlPackageName,
               controlRetryDelay,
               batteryLevel,
               batteryThreshold)
    }

    // Prepare the IPC with the DxMobile Open POS client interface
    private class OpenPosConnection(private val context: Context,
                                    private val apiCallback: (IOpenPosClientInterface,
                                                              IOpenPosResultInterface,
                                                              Bundle?) -> Unit,
                                    private val parametersBundle: Bundle?,
                                    private val defaultResultBundle: Bundle?,
                                    private val resultCallback: (Bundle?) -> Unit)
        : ServiceConnection {

        companion object {
            private const val TAG = "DX-LIB-OP-Connection" // Log cat tag
        }

        // Let's talk to the service!
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // Order matters here: the death link is set before the request is sent, so a death
            // during the remote call still produces exactly one result through the death listener.
            Log.d(TAG, "onServiceConnected() - Service $service")
            if (service != null) {
                // One listener per connection, holding the same result callback and the default
                // bundle chosen by the requesting method.
                val deathListener = BinderDeathListener(resultCallback, defaultResultBundle)
                service.linkToDeath(deathListener, 0)

                // The remote side receives this stub and reports the outcome by calling onResult
                // on it.
                val resultBinder = object : IOpenPosResultInterface.Stub() {
                    // Unlink before the result is delivered, so a death of the service while
                    // resultCallback runs cannot produce a second result. This runs on a binder
                    // thread, so resultCallback is not on the main thread.
                    override fun onResult(resultBundle: Bundle?) {
                        service.unlinkToDeath(deathListener, 0)
                        resultCallback(resultBundle)
                    }
                }

                // apiCallback selects which remote method to invoke and forwards parametersBundle,
                // which is null for check and install.
                apiCallback(IOpenPosClientInterface.Stub.asInterface(service),
                            resultBinder,
                            parametersBundle)
            }

            // The binding is released right after the request is sent; from then on the result can
            // only come through resultBinder or the death recipient.
            context.unbindService(this)
        }
        
        /**
         * Only logs; a lost link before a result is turned into a result by BinderDeathListener,
         * not here.
         */
        override fun onServiceDisconnected(name: ComponentName?) {
            Log.d(TAG, "onServiceDisconnected()")
        }

        override fun onBindingDied(name: ComponentName?) {
            Log.d(TAG, "onBindingDied()")
        }

        /**
         * Only logs; onServiceConnected is not reached in this case, so no request is sent.
         */
        override fun onNullBinding(name: ComponentName?) {
            Log.d(TAG, "onNullBinding()")
        }

        // Listen to DxMobile activity in order to catch the "death" of the binder.
        // If the death of the binder occurs, we force a result.
        private class BinderDeathListener(private val resultCallback: (Bundle?) -> Unit,
                                          private val resultBundle: Bundle?)
            : IBinder.DeathRecipient {

            /**
             * Runs on a binder thread and passes the default bundle, which is null for call and
             * check, so the parsers fall back to a failed result.
             */
            override fun binderDied() {
                Log.d(TAG,
                      "binderDied() - Might be caused by a DxMobile update (or crash :-)")
                resultCallback(resultBundle)
            }
        }
    }

    companion object {
        /**
         * Values meant for TransportParameters.tlsProfile; any non-empty profile also sets
         * transport.USE_TLS to true.
         */
        const val TLS_DEFAULT_PROFILE: String = "DEFAULT"
        const val TLS_ANDROID_CA_STORE_PROFILE: String = "ANDROID_CA_STORE"

        private const val TAG = "DX-LIB-OP-Client" // Log cat tag

        // DxMobile package name
        private const val DX_MOBILE_PACKAGE_NAME = "com.alnolix.dxmobile"

        // Default binding failed values
        private const val OPEN_POS_BIND_FAILED = -1000
        /**
         * Code -1000 also serves as the default error code when a result bundle or intent lacks
         * result.ERROR_CODE.
         */
        private const val OPEN_POS_BIND_FAILED_MESSAGE = "Unable to bind to the service"

        // Create a Bundle containing the default result of an installation
        private val DEFAULT_INSTALLATION_BUNDLE =
                Bundle().apply {
                    // Uses the same keys that getBasicResult reads, so this bundle parses into
                    // status true, code 0 and the message below.
                    putBoolean("result.BOOLEAN_RESULT", true)
                    putInt("result.ERROR_CODE", 0)
                    putString("result.ERROR_MESSAGE", "Installation successful")
                }

        /**
         * Each holder is written under its own key prefix (transport., identity., protocol.), and
         * only non-null fields are put.
         */
        private fun CallParameters.toBundle(): Bundle = Bundle().apply {
            with(transportParameters) {
                hostName?.let {
                    putString("transport.HOST_NAME", it)
                }
                tcpPort?.let {
                    putInt("transport.TCP_PORT", it)
                }
                tlsProfile?.let {
                    // USE_TLS follows the profile: a non-empty profile gives true, an empty string
                    // gives false while TLS_PROFILE is still put, and null puts neither key.
                    putBoolean(
                        "transport.USE_TLS",
                        it.isNotEmpty()
                    )
                    putString("transport.TLS_PROFILE", it)
                }
            }

            with(terminalIdentity) {
                logicalId?.let {
                    putString("identity.LOGICAL_ID", it)
                }
                customerId?.let {
                    putString("identity.CUSTOMER_ID", it)
                }
                merchantId?.let {
                    putString("identity.MERCHANT_ID", it)
                }
            }

            // callReason and activityMask go out as the raw ints stored by setCallReason and
            // setCallActivities.
            with(protocolParameters) {
                callReason?.let {
                    putInt("protocol.CALL_REASON", it)
                }
                activityMask?.let {
                    putInt("protocol.ACTIVITY_MASK", it)
                }
            }
        }

        // Get the BasicResult object associated to the result bundle
        private fun getBasicResult(resultBundle: Bundle?): BasicResult {
            // Missing keys fall back to status false, code -1000 and "No message".
            val basicResult = resultBundle?.let {
                BasicResult(it.getBoolean("result.BOOLEAN_RESULT",
                                          false),
                            it.getInt("result.ERROR_CODE",
                                      OPEN_POS_BIND_FAILED),
                            it.getString("result.ERROR_MESSAGE",
                                         "No message"))
            }

            // Fallback when the result bundle is null
            return basicResult ?: BasicResult(false,
                                              OPEN_POS_BIND_FAILED,
                                              "Unexpected null result bundle")
        }

        // Get the CallResult object associated to the result bundle
        internal fun getCallResult(resultBundle: Bundle?): CallResult {
            // Computed first so the null-bundle fallback still carries the failure, e.g. null
            // gives CallResult(false, -1000, "Unexpected null result bundle", "", 0).
            val basicResult = getBasicResult(resultBundle)

            val callResult = resultBundle?.let {
                CallResult(basicResult,
                           it.getString("call.CONTROL_PACKAGE_NAME", ""),
                           it.getLong("call.CONTROL_RETRY_DELAY", 0))
            }

            // Fallback when the result bundle is null
            return callResult ?: CallResult(basicResult)
        }

        // Get the CheckingResult object associated to the result bundle
        internal fun getCheckingResult(resultBundle: Bundle?): CheckingResult {
            val basicResult = getBasicResult(resultBundle)

            // Installation details are parsed from the same bundle by
            // InstallationControlService.parseInstallationDetailsBundle.
            val checkingResult = resultBundle?.let { bundle ->
                CheckingResult(basicResult,
                               bundle.getBoolean("checking.UPDATE_AVAILABLE", false),
                               bundle.getInt("checking.APPLICATION_COUNT", 0),
                               bundle.getInt("checking.FIRMWARE_COUNT", 0),
                               bundle.getInt("checking.DATA_FILE_COUNT", 0),
                               bundle.getInt("checking.DELETION_COUNT", 0),
                               InstallationControlService.parseInstallationDetailsBundle(bundle))
            }

            // Fallback when the result bundle is null
            return checkingResult ?: CheckingResult(basicResult)
        }

        // Get the InstallationResult object associated to the result bundle
        internal fun getInstallationResult(resultBundle: Bundle?): InstallationResult {
            val basicResult = getBasicResult(resultBundle)

            // Reads the installation-prefixed keys; each defaults to "" or 0 when absent.
            val installationResult = resultBundle?.let {
                InstallationResult(basicResult,
                                   it.getString("installation.CONTROL_PACKAGE_NAME", ""),
                                   it.getLong("installation.CONTROL_RETRY_DELAY", 0),
                                   it.getInt("installation.CONTROL_BATTERY_LEVEL", 0),
                                   it.getInt("installation.CONTROL_BATTERY_THRESHOLD", 0))
            }

            // Fallback when the result bundle is null
            return installationResult ?: InstallationResult(basicResult)
        }

        /**
         * Binds with BIND_AUTO_CREATE and returns whether bindService accepted the request.
         */
        private fun bind(context: Context, serviceConnection: ServiceConnection): Boolean {
            val intent = Intent("com.alnolix.dxmobile.openpos.core.AIDL")
            // Setting the package makes the action intent explicit, which Android requires for
            // bindService since API 21.
            intent.setPackage(DX_MOBILE_PACKAGE_NAME)

            val status = context.bindService(intent,
                                             serviceConnection,
                                             Context.BIND_AUTO_CREATE)
            Log.d(TAG,
                  "Bind status $intent - $status")
            // bindService can leave the connection registered even when it returns false, so the
            // connection is released here as well.
            if (!status) context.unbindService(serviceConnection)

            return status
        }

        // Get the installation result carried by an intent
        fun getInstallationResult(intent: Intent): BasicResult {
            // Reads the same result keys from intent extras, with false, -1000 and "No message"
            // when extras are missing.
            return BasicResult(intent.getBooleanExtra("result.BOOLEAN_RESULT",
                                                      false),
                               intent.getIntExtra("result.ERROR_CODE",
                                                  OPEN_POS_BIND_FAILED),
                               intent.getStringExtra("result.ERROR_MESSAGE")
                                       ?: "No message")
        }
    }

    /**
     * Acts both as the event binder handed to the service and as its own ServiceConnection.
     * register binds, onServiceConnected registers for events, onEvent dispatches them, and
     * unregister undoes both.
     */
    abstract class OpenPosEventListener(
        // Application context
        private val context: Context
    ) : IOpenPosEventInterface.Stub(),
        ServiceConnection {

        companion object {
            private const val TAG = "DX-LIB-OP-EventListener" // Log cat tag
        }

        // DxMobile service interface
        private var remoteService: IOpenPosClientInterface? = null

        // The state of binding between the library and DxMobile service
        private var isBound = false

        // The last received event type
        private var lastEventType = 0

        // Perform registration
        fun register() {
            // Prevents a second binding of the same object while one is active.
            if (isBound) {
                Log.d(TAG, "Already bound!")
            }
            else {
                val status = bind(context, this)
                // Marked bound as soon as bindService accepts, before onServiceConnected runs, so
                // unregister works even if no connection was made yet.
                isBound = status
                Log.d(TAG, "Registration in progress. Bind status $status")
            }
        }

        // Perform un-registration:
        // > from openPOSClient service
        // > from this OpenPosEventListener object
        // >> this method must be called by client application
        @Throws(RemoteException::class)
        fun unregister() {
            if (isBound) {
                // Null when the service never connected, in which case only the local binding is
                // released.
                val status = remoteService?.unregisterEventInterface(this)
                context.unbindService(this)
                isBound = false
                // Cleared so that a later disconnect or unregister does not use the released
                // interface.
                remoteService = null

                Log.d(TAG, "Unregistration status $status")
            }
            else {
                Log.d(TAG, "Not bound!")
            }
        }

        // Perform registration to openPOSClient service through out this method.
        // Everything is basically done here for convenience.
        final override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // Also set on a reconnection after onServiceDisconnected, when the system calls this
            // again for the binding it kept.
            isBound = true
            if (service != null) {
                remoteService = IOpenPosClientInterface.Stub.asInterface(service)

                // Registration is repeated on every connection, so events resume after the system
                // reconnects the service.
                val status = remoteService?.registerEventInterface(this)
                Log.d(TAG, "Registration status $status")
            }
        }

        // Shared handling of onServiceDisconnected and onBindingDied
        private fun onServiceDisconnectedOrBindingDied(methodName: String, name: ComponentName?) {
            Log.d(TAG,
                  "$methodName - Component $name" +
                              " - Last event $lastEventType - Bound $isBound")

            // The interface of a lost connection is dropped; a later onServiceConnected supplies a
            // new one.
            remoteService = null

            // If the link is lost during an installation, report its end
            if (lastEventType == 30) {
                // An installation start (30) without a matching end is closed here. Setting 31
                // first keeps a second notification, such as onBindingDied after
                // onServiceDisconnected, from reporting the end twice.
                lastEventType = 31
                onInstallationEnd()
            }
        }

        // Maybe a binding death
        final override fun onServiceDisconnected(name: ComponentName?) {
            // The binding is kept here, so the system may reconnect and onServiceConnected will
            // register again.
            onServiceDisconnectedOrBindingDied("onServiceDisconnected()", name)
        }

        // Maybe a binding death
        final override fun onBindingDied(name: ComponentName?) {
            onServiceDisconnectedOrBindingDied("onBindingDied()", name)
            // The dead binding is released so that register can bind again
            if (isBound) {
                // A dead binding is not reconnected by the system, so it is released and register
                // can bind anew.
                context.unbindService(this)
                isBound = false
            }
        }

        // Handle events, with all parameters needed for File Transfer events.
        // Cannot be overridden.
        final override fun onEvent(eventBundle: Bundle?) {
            // A null bundle is ignored and leaves lastEventType unchanged.
            eventBundle?.let {
                // lastEventType is updated for every event, unknown types included; a bundle
                // without event.TYPE reads 0 and is handled as a connection start.
                when (eventBundle.getInt("event.TYPE")
                       .also { eventType -> lastEventType = eventType }) {
                    0 -> onConnectionStart()
                    1 -> onConnectionEnd()
                    10 -> onHandshakeStart()
                    11 ->
                        onHandshakeEnd(eventBundle.getString("event.SERVER_ID", ""),
                                       eventBundle.getString("event.SERVER_VERSION", ""))
                    20 -> onDisconnectionStart()
                    21 -> onDisconnectionEnd()
                    30 -> onInstallationStart()
                    31 -> onInstallationEnd()
                    // Passes the abstract member as a reference with receiver, so the subclass
                    // override runs after the common file fields are read.
                    40 -> onFileEvent(OpenPosEventListener::onFileDownload,
                                      eventBundle)
                    41 -> onFileEvent(OpenPosEventListener::onFileUpload,
                                      eventBundle)
                    // Missing error status and code read as -1, and a missing message as "No
                    // message".
                    50 ->
                        onError(eventBundle.getInt("event.ERROR_STATUS", -1),
                                eventBundle.getInt("event.ERROR_CODE", -1),
                                eventBundle.getString("event.ERROR_MESSAGE",
                                                      "No message"))
                }
            }
        }

        // Handle file events, with all parameters needed for File Transfer events.
        // Cannot be overridden.
        private fun onFileEvent(fileEventMethod: OpenPosEventListener.(String,
                                                                       Long,
                                                                       Long) -> Unit,
                                eventBundle: Bundle) {
            // A missing file name reads as "", and missing byte counts read as 0.
            val fileName = eventBundle.getString("event.FILE_NAME", "")
            val processedBytes = eventBundle.getLong("event.PROCESSED_BYTES", 0)
            val totalBytes = eventBundle.getLong("event.TOTAL_BYTES", 0)

            // Called with this listener as the implicit receiver, so dispatch reaches the
            // subclass's override.
            fileEventMethod(fileName, processedBytes, totalBytes)
        }

        // Handle the openPOSClient events.
        // Behavior must be overridden by client application.
        abstract fun onConnectionStart()

        abstract fun onConnectionEnd()

        abstract fun onHandshakeStart()

        /**
         * serverId and serverVersion are "" when the event bundle lacks them.
         */
        abstract fun onHandshakeEnd(serverId: String, serverVersion: String)

        abstract fun onDisconnectionStart()

        abstract fun onDisconnectionEnd()

        abstract fun onInstallationStart()

        /**
         * Called for event 31, and also locally when the link is lost after event 30 without an
         * end.
         */
        abstract fun onInstallationEnd()

        /**
         * processedBytes and totalBytes are 0 when missing, so a receiver computing a ratio sees a
         * total of 0 in that case.
         */
        abstract fun onFileDownload(fileName: String, processedBytes: Long, totalBytes: Long)

        abstract fun onFileUpload(fileName: String, processedBytes: Long, totalBytes: Long)

        /**
         * Receives -1 for status and code and "No message" when the error event omits them.
         */
        abstract fun onError(status: Int, code: Int, message: String)
    }
}
