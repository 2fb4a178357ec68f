/*
 * Declares RF reader operations. Two of them return Int codes, halt returns nothing and isExist
 * returns a Boolean, and all are declared to throw RemoteException.
 */
package com.alnolix.ingp.secure.client.lib.reader

import android.os.RemoteException

interface RfReaderResult {

    @Throws(RemoteException::class)
    fun getDeactivate(): Int

    @Throws(RemoteException::class)
    fun getCloseDevice(): Int


    @Throws(RemoteException::class)
    fun halt()

    @Throws(RemoteException::class)
    fun isExist(): Boolean

}
