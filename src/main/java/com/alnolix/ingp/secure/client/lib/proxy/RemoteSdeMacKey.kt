/*
 * Adapts an ISdeMacKey binder to SdeMacKey. init and every append method forward to the binder
 * method of the same name with their arguments unchanged. The class keeps no state besides the
 * binder, so the calls to init, the appends and computeMac reach the binder in exactly the order
 * the caller makes them.
 */
package com.alnolix.ingp.secure.client.lib.proxy

import com.alnolix.ingp.dev.security.KeyStatus
import com.alnolix.ingp.dev.security.MacAlgorithm
import com.alnolix.ingp.dev.security.PaddingMode
import com.alnolix.ingp.p2pe.SdeMacKey
import com.alnolix.ingp.secure.api.ISdeMacKey
import com.alnolix.ingp.secure.api.PMacAlgorithm
import com.alnolix.ingp.secure.api.PPaddingMode

internal class RemoteSdeMacKey(private val sdeMacKeyBinder: ISdeMacKey) :
    SdeMacKey {
    override fun init(algorithm: MacAlgorithm, paddingMode: PaddingMode) {
        sdeMacKeyBinder.init(PMacAlgorithm(algorithm), PPaddingMode(paddingMode))
    }

    override val status: KeyStatus
        get() = sdeMacKeyBinder.keyStatus.keyStatus

    override fun computeMac(): ByteArray {
        // A null from the binder is turned into UnsupportedOperationException, so a caller gets
        // either a byte array or an exception.
        return sdeMacKeyBinder.computeMac() ?: throw UnsupportedOperationException("MAC could not be computed")
    }

    override fun appendData(data: ByteArray) {
        sdeMacKeyBinder.appendData(data)
    }

    /**
     * tag and appendTlv pass straight through, with no check here on the tag's value.
     */
    override fun appendEmvTag(tag: Long, appendTlv: Boolean) {
        sdeMacKeyBinder.appendEmvTag(tag, appendTlv)
    }

    /**
     * The remaining append methods take no arguments; each names a data source, and the data
     * itself comes only from the binder side.
     */
    override fun appendChnIcc() {
        sdeMacKeyBinder.appendChnIcc()
    }

    override fun appendPanIcc() {
        sdeMacKeyBinder.appendPanIcc()
    }

    override fun appendExpiryDateIcc() {
        sdeMacKeyBinder.appendExpiryDateIcc()
    }

    override fun appendTrack1Ms() {
        sdeMacKeyBinder.appendTrack1Ms()
    }

    override fun appendTrack2Ms() {
        sdeMacKeyBinder.appendTrack2Ms()
    }

    override fun appendTrack3Ms() {
        sdeMacKeyBinder.appendTrack3Ms()
    }

    override fun appendTrack1Icc() {
        sdeMacKeyBinder.appendTrack1Icc()
    }

    override fun appendTrack2Icc() {
        sdeMacKeyBinder.appendTrack2Icc()
    }

    override fun appendChnFromTrack1Ms() {
        sdeMacKeyBinder.appendChnFromTrack1Ms()
    }

    override fun appendChnManual() {
        sdeMacKeyBinder.appendChnManual()
    }

    override fun appendPanFromTrack1Ms() {
        sdeMacKeyBinder.appendPanFromTrack1Ms()
    }

    override fun appendPanFromTrack2Ms() {
        sdeMacKeyBinder.appendPanFromTrack2Ms()
    }

    override fun appendPanManual() {
        sdeMacKeyBinder.appendPanManual()
    }

    override fun appendExpiryDateFromTrack1Ms() {
        sdeMacKeyBinder.appendExpiryDateFromTrack1Ms()
    }

    override fun appendExpiryDateFromTrack2Ms() {
        sdeMacKeyBinder.appendExpiryDateFromTrack2Ms()
    }

    override fun appendExpiryDateManual() {
        sdeMacKeyBinder.appendExpiryDateManual()
    }

    override fun appendCvv2Manual() {
        sdeMacKeyBinder.appendCvv2Manual()
    }
}
