/*
 * Exposes an AIDL control binder through which a bound client asks the subclass whether an
 * installation may go ahead. performInstallationControl parses the incoming Bundle into
 * InstallationDetails, passes it to the abstract controlInstallation, copies the returned
 * ControlResult's retry delay and message into the caller's result Bundle and returns its status.
 * The nested data classes carry the parsed application, firmware and parameter lists and the
 * subclass's verdict.
 */
package com.alnolix.dxmobile.library

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import com.alnolix.dxmobile.openpos.core.IOpenPosControlInterface

abstract class InstallationControlService : Service() {

    private val binder = object : IOpenPosControlInterface.Stub() {
        override fun performCallControl(controlBundle: Bundle?, resultBundle: Bundle?): Boolean {
            Log.w(TAG, "performCallControl() should not be called for installation control")
            // Call control is not handled by this service, so it logs a warning and reports
            // success every time.
            return true
        }

        override fun performInstallationControl(controlBundle: Bundle?, resultBundle: Bundle?): Boolean {
            // A null control bundle skips both parsing and the subclass and yields
            // ControlResult(true), which means allowed, with retry delay 300 and message "N/A".
            val controlResult =
                controlBundle
                    ?.let { parseInstallationDetailsBundle(controlBundle) }
                    ?.let { installationDetails -> controlInstallation(installationDetails) }
                    ?: ControlResult(true)

            // The result bundle is filled only when the caller supplies one, and the status is
            // returned either way.
            resultBundle?.let {
                it.putLong("control.RESULT_RETRY_DELAY", controlResult.retryDelay)
                it.putString("control.RESULT_MESSAGE", controlResult.message)
            }
            return controlResult.status
        }
    }

    /**
     * DxMobile binds to this service
     */
    override fun onBind(intent: Intent?): IBinder? {
        Log.d(TAG, "onBind() - Action ${intent?.action}")
        return binder
    }

    /**
     * DxMobile unbinds from this service
     */
    override fun onUnbind(intent: Intent?): Boolean {
        Log.d(TAG, "onUnbind() - Action ${intent?.action}")
        return super.onUnbind(intent)
    }

    /**
     * DxMobile attempts to install the application, android package and parameter. Should be intercepted if the service
     * does not recognize an application, a Firmware, or does not support a parameter file
     */
    abstract fun controlInstallation(installationDetails: InstallationDetails): ControlResult

    companion object {
        private const val TAG = "DX-LIB-OP-InstallCtrl"

        /**
         * Turns the control bundle into plain data. A list key that is absent becomes an empty
         * list, null entries are dropped, absent strings become "" and an absent version code
         * becomes 0. The subclass therefore never receives null. For example, a bundle that holds
         * only an installation list with one entry gives one ApplicationDetails and three empty
         * lists.
         */
        fun parseInstallationDetailsBundle(controlBundle: Bundle): InstallationDetails {
            // Local helper shared by the installation and deletion lists, because both carry the
            // same package, version name and version code fields.
            fun getApplicationDetails(bundle: Bundle, listKey: String): List<ApplicationDetails> {
                val resourceList = ArrayList<ApplicationDetails>()

                bundle
                    .getParcelableArrayList<Bundle>(listKey)
                    ?.filterNotNull()
                    ?.let {
                        resourceList.addAll(it.map { bundle ->
                            val packageName = bundle.getString(IOpenPosControlInterface.CONTROL_APPLICATION_PACKAGE, "")
                            val applicationVersionName =
                                bundle.getString(IOpenPosControlInterface.CONTROL_APPLICATION_VERSION_NAME, "")
                            // getLong returns 0 when the key is missing, so a missing version code
                            // cannot be told apart from a version code of 0.
                            val applicationVersionCode = bundle.getLong("control.APPLICATION_VERSION_CODE")

                            ApplicationDetails(packageName, applicationVersionName, applicationVersionCode)
                        }.toList())
                    }

                return resourceList
            }

            val applicationInstallationList =
                getApplicationDetails(controlBundle, "control.APPLICATION_INSTALLATION_LIST")
            val applicationDeletionList = getApplicationDetails(controlBundle, "control.APPLICATION_DELETION_LIST")

            // Each firmware entry keeps only its file name.
            val firmwareInstallationList =
                controlBundle
                    .getParcelableArrayList<Bundle>("control.FIRMWARE_INSTALLATION_LIST")
                    ?.filterNotNull()
                    ?.map { bundle ->
                        val fileName = bundle.getString(IOpenPosControlInterface.CONTROL_FIRMWARE_FILE_NAME, "")
                        FirmwareDetails(fileName)
                    }
                    ?: emptyList()

            // Each parameter entry keeps its file name and target and ends up in
            // InstallationDetails.parameterList.
            val parameterInstallationList =
                controlBundle
                    .getParcelableArrayList<Bundle>("control.PARAMETER_INSTALLATION_LIST")
                    ?.filterNotNull()
                    ?.map { bundle ->
                        val fileName = bundle.getString(IOpenPosControlInterface.CONTROL_PARAMETER_FILE_NAME, "")
                        val target = bundle.getString(IOpenPosControlInterface.CONTROL_PARAMETER_TARGET, "")
                        ParameterFileDetails(fileName, target)
                    }
                    ?: emptyList()

            return InstallationDetails(
                applicationInstallationList,
                applicationDeletionList,
                firmwareInstallationList,
                parameterInstallationList
            )
        }
    }

    /**
     * status becomes the binder's return value. retryDelay and message are written to the result
     * bundle under control.RESULT_RETRY_DELAY and control.RESULT_MESSAGE. The defaults are used
     * whenever the subclass omits them.
     */
    data class ControlResult(val status: Boolean, val retryDelay: Long = 300L, val message: String = "N/A")

    /**
     * Every list defaults to empty, so a subclass or test can build one with only the lists it
     * needs.
     */
    data class InstallationDetails (
        val applicationInstallationList: List<ApplicationDetails> = emptyList(),
        val applicationDeletionList: List<ApplicationDetails> = emptyList(),
        val firmwareInstallationList: List<FirmwareDetails> = emptyList(),
        val parameterList: List<ParameterFileDetails> = emptyList()
    )

    data class FirmwareDetails (
        val fileName: String
    )

    data class ParameterFileDetails (
        val fileName: String,
        val target: String
    )

    data class ApplicationDetails (
        val packageName: String,
        val versionName: String,
        val versionCode: Long
    )
}
