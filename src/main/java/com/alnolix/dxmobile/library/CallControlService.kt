/*
 * Base for a bound service that answers call-control requests arriving as Bundles over an IPC
 * binder. The binder parses the control bundle's string and int keys into a CallDetails and passes
 * it to the subclass's controlCall. It then copies the result's retry delay and message into the
 * caller's result bundle and returns the result's status. Installation-control requests are not
 * handled here and always report true.
 */
package com.alnolix.dxmobile.library

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import com.alnolix.dxmobile.openpos.core.IOpenPosControlInterface

abstract class CallControlService : Service() {
    companion object {
        private const val TAG = "DX-LIB-OP-CallCtrl"

        /**
         * Missing keys fall back to empty strings and 0, so a sparse bundle still yields a
         * complete CallDetails; installation fields are read from the same bundle.
         */
        private fun parseCallControlDetails(controlBundle: Bundle): CallDetails {
            val terminalIdentity = OpenPosClient.TerminalIdentity(
                controlBundle.getString("control.LOGICAL_ID", ""),
                controlBundle.getString("control.CUSTOMER_ID", ""),
                controlBundle.getString("control.MERCHANT_ID", "")
            )

            val protocolParameters = OpenPosClient.ProtocolParameters(
                controlBundle.getInt("control.CALL_REASON", 0),
                controlBundle.getInt("control.ACTIVITY_MASK", 0)
            )

            return CallDetails(
                terminalIdentity,
                protocolParameters,
                controlBundle.getString("control.CALLING_APPLICATION_NAME", ""),
                controlBundle.getString("control.CALLING_APPLICATION_VERSION", ""),
                InstallationControlService.parseInstallationDetailsBundle(controlBundle)
            )
        }
    }

    data class CallDetails(
        val terminalIdentity: OpenPosClient.TerminalIdentity,
        val protocolParameters: OpenPosClient.ProtocolParameters,
        val callingApplicationName: String,
        val callingApplicationVersion: String,
        val installationDetails: InstallationControlService.InstallationDetails
    )

    abstract fun controlCall(callDetails: CallDetails): InstallationControlService.ControlResult?


    private val binder = object : IOpenPosControlInterface.Stub() {
        override fun performInstallationControl(controlBundle: Bundle?, resultBundle: Bundle?): Boolean {
            Log.w(TAG, "performInstallationControl() should not be called for call control")
            return true
        }

        override fun performCallControl(controlBundle: Bundle?, resultBundle: Bundle?): Boolean {

            // A null control bundle, or a subclass returning null, both fall back to
            // ControlResult(true), reporting success.
            val result = controlBundle?.let {
                controlCall(parseCallControlDetails(controlBundle))
            } ?: InstallationControlService.ControlResult(true)

            // A null result bundle is skipped, but the status is still returned.
            resultBundle?.let {
                resultBundle.putLong("control.RESULT_RETRY_DELAY", result.retryDelay)
                resultBundle.putString("control.RESULT_MESSAGE", result.message)
            }

            return result.status
        }


    }

    override fun onBind(intent: Intent?): IBinder? {
        Log.d(TAG, "onBind() - Action ${intent?.action} - Binder $binder")
        return binder
    }

    override fun onUnbind(intent: Intent?): Boolean {
        Log.d(TAG, "onUnbind() - Action ${intent?.action}")
        return super.onUnbind(intent)
    }
}
