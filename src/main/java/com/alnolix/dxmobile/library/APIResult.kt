package com.alnolix.dxmobile.library

/**
 * APIResult class
 * This class is used to return any information after the call of a function.
 * Parameters:
 * val status : Boolean indicating if the function succeed (true) or not (false)
 * val code : Code to identify a potential error if the function return false. The value is always 0 if the function succeed.
 * val message : Message describing the result of the function.
 */
class APIResult<T>(
    val status: Boolean,
    val code: Int,
    val message: String,
    val result: T? = null
) {

    /**
     * The result payload is left out; both branches print code and message.
     */
    override fun toString(): String {
        // Only status picks the wording; code is printed exactly as given.
        return if (status) {
            "Operation successful - (Code $code) - Message \"$message\""
        } else {
            "Operation failed - Code ($code) - Message \"$message\""
        }
    }

    /**
     * Error codes run negative from -1000, so they never collide with API_OK (0).
     */
    companion object {
        /** Success : The function executed normally. */
        const val API_OK = 0

        /** Internal error : An internal error occurred. */
        const val API_ERROR_INTERNAL_ERROR = -1000

        /** Bind error : Not connected. */
        const val API_ERROR_BIND = -1001

        /** Invalid parameter : One of the parameters is not valid. */
        const val API_ERROR_INVALID_PARAMETER = -1002

        /** Not implemented : Request not supported. */
        const val API_ERROR_NOT_IMPLEMENTED = -1003

    }
}
