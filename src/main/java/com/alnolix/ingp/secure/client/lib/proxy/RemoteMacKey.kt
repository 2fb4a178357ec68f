/*
 * Adapts an IMacKey binder to the MacKey interface. init, appendData, the no-argument computeMac
 * and status each make one binder call. init first converts MacAlgorithm and PaddingMode to
 * PMacAlgorithm and PPaddingMode, the types the binder takes.
 */
package com.alnolix.ingp.secure.client.lib.proxy

import com.alnolix.ingp.dev.security.KeyStatus
import com.alnolix.ingp.dev.security.MacAlgorithm
import com.alnolix.ingp.dev.security.MacKey
import com.alnolix.ingp.dev.security.PaddingMode
import com.alnolix.ingp.secure.api.IMacKey
import com.alnolix.ingp.secure.api.PMacAlgorithm
import com.alnolix.ingp.secure.api.PPaddingMode

internal class RemoteMacKey(private val macKeyBinder: IMacKey) :
    MacKey {
    override fun computeMac(
        data: ByteArray,
        algorithm: MacAlgorithm,
        paddingMode: PaddingMode
    ): ByteArray {
        // This overload is not sent to the binder here; it runs the body that MacKey itself
        // supplies.
        return super.computeMac(data, algorithm, paddingMode)
    }

    /**
     * Read through the binder on every access; nothing is cached.
     */
    override val status: KeyStatus
        get() = macKeyBinder.keyStatus.keyStatus

    override fun appendData(data: ByteArray) {
        macKeyBinder.appendData(data)
    }

    override fun computeMac(): ByteArray {
        return macKeyBinder.computeMac()
    }

    override fun init(algorithm: MacAlgorithm, paddingMode: PaddingMode) {
        macKeyBinder.init(PMacAlgorithm(algorithm), PPaddingMode(paddingMode))
    }
}
