package com.alnolix.ingp.dev.sdk.titan

import android.os.RemoteException

/**
 * Transport failures surface as RemoteException; other failures come back in the result's error
 * field.
 */
interface CustomResource{
    /***
     * Get the resource from a package
     * param packageName: target package of the resource
     * param fileName: target file name
     */
    @Throws(RemoteException::class)
    fun getResource(packageName: String, fileName: String): DataResult

    /***
     * Retrieve file names list from a resource package
     * param packageName: target package of the resource
     */
    @Throws(RemoteException::class)
    fun getListResourceFiles(packageName: String): ResourceFilesResult
}
