package com.alnolix.ingp.secure.client.lib.reader

import android.os.RemoteException

/**
 * Interface to receive result of ICC Reader operations.
 **/
interface IccReaderResult {

    /**
     * Result of [IIccReader.powerUp] call.
     * @param atr ATR of inserted IC card.
     **/
    fun powerUp(atr: BytesValue?, protocol: IntValue?): Int

    /**
     * Result of [IIccReader.powerDown] call.
     **/
    @Throws(RemoteException::class)
    fun getPowerDown(): Int

    /**
     * Result of [IIccReader.isCardIn] call.
     * @return <ul>
     *   <li>true: if an IC card is present
     *   <li>false: if no IC card is present
     * </ul>
     **/
    fun isCardIn(): Boolean

    /**
     * Result of [IIccReader.initModule] call.
     **/
    @Throws(RemoteException::class)
    fun initModule(voltage: Int, mode: Int): Int

}
