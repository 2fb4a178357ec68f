/*
 * Copies files handed over through the import/export binder into the relative Share/TEM folder,
 * which resolves against the process working directory. Each Uri's MIME type and last path segment
 * decide whether it is accepted. Images of jpg, png or jpeg type are accepted, and so is XML whose
 * name contains seaf_common or seaf_merchant. An accepted file replaces any existing copy, is
 * streamed through writeFile, and is made readable and writable by all users. If every accepted
 * Uri could be opened, the PARAMETER_UPDATED preference flag is saved. Export offers nothing.
 */
package com.alnolix.ingp.paymentlauncher.app.service

import android.content.Context
import android.net.Uri
import com.alnolix.ingp.paymentlauncher.app.util.LogUtils
import com.alnolix.ingp.paymentlauncher.app.util.PreferenceHelper
import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStream
import java.io.InputStreamReader

class DxMobileImportExportService : ImportExportService() {


    /**
     * Returns false only when some accepted Uri could not be opened. The loop still goes on to the
     * remaining Uris. Files that are rejected or skipped do not count as failures.
     */
    override fun onImportFiles(uriList: List<Uri>): Boolean {
        LogUtils.d("#onImportFiles ${uriList.size}")

        val pathFolder = "Share/TEM"
        var importFailed = false

        uriList.forEach { fileUri ->

            val uriType: String? = applicationContext.contentResolver.getType(fileUri)
            val nameFile = fileUri.lastPathSegment

            LogUtils.d("Import file [$nameFile - Type [$uriType]")

            // XML files are only accepted for the seaf_common / seaf_merchant parameter files, images always
            val isParameterXml = (nameFile?.contains("seaf_common") == true || nameFile?.contains("seaf_merchant") == true)
                    && uriType?.contains("xml") == true
            // The type is matched by substring, so image/png gives true. A null type rejects the
            // file.
            val isImage = uriType?.run { contains("jpg") || contains("png") || contains("jpeg") } == true

            if (isParameterXml || isImage) {
                val fileOnStorage = File(pathFolder, nameFile)

                // nameFile comes from the Uri, so a segment such as ../x resolves outside
                // Share/TEM and is skipped without marking the import failed.
                if (!isInsideFolder(File(pathFolder), fileOnStorage)) {
                    LogUtils.e("#onImportFiles - File name [$nameFile] is not inside $pathFolder")
                    return@forEach
                }

                if (fileOnStorage.exists()) {
                    fileOnStorage.delete()
                }

                fileOnStorage.parentFile?.also { folder ->
                    if (!folder.exists()) {
                        folder.mkdirs()
                    }

                    // ownerOnly set to false applies each permission to all users, not just this
                    // app.
                    folder.setReadable(true, false)
                    folder.setWritable(true, false)
                    folder.setExecutable(true, false)
                }

                val inputStream = getFileInputStream(applicationContext, fileUri)
                if (inputStream == null) {
                    importFailed = true
                    return@forEach
                }

                // Both streams are closed by use, even if writeFile throws.
                inputStream.use {
                    FileOutputStream(fileOnStorage).use { output ->

                        writeFile(output, uriType, inputStream)
                        inputStream.close()
                        output.close()
                    }
                }

                fileOnStorage.setReadable(true, false)
                fileOnStorage.setWritable(true, false)
            }
        }

        if (importFailed) {
            return false
        }

        // This is saved even when no file was accepted, as long as no open failed.
        PreferenceHelper(baseContext).save(PreferenceHelper.PARAMETER_UPDATED, true)

        return true
    }

    /**
     * The trailing separator stops a sibling such as Share/TEMP from passing the prefix test for
     * Share/TEM. Canonical paths also resolve .. segments.
     */
    private fun isInsideFolder(folder: File, file: File): Boolean {
        val folderPath = folder.canonicalPath + File.separator
        return file.canonicalPath.startsWith(folderPath)
    }

    private fun writeFile(output: FileOutputStream, uriType: String?, inputStream: InputStream) {
        // Only exact image/png and image/jpeg types are copied byte for byte. Every other type is
        // copied line by line, each line ending in \n and re-encoded with the default charset.
        when (uriType) {
            "image/png", "image/jpeg" -> {
                LogUtils.d("read image file")

                output.use { outputStream ->
                    val buffer = ByteArray(4096)

                    var byteCount = inputStream.read(buffer)

                    // read returns -1 at end of stream, which ends the loop.
                    while (byteCount >= 0) {
                        outputStream.write(buffer, 0, byteCount)
                        byteCount = inputStream.read(buffer);
                    }

                    outputStream.flush()
                }
            }

            else -> {
                LogUtils.d("read xml file")

                val reader = BufferedReader(InputStreamReader(inputStream))
                var readLine: String? = reader.readLine()

                while (readLine != null) {
                    output.write(readLine.toByteArray())
                    output.write('\n'.code)
                    readLine = reader.readLine()
                }

                output.flush()
            }
        }
    }

    /**
     * With no files, onExport returns an empty Uri list.
     */
    override fun onExportFiles(): List<File> {
        return emptyList()
    }

    /**
     * Returns null instead of throwing when the Uri is missing or access to it is denied. The
     * caller then marks the import failed.
     */
    private fun getFileInputStream(context: Context, fileUri: Uri): InputStream? {
        return try {

            context.contentResolver.openInputStream(fileUri)
        } catch (e: FileNotFoundException) {

            LogUtils.e("#getInputStream - Uri $fileUri not found - ${e.message}")
            null
        } catch (e: SecurityException) {

            LogUtils.e("#getInputStream - Security Exception on Uri $fileUri - ${e.message}")
            null
        }
    }
}
