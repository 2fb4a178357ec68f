package com.alnolix.dxmobile.library

/**
 * Success is 0, and errors run consecutively from -1000 down to -1021; a new code should continue
 * below -1021 and get an entry in errorMap.
 */
internal object OpenPosErrorCode {

    /**
     * Operation successful.
     */
    const val OPENPOS_OK = 0

    /**
     * Unable to allocate resources.
     */
    const val OPENPOS_ERROR_INTERNAL_RESOURCE = -1000

    /**
     * Invalid input parameter.
     */
    const val OPENPOS_ERROR_INVALID_PARAMETER = -1001

    /**
     * Invalid handle.
     */
    const val OPENPOS_ERROR_INVALID_HANDLE = -1002

    /**
     * Invalid access rights.
     */
    const val OPENPOS_ERROR_INVALID_ACCESS_RIGHTS = -1003

    /**
     * Operation was canceled.
     */
    const val OPENPOS_ERROR_CANCELLED = -1004

    /**
     * Communication error.
     */
    const val OPENPOS_ERROR_COMMUNICATION = -1005

    /**
     * Timeout error.
     */
    const val OPENPOS_ERROR_TIMEOUT = -1006

    /**
     * Protocol error
     */
    const val OPENPOS_ERROR_PROTOCOL = -1007

    /**
     * Operation was interrupted.
     */
    const val OPENPOS_ERROR_INTERRUPTED = -1008

    /**
     * Compression or decompression error.
     */
    const val OPENPOS_ERROR_COMPRESSION = -1009

    /**
     * Unable to connect to the server.
     */
    const val OPENPOS_ERROR_CONNECTION = -1010

    /**
     * Error while processing OpenPOS handshake.
     */
    const val OPENPOS_ERROR_HANDSHAKE = -1011

    /**
     * General error returned by the server.
     */
    const val OPENPOS_ERROR_SERVER = -1012

    /**
     * Identification error returned by the server. Terminal is not recognized.
     */
    const val OPENPOS_ERROR_IDENTIFICATION = -1013

    /**
     * Installation failed.
     */
    const val OPENPOS_ERROR_INSTALLATION = -1014

    /**
     * Key injection failed.
     */
    const val OPENPOS_ERROR_KEY_INJECTION = -1015

    /**
     * Requested feature is not implemented.
     */
    const val OPENPOS_ERROR_NOT_IMPLEMENTED = -1016

    /**
     * Invalid status for the requested operation.
     */
    const val OPENPOS_ERROR_INVALID_STATE = -1017

    /**
     * Integrity control failed during installation.
     */
    const val OPENPOS_ERROR_INTEGRITY = -1018

    /**
     * The operation was refused.
     */
    const val OPENPOS_ERROR_REFUSED = -1019

    /**
     * Operation cannot be performed due to a low battery level.
     */
    const val OPENPOS_ERROR_LOW_BATTERY = -1020

    /**
     * Another OpenPOS operation is already in progress, thus the requested operation cannot be performed.
     */
    const val OPENPOS_ERROR_BUSY = -1021

    /**
     * Keep this map in step with the constants above, since a code missing here is described as
     * unknown rather than failing. Descriptions here are the strings callers see, and some are
     * worded slightly differently from the KDoc of the matching constant.
     */
    private val errorMap = mapOf(
        OPENPOS_OK to "Operation successful",
        OPENPOS_ERROR_INTERNAL_RESOURCE to "Unable to allocate resources",
        OPENPOS_ERROR_INVALID_PARAMETER to "Invalid input parameter",
        OPENPOS_ERROR_INVALID_HANDLE to "Invalid handle",
        OPENPOS_ERROR_INVALID_ACCESS_RIGHTS to "Invalid access rights",
        OPENPOS_ERROR_CANCELLED to "Operation was cancelled",
        OPENPOS_ERROR_COMMUNICATION to "Communication error",
        OPENPOS_ERROR_TIMEOUT to "Timeout error",
        OPENPOS_ERROR_PROTOCOL to "Protocol error",
        OPENPOS_ERROR_INTERRUPTED to "Operation was interrupted",
        OPENPOS_ERROR_COMPRESSION to "Compression or decompression error",
        OPENPOS_ERROR_CONNECTION to "Unable to connect to the server",
        OPENPOS_ERROR_HANDSHAKE to "Error while processing OpenPOS handshake",
        OPENPOS_ERROR_SERVER to "General error returned by the server",
        OPENPOS_ERROR_IDENTIFICATION to "Identification error returned by the server. Terminal not recognized",
        OPENPOS_ERROR_INSTALLATION to "Installation failed",
        OPENPOS_ERROR_KEY_INJECTION to "Key injection failed",
        OPENPOS_ERROR_NOT_IMPLEMENTED to "The requested feature is not implemented",
        OPENPOS_ERROR_INVALID_STATE to "Invalid state for the requested operation",
        OPENPOS_ERROR_INTEGRITY to "Integrity control failed during installation",
        OPENPOS_ERROR_REFUSED to "Operation refused",
        OPENPOS_ERROR_LOW_BATTERY to "Operation cannot be done due to a low battery level",
        OPENPOS_ERROR_BUSY to "Another operation is already in progress",
    )

    /**
     * For example, -1006 returns "Timeout error", while 5 or -1022 returns "Unknown error code
     * [5]" or "Unknown error code [-1022]". Lookup is by exact value, so it never throws for any
     * Int.
     */
    fun getErrorDescription(errorCode : Int) = errorMap[errorCode] ?: "Unknown error code [$errorCode]"
}
