package com.alnolix.ingp.dev.sdk.titan

import android.os.RemoteException

/**
 * Every operation may throw RemoteException. Other outcomes come back as a TitanError, either
 * alone or inside a result. getInstruction returns a list-shaped InstructionResult even for one
 * name. With selfDestruct set, a get removes the object, so a second get of the same name cannot
 * return it.
 */
interface SensitiveDataStore{
    /**
     * Get the value of an object stored by the SensitiveDataStore
     * name: the object name
     * @return the result holding the object value
     */
    @Throws(RemoteException::class)
    fun get(name: String): DataResult

    /**
     * Store the value of an object.
     *
     * @param name: The name to be stored into the DataStore
     * @param value: Object data to be stored into the DataStore
     * @param mode: Mode and permission for the stored object
     * @param selfDestruct: When set, delete this object after it's first access, using either 'get()' or 'delete()' interface
     */
    @Throws(RemoteException::class)
    fun put(
        name: String,
        value: ByteArray,
        mode: AccessMode,
        selfDestruct: Boolean
    ): TitanError

    /**
     * Update the value of an object stored by the SensitiveDataStore
     *
     * name: the object name
     * value: the new object value to be updated
     * mode: Mode and permission for the stored object
     * selfDestruct: When set, delete this object after it's first access, using either 'get()' or 'delete()' interface
     */
    @Throws(RemoteException::class)
    fun update(
        name: String,
        value: ByteArray,
        mode: AccessMode,
        selfDestruct: Boolean
    ): TitanError

    /**
     * Delete a target data.
     */
    @Throws(RemoteException::class)
    fun delete(name: String): TitanError

    /**
     * Clear all data stored by calling this app
     */
    @Throws(RemoteException::class)
    fun clearAllData(): TitanError

    /**
     * Get the mode and permission of a target data.
     */
    @Throws(RemoteException::class)
    fun getInstruction(name: String): InstructionResult

    /**
     * List the modes and permissions of the data stored by calling this app
     */
    @Throws(RemoteException::class)
    fun getAllInstructions(): InstructionResult
}
