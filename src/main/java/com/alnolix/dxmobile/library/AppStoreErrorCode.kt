package com.alnolix.dxmobile.library

/**
 * AppStore error codes.
 */
object AppStoreErrorCode {
    /** Operation successful */
    const val APPSTORE_OK = 0
    /** Generic error */
    const val APPSTORE_ERROR_GENERIC = -2001
    /** Timeout error */
    const val APPSTORE_ERROR_TIMEOUT = -2002
    /** AppStore is not configured with API mode */
    const val APPSTORE_ERROR_NOT_IN_API_MODE = -2003
    /** Connection to TEM server is unauthorized */
    const val APPSTORE_ERROR_TEM_UNAUTHORIZED = -2010
    /** Certificate error */
    const val APPSTORE_ERROR_CERTIFICATE = -2011
    /** Communication error */
    const val APPSTORE_ERROR_COMMUNICATION = -2012
    /** Download error */
    const val APPSTORE_ERROR_DOWNLOAD = -2020
    /** Installation error */
    const val APPSTORE_ERROR_INSTALLATION = -2021
    /** Uninstallation error */
    const val APPSTORE_ERROR_UNINSTALL = -2030
    /** Unknown package */
    const val APPSTORE_ERROR_UNKNOWN_PACKAGE = -2100

    /**
     * Get error message related to error code. If the code is unknown, returns "Unknown error code ($code)".
     *
     * @param code The error code.
     * @return The error message.
     */
    fun getErrorDescription(code: Int): String = errorMap[code] ?: "Unknown error code [$code]"

    /**
     * Codes are grouped by tens: general, connection, download/install, uninstall, package. Keys
     * must stay unique, since mapOf keeps only the last value for a repeated key. A code missing
     * here, such as -2004, still gets a description through the "Unknown error code" fallback.
     */
    private val errorMap = mapOf(
        APPSTORE_OK to "Operation successful",
        APPSTORE_ERROR_GENERIC to "Generic error",
        APPSTORE_ERROR_TIMEOUT to "Timeout error",
        APPSTORE_ERROR_NOT_IN_API_MODE to "AppStore is not configured with API mode",
        APPSTORE_ERROR_TEM_UNAUTHORIZED to "Connection to TEM server is unauthorized",
        APPSTORE_ERROR_CERTIFICATE to "Certificate error",
        APPSTORE_ERROR_COMMUNICATION to "Communication error",
        APPSTORE_ERROR_DOWNLOAD to "Download error",
        APPSTORE_ERROR_INSTALLATION to "Installation error",
        APPSTORE_ERROR_UNINSTALL to "Uninstallation error",
        APPSTORE_ERROR_UNKNOWN_PACKAGE to "Unknown package"
    )
}
