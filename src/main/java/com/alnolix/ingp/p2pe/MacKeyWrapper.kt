/*
 * Adapts a MacKey so that a MAC can be computed over card data without handing the clear values to
 * the caller. init, appendData and computeMac go straight to the wrapped key, and each append
 * method feeds the matching clear value from the shared SensitiveData into that key. Values filled
 * in elsewhere, such as emvTag by EmvStepsWrapper, must be present before the append call, because
 * absent ones are skipped without error.
 */
package com.alnolix.ingp.p2pe

import com.alnolix.ingp.dev.security.KeyStatus
import com.alnolix.ingp.dev.security.MacAlgorithm
import com.alnolix.ingp.dev.security.MacKey
import com.alnolix.ingp.dev.security.PaddingMode
import com.alnolix.ingp.types.ber.DataObject

internal class MacKeyWrapper(
    private val wrappedKey: MacKey,
    private val sensitiveData: SensitiveData,
) : SdeMacKey {

    override val status: KeyStatus
        get() = wrappedKey.status

    override fun init(algorithm: MacAlgorithm, paddingMode: PaddingMode) = wrappedKey.init(algorithm, paddingMode)
    override fun appendData(data: ByteArray) = wrappedKey.appendData(data)
    override fun computeMac(): ByteArray = wrappedKey.computeMac()

    /**
     * Each field is read at call time, and a null field adds nothing, so the MAC input simply
     * omits it.
     */
    override fun appendTrack1Ms() = sensitiveData.track1Ms.appendIfNotNull()
    override fun appendTrack1Icc() = sensitiveData.track1Icc.appendIfNotNull()
    override fun appendTrack2Ms() = sensitiveData.track2Ms.appendIfNotNull()
    override fun appendTrack2Icc() = sensitiveData.track2Icc.appendIfNotNull()
    override fun appendTrack3Ms() = sensitiveData.track3Ms.appendIfNotNull()
    override fun appendPanIcc() = sensitiveData.panIcc.appendIfNotNull()
    override fun appendPanFromTrack1Ms() = sensitiveData.panFromTrack1Ms.appendIfNotNull()
    override fun appendPanFromTrack2Ms() = sensitiveData.panFromTrack2Ms.appendIfNotNull()
    override fun appendPanManual() = sensitiveData.panManual.appendIfNotNull()
    override fun appendExpiryDateIcc() = sensitiveData.expDateIcc.appendIfNotNull()
    override fun appendExpiryDateFromTrack1Ms() = sensitiveData.expDateFromTrack1Ms.appendIfNotNull()
    override fun appendExpiryDateFromTrack2Ms() = sensitiveData.expDateFromTrack2Ms.appendIfNotNull()
    override fun appendExpiryDateManual() = sensitiveData.expDateManual.appendIfNotNull()
    override fun appendChnIcc() = sensitiveData.chnIcc.appendIfNotNull()
    override fun appendChnFromTrack1Ms() = sensitiveData.chnFromTrack1Ms.appendIfNotNull()
    override fun appendChnManual() = sensitiveData.chnManual.appendIfNotNull()
    override fun appendCvv2Manual() = sensitiveData.cvv2Manual.appendIfNotNull()
    /**
     * emvTag holds entries only for sensitive tags read while the PAN was not whitelisted. With
     * appendTlv the value is wrapped with its tag into DataObject bytes, otherwise the raw value
     * is appended.
     */
    override fun appendEmvTag(tag: Long, appendTlv: Boolean) =
        sensitiveData.emvTag[tag]?.let { if (appendTlv) DataObject(tag, it).bytes else it }.appendIfNotNull()

    private fun String?.appendIfNotNull() {
        if (this != null) {
            // String fields are appended as the bytes from toByteArray, which uses UTF-8.
            appendData(this.toByteArray())
        }
    }

    private fun ByteArray?.appendIfNotNull() {
        if (this != null) {
            appendData(this)
        }
    }

}
