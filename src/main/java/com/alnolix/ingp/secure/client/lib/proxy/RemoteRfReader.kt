/*
 * Exposes an IRFReaderWrapper binder as an RfReaderResult, with one binder call per member. As a
 * data class, equality compares the wrapped binder.
 */
package com.alnolix.ingp.secure.client.lib.proxy

import com.alnolix.ingp.secure.api.IRFReaderWrapper
import com.alnolix.ingp.secure.client.lib.reader.RfReaderResult

data class RemoteRfReader(private val rfReaderBinder: IRFReaderWrapper) :
    RfReaderResult {
    override fun isExist(): Boolean = rfReaderBinder.isExist

    override fun getCloseDevice(): Int {
        return rfReaderBinder.closeDevice()
    }

    override fun getDeactivate(): Int {
        return rfReaderBinder.deactivate()
    }

    override fun halt() {
        rfReaderBinder.halt()
    }
}
