/*
 * Wraps a remote ICC reader binder behind IccReaderResult. It forwards card presence, power-down,
 * power-up and module initialisation, and returns the binder's integer codes unchanged.
 */
package com.alnolix.ingp.secure.client.lib.proxy

import android.os.RemoteException
import com.alnolix.ingp.secure.api.IIccReaderWrapper
import com.alnolix.ingp.secure.api.PBytesValue
import com.alnolix.ingp.secure.api.PIntValue
import com.alnolix.ingp.secure.client.lib.reader.BytesValue
import com.alnolix.ingp.secure.client.lib.reader.IccReaderResult
import com.alnolix.ingp.secure.client.lib.reader.IntValue

data class RemoteIccReader(
    private val iccReaderBinder: IIccReaderWrapper
): IccReaderResult {

    override fun isCardIn(): Boolean = iccReaderBinder.isCardIn

    @Throws(RemoteException::class)
    override fun getPowerDown(): Int = iccReaderBinder.powerDown()

    override fun powerUp(atr: BytesValue?, protocol: IntValue?): Int
        = iccReaderBinder.powerUp(PBytesValue(atr?.value), protocol?.let { PIntValue(it.value) })

    @Throws(RemoteException::class)
    override fun initModule(voltage: Int, mode: Int): Int = iccReaderBinder.initModule(voltage, mode)
}
