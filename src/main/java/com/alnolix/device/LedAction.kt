package com.alnolix.device

import android.os.RemoteException

interface LedAction {
    /** Switches on a specific LED identified by an ID.
     * @param id The ID of the LED as specified within the terminal specific API.
     * @throws RemoteException
     */
    @Throws(RemoteException::class)
    fun turnOn(id: Int)

    /** Switches off a specific LED identified by an ID.
     * @param id The ID of the LED as specified within the terminal specific API.*/
    @Throws(RemoteException::class)
    fun turnOff(id: Int)
}
