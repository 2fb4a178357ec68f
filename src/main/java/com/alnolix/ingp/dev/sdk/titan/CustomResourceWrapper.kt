/*
 * Adapts an ICustomResourceModule to CustomResource and returns results that carry a TitanError
 * instead of raw codes. The module's apiLevel is read once at construction, which can throw
 * RemoteException, and later calls let RemoteException propagate as well.
 */
package com.alnolix.ingp.dev.sdk.titan

import android.os.RemoteException
import titan.android.common.ByteArrayWrapper
import titan.android.systemfunction.resource.ICustomResourceModule

internal class CustomResourceWrapper @Throws(RemoteException::class) constructor(private val resourceModule: ICustomResourceModule) : CustomResource{

    /**
     * Read once; when it is below 1, both methods return ERROR_API_LEVEL_NOT_SUPPORTED without
     * calling the module.
     */
    private val apiLevel = resourceModule.apiLevel

    @Throws(RemoteException::class)
    override fun getResource(packageName: String, fileName: String): DataResult {
        if (apiLevel < 1) {
            return DataResult(
                error = TitanError.ERROR_API_LEVEL_NOT_SUPPORTED
            )
        }

        // Out holder passed to the module; its data is returned whatever the result code.
        val targetResourceFile = ByteArrayWrapper()

        val result = resourceModule.getResource(
            packageName,
            fileName,
            targetResourceFile
        )

        return DataResult(
            error = TitanError.fromResult(result),
            output = targetResourceFile.data
        )
    }

    @Throws(RemoteException::class)
    override fun getListResourceFiles(packageName: String): ResourceFilesResult {
        if (apiLevel < 1) {
            return ResourceFilesResult(
                error = TitanError.ERROR_API_LEVEL_NOT_SUPPORTED
            )
        }

        // Read back after the call, regardless of the mapped error.
        val fileNames = ArrayList<String>()

        val result = resourceModule.getResourceFileNames(
            packageName,
            fileNames
        )

        return ResourceFilesResult (
            error = TitanError.fromResult(result),
            output = fileNames
        )
    }
}
