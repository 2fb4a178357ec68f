/*
 * Stand-in for the terminal manager app (package com.alnolix.dxmobile) and the terminal management
 * server behind it. It offers the bound services the client library com.alnolix.dxmobile.library
 * binds (Open POS, token, app store, MDM, TemCall, heartbeat, helpdesk, auto-init, common) and
 * answers from the state kept here. The server's offer (applications, parameter files) is set by
 * whoever runs it; call() downloads that offer, check() reports it, install() applies it.
 */
package com.alnolix.dxmobile.standin

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import com.alnolix.dxmobile.appstore.IAppStoreClientInterface
import com.alnolix.dxmobile.appstore.IAppStorePaymentInterface
import com.alnolix.dxmobile.autoinit.core.IAutoInitSharedDataService
import com.alnolix.dxmobile.common.core.ICommonService
import com.alnolix.dxmobile.heartbeat.core.IHeartBeatService
import com.alnolix.dxmobile.helpdesk.IHelpdeskService
import com.alnolix.dxmobile.mdm.core.IMdmClientInterface
import com.alnolix.dxmobile.openpos.core.IOpenPosClientInterface
import com.alnolix.dxmobile.openpos.core.IOpenPosEventInterface
import com.alnolix.dxmobile.openpos.core.IOpenPosImportExportInterface
import com.alnolix.dxmobile.openpos.core.IOpenPosResultInterface
import com.alnolix.dxmobile.temcall.core.ITemCallService
import com.alnolix.dxmobile.token.core.ITokenService
import com.alnolix.dxmobile.token.core.ITokenServiceEventInterface
import java.io.File
import java.util.UUID

/**
 * Holds the server's offer and the device's state in plain fields, and exposes each bound service
 * as a binder object that reads and writes those fields; bindings() pairs each intent with its
 * binder. call() copies the offered apps whose version code differs from the installed one, and
 * every parameter file, into pending lists. check() counts what is pending, and install() applies
 * and empties both lists, so a check after install reports no update. Events reach listeners at
 * once, on the calling thread, from a copy of the listener list.
 */
class TerminalManagerStandIn(private val context: Context, private val parameterFolder: File = File("Share/TEM")) {

    /** An application the server offers: its package, version code and file path on the server. */
    data class OfferedApp(val packageId: String, val versionName: String, val versionCode: String, val serverFilePath: String)

    // --- server side (the estate server's offer) ---
    val serverApps = mutableListOf<OfferedApp>()
    /** Parameter files offered by the server: file name -> content. */
    val serverParameterFiles = linkedMapOf<String, ByteArray>()
    /** Merchant users known to the server: user name -> password. */
    val serverUsers = mutableMapOf<String, String>()

    // --- device side ---
    /** Installed applications: package -> version code. */
    val installedApps = linkedMapOf<String, String>()
    private val downloadedApps = mutableListOf<OfferedApp>()
    private val downloadedFiles = linkedMapOf<String, ByteArray>()
    var mdmParameters: String? = null; private set
    var terminalId = ""
    var startAtBoot = false; private set
    var serverName = ""; var serverAddress = ""; var serverPort = 0; var serverProfile = ""
    var helpdeskPort = 0
    var networkMode = 0
    var showPasswordDialog = true; private set
    var installFwNotificationTimeout = 60; private set
    var installFwRetryTimeout = 10; private set
    val heartbeatLog = mutableListOf<String>()
    private val tokens = mutableMapOf<String, String>()
    private var loggingInUser: String? = null
    private val openPosListeners = mutableListOf<IOpenPosEventInterface>()
    private val tokenListeners = mutableListOf<ITokenServiceEventInterface>()
    val deviceId: String = UUID.randomUUID().toString()

