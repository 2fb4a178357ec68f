/*
 * Exposes an AIDL binder through which a bound client pulls files out of the subclass and pushes
 * files into it. onExport asks the subclass for a FileProvider authority and a file list, turns
 * each file into a content URI, grants the package in DX_MOBILE_PACKAGE read access and records
 * the URI in exportUriList. onUnbind later revokes those grants. onImport passes a non-null URI
 * list to onImportFiles, and withFileInputStream helps read one such URI.
 */
package com.alnolix.dxmobile.library

import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.IBinder
import android.util.Log
import androidx.core.content.FileProvider
import com.alnolix.dxmobile.openpos.core.IOpenPosImportExportInterface
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream

abstract class ImportExportService : Service() {

    /**
     * Shared state between onExport and onUnbind: it holds the URIs granted by the latest export
     * so that their read grants can be revoked on unbind.
     */
    private var exportUriList: MutableList<Uri> = mutableListOf()

    private val binder = object : IOpenPosImportExportInterface.Stub() {
        override fun onExport(): MutableList<Uri> {
            Log.d(TAG, "onExport() - AIDL version 2")
            // Cleared at the start of each export, so the result holds only the URIs produced by
            // this call.
            exportUriList.clear()
            // When the authority is null, no files are requested or shared, and an empty list is
            // returned.
            getExportFileProviderAuthority()?.let { fileProviderAuthority ->

                val fileList = onExportFiles()
                Log.d(TAG, "onExport() - ${fileList.size} file(s) to export")

                fileList.forEach { file ->
                    val uri = FileProvider.getUriForFile(
                        applicationContext,
                        fileProviderAuthority,
                        file
                    )

                    // Read access is granted only to the package constant and stays in place until
                    // onUnbind revokes it.
                    grantUriPermission(DX_MOBILE_PACKAGE, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    exportUriList.add(uri)
                }
            } ?: Log.d(TAG, "onExport() - Unable to process export without a file provider authority")
            // Returns the same list object that onUnbind later iterates to revoke access.
            return exportUriList
        }

        override fun onExportDone() {
            Log.d(TAG, "onExportDone() - AIDL version 2")
            onExportFinished()
        }

        override fun onImport(uriList: MutableList<Uri>?): Boolean {
            Log.d(TAG, "onImport() - AIDL version 2")
            // A null list from the caller counts as a failed import, and the subclass is never
            // called.
            return if (null != uriList) {
                onImportFiles(uriList)
            } else {
                false
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        Log.d(TAG, "onBind() - Action ${intent?.action}")

        return binder
    }

    override fun onUnbind(intent: Intent?): Boolean {
        Log.d(TAG, "onUnbind() - Action ${intent?.action}")

        // Each URI granted by the last export loses its read permission before the superclass
        // handles the unbind.
        exportUriList.forEach { uri ->
            revokeUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        return super.onUnbind(intent)
    }

    /**
     * Return the file provider authority
     * Allow importing files to the DxMobile if configured
     */
    abstract fun getExportFileProviderAuthority(): String?

    /**
     * Export a list of file to DxMobile
     */
    abstract fun onExportFiles(): MutableList<File>

    /**
     * DxMobile download some updated plugin that should be imported by the service
     * Return true if all file has been successfully imported otherwise false
     */
    abstract fun onImportFiles(uriList: List<Uri>): Boolean

    /**
     * DxMobile ends the export operation
     */
    open fun onExportFinished() {
        Log.d(TAG, "onExportFinished() - Not implemented")
    }

    companion object {
        private const val DX_MOBILE_PACKAGE = "com.alnolix.dxmobile"
        private const val TAG = "DX-LIB-OP-ImportExport"

        @Throws(FileNotFoundException::class, SecurityException::class)
        fun <T> withFileInputStream(context: Context, fileUri: Uri, callback: (InputStream) -> T): T {
            try {
                // Opens the URI read-only; the !! turns a null descriptor into a
                // NullPointerException, which neither catch below handles.
                val descriptor = context.contentResolver.openFileDescriptor(fileUri, "r")!!
                val fileDescriptor = descriptor.fileDescriptor

                val fileInputStream = FileInputStream(fileDescriptor)

                // The descriptor is closed in finally whether the callback returns or throws, so
                // the stream must not be kept or used after the callback ends.
                val result = try { callback.invoke(fileInputStream) } finally { descriptor.close() }
                return result
            } catch (e: FileNotFoundException) {
                // Both failures are logged and rethrown unchanged, which matches the exceptions
                // declared in @Throws.
                Log.d(TAG, "withFileInputStream() - Uri $fileUri not found - ${e.message}")
                throw e
            } catch (e: SecurityException) {
                Log.d(TAG, "withFileInputStream() - Security Exception on Uri $fileUri - ${e.message}")
                throw e
            }
        }
    }
}
