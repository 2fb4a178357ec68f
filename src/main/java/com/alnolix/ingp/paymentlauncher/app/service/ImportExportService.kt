package com.alnolix.ingp.paymentlauncher.app.service

import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.IBinder
import com.alnolix.dxmobile.openpos.core.IOpenPosImportExportInterface
import com.alnolix.ingp.paymentlauncher.app.util.Constants
import com.alnolix.ingp.paymentlauncher.app.util.LogUtils
import androidx.core.content.FileProvider
import java.io.File

/**
 * App specific class to implement import/export process between the DxMobile (or another app supporting the
 * com.alnolix.dxmobile.openpos.core.IOpenPosImportExportInterface) and each app of an Android device.
 *
 * ExportProcess: The chosen app implements onExportFiles() with a simple list of Private File objects to share.
 * -> The service offers the corresponding content Uris, with read permission granted to the DxMobile app.
 *
 * ImportProcess: The chosen app implements onImportFiles() to handle the list of Uri content to import.
 */
abstract class ImportExportService : Service() {

    /**
     * OpenPos DxMobile service stub implementation.
     */

    private val binder = object : IOpenPosImportExportInterface.Stub() {


        /**
         * Returns the content Uris of the files provided by [onExportFiles].
         */
        override fun onExport(): List<Uri> {
            val fileList: List<File> = onExportFiles()
            val uriList: MutableList<Uri> = mutableListOf<Uri>()

            fileList.forEach {
                val uri = FileProvider.getUriForFile(applicationContext, packageName, it)
                grantUriPermission(Constants.DXMOBILE_PACKAGE_NAME, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                uriList.add(uri)
            }

            LogUtils.d("#onExport - uriList = $uriList")

            return uriList
        }

        /**
         * Override this method with your custom behaviour once the caller has got input stream
         * (or any other actions - for example, remove temporary folders/files).
         */
        override fun onExportDone() {
            LogUtils.d("#onExportDone - Not implemented")
        }


        /**
         * Override this method and decide if you want to import files or not.
         * @param uriList The list of Uri representing files to import.
         */
        override fun onImport(uriList: List<Uri>?): Boolean {
            LogUtils.d("#onImport - uriList = $uriList")

            return if (uriList.isNullOrEmpty()) {
                false
            } else {
                onImportFiles(uriList)
                true
            }
        }
    }

    abstract fun onExportFiles(): List<File>
    abstract fun onImportFiles(uriList: List<Uri>): Boolean

    override fun onBind(intent: Intent?): IBinder? {
        val action = intent?.action
        LogUtils.d("#onBind - Action $action")

        return binder
    }

    override fun onUnbind(intent: Intent?): Boolean {

        val action = intent?.action
        LogUtils.d("#onUnbind - Action $action")

        return super.onUnbind(intent)
    }
}