    val openPos = object : IOpenPosClientInterface.Stub() {
        override fun call(resultInterface: IOpenPosResultInterface, parameters: Bundle?) {
            event(0); event(10)
            downloadedApps.clear()
            // Version codes are compared as strings for inequality, so an older offer also counts:
            // installed "5" and offered "4" gives one download, and an app that is not installed
            // (null) is always downloaded.
            downloadedApps += serverApps.filter { installedApps[it.packageId] != it.versionCode }
            downloadedFiles.clear()
            downloadedFiles.putAll(serverParameterFiles)
            event(20); event(1)
            resultInterface.onResult(result(true, 0, "Call successful"))
            // The manager's call screen is in front of the caller while it calls; done with nothing downloaded, it
            // hands the terminal back to the caller by the caller's launch intent, which brings the caller's root
            // activity to the front. A download it leaves to the caller, which installs it and restarts itself.
            if (downloadedApps.isEmpty() && downloadedFiles.isEmpty())
                context.packageManager.getLaunchIntentForPackage(context.packageName)?.let { context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)) }
        }

        override fun check(resultInterface: IOpenPosResultInterface, parameters: Bundle?) {
            resultInterface.onResult(result(true, 0, "Check successful").apply {
                putBoolean(IOpenPosResultInterface.CHECKING_UPDATE_AVAILABLE, downloadedApps.isNotEmpty() || downloadedFiles.isNotEmpty())
                putInt(IOpenPosResultInterface.CHECKING_APPLICATION_COUNT, downloadedApps.size)
                putInt(IOpenPosResultInterface.CHECKING_DATA_FILE_COUNT, downloadedFiles.size)
                // Firmware and deletion counts are fixed at 0 here.
                putInt(IOpenPosResultInterface.CHECKING_FIRMWARE_COUNT, 0)
                putInt(IOpenPosResultInterface.CHECKING_DELETION_COUNT, 0)
            })
        }

        override fun install(resultInterface: IOpenPosResultInterface, parameters: Bundle?) {
            event(30)
            downloadedApps.forEach { installedApps[it.packageId] = it.versionCode }
            downloadedApps.clear()
            if (downloadedFiles.isNotEmpty()) parameterFolder.mkdirs()
            downloadedFiles.forEach { (name, content) -> File(parameterFolder, name).writeBytes(content) }
            downloadedFiles.clear()
            event(31)
            resultInterface.onResult(result(true, 0, "Installation successful"))
        }

        override fun registerEventInterface(eventInterface: IOpenPosEventInterface): Boolean = openPosListeners.add(eventInterface)
        override fun unregisterEventInterface(eventInterface: IOpenPosEventInterface): Boolean = openPosListeners.remove(eventInterface)
    }

    private fun result(ok: Boolean, code: Int, message: String) = Bundle().apply {
        putBoolean(IOpenPosResultInterface.RESULT_BOOLEAN_RESULT, ok)
        putInt(IOpenPosResultInterface.RESULT_ERROR_CODE, code)
        putString(IOpenPosResultInterface.RESULT_ERROR_MESSAGE, message)
    }

    private fun event(type: Int) = openPosListeners.toList().forEach { it.onEvent(Bundle().apply { putInt("event.TYPE", type) }) }

    val tokenService = object : ITokenService.Stub() {
        // Without a token the answer is an empty string, and token listeners get event 60 with
        // error 401.
        override fun getAccessTokenValue(loginDomain: String?): String = tokens[loginDomain] ?: "".also {
            // A logged-out user must log in again, and nobody does here: the re-authorisation is declined.
            tokenEvent(60, Bundle().apply { putInt("event.ERROR_CODE", 401); putString("event.ERROR_MESSAGE", "$loginDomain is not logged in") })
        }
        // Expiry times are not kept: each call answers one hour, or one day for the refresh token,
        // from the moment of asking.
        override fun getAccessTokenExpirationTime(loginDomain: String?): Long = if (tokens.containsKey(loginDomain)) System.currentTimeMillis() + 3_600_000 else 0
        override fun getRefreshTokenExpirationTime(loginDomain: String?): Long = if (tokens.containsKey(loginDomain)) System.currentTimeMillis() + 86_400_000 else 0
        override fun getMerchantList(): String =
            tokens.keys.joinToString(",", "[", "]") { "{\"login_domain\":\"$it\",\"display_name\":\"$it\"}" }
        override fun getDeviceId(): String = this@TerminalManagerStandIn.deviceId
        override fun getPpaasBaseUri(): String = "https://${this@TerminalManagerStandIn.serverAddress}:${this@TerminalManagerStandIn.serverPort}/"
        override fun isAuthenticated(loginDomain: String?): Boolean = tokens.containsKey(loginDomain)
        override fun logout(loginDomain: String?): Boolean = tokens.remove(loginDomain) != null
        // QR log-in never completes here: no token is made and no later event follows.
        override fun startClientAppAuthenticationProcess(clientId: String?): Boolean {
            // Log-in by QR code: the code is shown, the user has not scanned it yet.
            tokenEvent(50, Bundle().apply { putString("event.ENCODED_QR_VALUE", "$clientId:$deviceId"); putString("event.PORTAL_URL", getPpaasBaseUri()) })
            return true
        }
        override fun startClientAppAuthenticationByPasswordProcess(clientId: String?, username: String?, password: String?): Boolean {
            if (username == null || serverUsers[username] != password) {
                tokenEvent(40, Bundle().apply { putInt("event.ERROR_CODE", 401); putString("event.ERROR_MESSAGE", "Wrong user name or password") })
                return false
            }
            // The token is stored under the user name, so the methods taking a login domain find
            // it only when given that user name.
            tokens[username] = UUID.randomUUID().toString()
            tokenEvent(30, Bundle().apply { putString("event.USERNAME", username) })
            return true
        }
        override fun cancelClientAppAuthenticationProcess(): Boolean { loggingInUser = null; return true }
        override fun registerEventInterface(eventInterface: ITokenServiceEventInterface): Boolean = tokenListeners.add(eventInterface)
        override fun unregisterEventInterface(eventInterface: ITokenServiceEventInterface): Boolean = tokenListeners.remove(eventInterface)
    }

    private fun tokenEvent(type: Int, extras: Bundle) =
        tokenListeners.toList().forEach { it.onEvent(Bundle(extras).apply { putInt("event.TYPE", type) }) }

    val appStore = object : IAppStoreClientInterface.Stub() {
        override fun getApkList(result: Bundle): Int {
            result.putParcelableArrayList("BUNDLE_APPLICATIONS_LIST", ArrayList(serverApps.map { app ->
                Bundle().apply {
                    putString("BUNDLE_APPLICATION_PACKAGE", app.packageId)
                    putString("BUNDLE_APPLICATION_VERSION_NAME", app.versionName)
                    putString("BUNDLE_APPLICATION_VERSION_CODE", app.versionCode)
                    putString("BUNDLE_APPLICATION_FILE_PATH", app.serverFilePath)
                }
            }))
            return 0
        }

        override fun downloadAndInstall(serverFilePath: String?): Int {
            // An unknown path gives -100; a match is installed at once, with no download step.
            val app = serverApps.firstOrNull { it.serverFilePath == serverFilePath } ?: return -100
            installedApps[app.packageId] = app.versionCode
            return 0
        }

        override fun uninstall(packageId: String?): Int = if (installedApps.remove(packageId) != null) 0 else -30
    }

    /**
     * Pushes the server's parameter files to an app: they are put in the manager's own folder and
     * handed, as content URIs of [TerminalManagerFileProvider], to the app's import service.
     */
    fun pushParameters(importService: IBinder, exportFolder: File): Boolean {
        exportFolder.mkdirs()
        val uris = serverParameterFiles.map { (name, content) ->
            TerminalManagerFileProvider.uriOf(File(exportFolder, name).apply { writeBytes(content) })
        }
        return IOpenPosImportExportInterface.Stub.asInterface(importService).onImport(uris)
    }

    /**
     * The app store's side of an app-store payment: it binds an app's payment service (the
     * library's AppStorePaymentService) and asks it to take the amount; returns the status answered.
     */
    fun requestPayment(paymentService: IBinder, amount: String): String? {
        val resultBundle = Bundle()
        IAppStorePaymentInterface.Stub.asInterface(paymentService).paymentRequest(amount, resultBundle)
        return resultBundle.getString("BUNDLE_RESULT_PAYMENT_STATUS")
    }

    val mdm = object : IMdmClientInterface.Stub() {
        override fun setParameters(parameters: String?): Int {
            if (parameters.isNullOrEmpty()) return -1
            mdmParameters = parameters
            return 0
        }
    }

    val temCall = object : ITemCallService.Stub() {
        override fun getServerAddress(): String = this@TerminalManagerStandIn.serverAddress
        override fun getServerPort(): Int = this@TerminalManagerStandIn.serverPort
        override fun setServerParameters(name: String, address: String, port: Int, profileName: String) {
            serverName = name; this@TerminalManagerStandIn.serverAddress = address; this@TerminalManagerStandIn.serverPort = port; serverProfile = profileName
        }
        override fun getServerParameters(): Bundle = Bundle().apply {
            putString("name", serverName); putString("address", this@TerminalManagerStandIn.serverAddress); putInt("port", this@TerminalManagerStandIn.serverPort); putString("profileName", serverProfile)
        }
        override fun dispatchTemCall(action: String?, data: Bundle?): Bundle = Bundle().apply {
            when (action) {
                "ACTION_TEMCALL_SET_NETWORK_MODE" -> { networkMode = data?.getInt("param1") ?: networkMode; putInt("result1", 0) }
                "ACTION_TEMCALL_GET_NETWORK_MODE" -> { putInt("result1", 0); putInt("result2", networkMode) }
                else -> putInt("result1", -1)
            }
        }
    }

    val heartbeat = object : IHeartBeatService.Stub() {
        override fun sendDataToTEM(app: String?, ver: String?, tag: String?, value: String?): Int {
            if (app.isNullOrEmpty() || tag.isNullOrEmpty()) return -2
            heartbeatLog += "$app ($ver) $tag $value"
            return 0
        }
        override fun dispatch(action: String?, data: Bundle?): Bundle = Bundle().apply {
            val params = data?.getString("param1")
            putInt("result1", if (action == "importParams" && !params.isNullOrEmpty()) { heartbeatLog += params; 0 } else -1)
        }
    }

    val helpdesk = object : IHelpdeskService.Stub() {
        override fun getPort(): Int = this@TerminalManagerStandIn.helpdeskPort
        override fun setPort(port: Int) { helpdeskPort = port }
    }

    val autoInit = object : IAutoInitSharedDataService.Stub() {
        override fun getTerminalId(): String = this@TerminalManagerStandIn.terminalId
        override fun setTerminalId(tid: String?): Int { if (tid.isNullOrEmpty()) return -1; this@TerminalManagerStandIn.terminalId = tid; return 0 }
        override fun setStartAtBoot(start: Boolean): Int { startAtBoot = start; return 0 }
    }

    val common = object : ICommonService.Stub() {
        override fun setShowPasswordDialog(isShown: Boolean): Int { showPasswordDialog = isShown; return 0 }
        override fun setInstallFwNotificationTimeout(timeoutInSeconds: Int): Int {
            if (timeoutInSeconds <= 0) return -1; this@TerminalManagerStandIn.installFwNotificationTimeout = timeoutInSeconds; return 0
        }
        override fun getInstallFwNotificationTimeout(): Int = this@TerminalManagerStandIn.installFwNotificationTimeout
        override fun setInstallFwRetryTimeout(timeoutInMinutes: Int): Int {
            if (timeoutInMinutes <= 0) return -1; this@TerminalManagerStandIn.installFwRetryTimeout = timeoutInMinutes; return 0
        }
        override fun getInstallFwRetryTimeout(): Int = this@TerminalManagerStandIn.installFwRetryTimeout
    }

    /**
     * The intents the client library binds, each with the component and binder that answer it;
     * the host (Robolectric's bindService) registers these.
     */
    fun bindings(): List<Triple<Intent, ComponentName, IBinder>> {
        // Action bindings match by action limited to the package; component bindings match the
        // explicit component.
        fun action(a: String, cls: String) = Triple(Intent(a).setPackage(PACKAGE), ComponentName(PACKAGE, cls), binderFor(cls))
        fun component(cls: String) = Triple(Intent().setComponent(ComponentName(PACKAGE, cls)), ComponentName(PACKAGE, cls), binderFor(cls))
        return listOf(
            action("com.alnolix.dxmobile.openpos.core.AIDL", "$PACKAGE.openpos.core.OpenPosService"),
            action("com.alnolix.dxmobile.appstore.AIDL", "$PACKAGE.appstore.AppStoreService"),
            action("com.alnolix.dxmobile.mdm.core.AIDL", "$PACKAGE.mdm.core.MdmService"),
            action("com.alnolix.dxmobile.temcall.core.REMOTE_SERVICE", "$PACKAGE.temcall.core.TemCallService"),
            action("com.alnolix.dxmobile.heartbeat.core.REMOTE_SERVICE", "$PACKAGE.heartbeat.core.HeartBeatService"),
            action("com.alnolix.dxmobile.helpdesk.REMOTE_SERVICE", "$PACKAGE.helpdesk.HelpdeskService"),
            action("com.alnolix.dxmobile.common.core.REMOTE_SERVICE", "$PACKAGE.common.core.CommonService"),
            component("$PACKAGE.token.core.TokenService"),
            component("$PACKAGE.autoinit.core.AutoInitSharedDataService"),
        )
    }

    /**
     * Any class name not listed falls through to autoInit.
     */
    private fun binderFor(cls: String): IBinder = when (cls.substringAfterLast('.')) {
        "OpenPosService" -> openPos
        "AppStoreService" -> appStore
        "MdmService" -> mdm
        "TemCallService" -> temCall
        "HeartBeatService" -> heartbeat
        "HelpdeskService" -> helpdesk
        "CommonService" -> common
        "TokenService" -> tokenService
        else -> autoInit
    }

    companion object {
        const val PACKAGE = "com.alnolix.dxmobile"
        /** Launcher activity of the terminal manager (the app checks that it can be launched). */
        const val MAIN_ACTIVITY = "com.alnolix.dxmobile.MainActivity"
    }
}
