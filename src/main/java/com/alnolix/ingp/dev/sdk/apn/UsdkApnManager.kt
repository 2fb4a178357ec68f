/*
 * Implements ApnManager on top of a UTelephony service and converts between the SDK's ApnInfo and
 * the service's APNInfo on each call. Add, delete and set-preferred calls turn the service's
 * integer return code into an ApnState through setApnState. A RemoteException becomes FAIL, null
 * or false, depending on the return type. The only state, previousPreferredApn, links
 * setAndStorePreferredAPN to restorePreviousPreferredAPN so that a preferred APN can be switched
 * and later put back. Calling the store method again before restoring replaces the saved value.
 */
package com.alnolix.ingp.dev.sdk.apn

import android.os.RemoteException
import com.alnolix.ingp.dev.sdk.ApnInfo
import com.alnolix.ingp.dev.sdk.ApnManager
import com.alnolix.ingp.dev.sdk.ApnState
import com.brirara.apiservice.aidl.system.telephony.APNInfo
import com.brirara.apiservice.aidl.system.telephony.RestoreDefaultAPNListener
import com.brirara.apiservice.aidl.system.telephony.UTelephony
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class UsdkApnManager(
    private val uTelephony: UTelephony
): ApnManager {

    /**
     * Set by setAndStorePreferredAPN and cleared only after a successful restore; null means there
     * is nothing to restore.
     */
    private var previousPreferredApn: ApnInfo? = null

    override fun addAPN(apn: ApnInfo): ApnState = try {
         val retCode = uTelephony.addAPN(apn.toAPNInfo())
         setApnState(retCode)
    } catch (e: RemoteException){
        ApnState.FAIL
    }

    override fun deleteAPN(apn: ApnInfo): ApnState = try {
        val retCode = uTelephony.deleteAPN(apn.toAPNInfo())
        setApnState(retCode)
    } catch (e: RemoteException){
        ApnState.FAIL
    }

    override fun setPreferredAPN(apn: ApnInfo): ApnState = try {
        val retCode = uTelephony.setPreferredAPN(apn.toAPNInfo())
        setApnState(retCode)
    } catch (e: RemoteException){
        ApnState.FAIL
    }

    /**
     * Passes an empty APNInfo to the service as an out parameter and converts it after the call; a
     * RemoteException yields null rather than an empty result.
     */
    override val preferredAPN: ApnInfo? get() = try {
        val apnInfo = APNInfo()
        uTelephony.getPreferredAPN(apnInfo)
        apnInfo.toApnInfo()
    } catch (e: RemoteException){
        null
    }

    /**
     * Passes null for both leading arguments plus an empty list, then converts whatever the list
     * holds; null means a RemoteException occurred, which is distinct from an empty list.
     */
    override val APNs: List<ApnInfo>? get() = try {
        val apns = arrayListOf<APNInfo>()
        uTelephony.queryAPN(null, null, apns)
        convertAPNInfoToApnInfo(apns)
    } catch (e: RemoteException) {
        null
    }

    private fun convertAPNInfoToApnInfo(APNs: List<APNInfo>): List<ApnInfo> {
        val lsApn = arrayListOf<ApnInfo>()
        for (APN in APNs){
            lsApn.add(APN.toApnInfo())
        }
        return lsApn
    }

    /**
     * Suspends until one of three outcomes resumes it: the listener's onCompleted gives true,
     * while a non-zero return from restoreDefaultAPN or a RemoteException gives false. When the
     * call returns 0, completion depends on the listener being invoked.
     */
    override suspend fun restoreDefaultAPN(): Boolean = suspendCoroutine { continuation ->
        try {
            val callback = object : RestoreDefaultAPNListener.Stub() {
                override fun onCompleted() {
                    continuation.resume(true)
                }
            }
            val ret = uTelephony.restoreDefaultAPN(callback)
            if (ret != 0){
                continuation.resume(false)
            }
        } catch (e: RemoteException){
            continuation.resume(false)
        }
    }

    /**
     * Reads the current preferred APN before switching, so a failed read stores null and a later
     * restore returns FAIL.
     */
    override fun setAndStorePreferredAPN(apnInfo: ApnInfo): ApnState {
        previousPreferredApn = preferredAPN
        return setPreferredAPN(apnInfo)
    }

    override fun restorePreviousPreferredAPN(): ApnState {
        val ret = if (previousPreferredApn != null){
            val ret = setPreferredAPN(previousPreferredApn!!)
            // The saved APN is cleared only on SUCCESS, so a failed restore can be retried; with
            // nothing saved, the result is FAIL and the service is not called.
            if (ret == ApnState.SUCCESS)
                previousPreferredApn = null
            ret
        } else {
            ApnState.FAIL
        }
        return ret
    }

    /**
     * Translates a service return code into an ApnState; for example, 0 gives SUCCESS and 0x02300B
     * gives APN_EXIST, while any code not listed gives UNKNOWN_ERR.
     */
    private fun setApnState(errorCode: Int): ApnState = when(errorCode){
        0x000000 -> {
            ApnState.SUCCESS
        }
        0x000001 -> {
            ApnState.FAIL
        }
        0x010002 -> {
            ApnState.METHOD_NOT_SUPPORTED
        }
        0x010003 -> {
            ApnState.DEVICE_NOT_SUPPORTED
        }
        0x011001 -> {
            ApnState.ERR_PARAM
        }
        0x025001 -> {
            ApnState.SET_PROPERTY_FAIL
        }
        0x026001 -> {
            ApnState.ALIAS_NOT_EXIST
        }
        0x027001 -> {
            ApnState.STORAGE_ILLEGAL_STATE
        }
        0x021001 -> {
            ApnState.APP_NOT_RUNNING
        }
        0x021002 -> {
            ApnState.APP_NOT_INSTALLED
        }
        0x021003 -> {
            ApnState.APK_NOT_FOUND
        }
        0x021004 -> {
            ApnState.APP_UNSIGNED
        }
        0x022001 -> {
            ApnState.BOOT_ANIMATION_ZIP_NOT_EXIST
        }
        0x022002 -> {
            ApnState.COPY_BOOT_ANIMATION_ZIP_FAIL
        }
        0x022003 -> {
            ApnState.CHMOD_BOOT_ANIMATION_ZIP_FAIL
        }
        0x022004 -> {
            ApnState.CURRENT_IME_IS_NULL
        }
        0x022005 -> {
            ApnState.IME_NOT_INSTALLED
        }
        0x022006 -> {
            ApnState.SETTINGS_DATABASE_ERROR
        }
        0x022007 -> {
            ApnState.SETTINGS_NOT_FOUND
        }
        0x023001 -> {
            ApnState.ERR_SIM_STATE
        }
        0x023002 -> {
            ApnState.SET_PREFERRED_NETWORK_TYPE_FAIL
        }
        0x023003 -> {
            ApnState.UNKNOWN_PREFERRED_NETWORK_TYPE
        }
        0x02300B -> {
            ApnState.APN_EXIST
        }
        0x02300C -> {
            ApnState.APN_NOT_EXIST
        }
        0x02300D -> {
            ApnState.PREFERRED_APN_NOT_EXIST
        }
        0x060001 -> {
            ApnState.EASYTOUCH_DATA_ERROR
        }
        0x060002 -> {
            ApnState.EASYTOUCH_NOT_IN_LIST_ERROR
        }
        0x060003 -> {
            ApnState.EASYTOUCH_OTHER_SHORTCUT_EXIST
        }
        0x060004 -> {
            ApnState.EASYTOUCH_THIS_SHORTCUT_EXIST
        }
        else -> {
            ApnState.UNKNOWN_ERR
        }
    }
}
