/*
 * Collects host error codes as compile-time string constants in a companion object, so callers
 * read them as HostError.NAME without creating an instance.
 */
package com.alnolix.ingp.hostp.termapp

class HostError {
    companion object {
        /**
         * Every code's string value matches its constant name exactly, so a code held as text
         * compares equal to the constant's own name.
         */
        const val DO_REVERSAL_FAILED = "DO_REVERSAL_FAILED"
        const val UNKNOWN_ERROR = "UNKNOWN_ERROR"
        const val SETTLEMENT_ERROR = "SETTLEMENT_ERROR"
        const val DO_PIGGYBACK_FAILED = "DO_PIGGYBACK_FAILED"
        const val UNABLE_SEND_TO_HOST= "UNABLE_SEND_TO_HOST"
        const val UNABLE_RECEIVE_HOST_RESPONSE= "UNABLE_RECEIVE_HOST_RESPONSE"
        const val BATCH_LOCKED = "BATCH_LOCKED"
        const val VOID_TRANSACTION_NOT_FOUND = "VOID_TRANSACTION_NOT_FOUND"
        const val LOGON_FAILED = "LOGON_FAILED"
        const val COMMUNICATION_ERROR = "COMMUNICATION_ERROR"
        const val TIME_OUT = "TIME_OUT"
        const val ONLINE_DECLINED = "ONLINE_DECLINED"
        const val WRONG_ACTION = "WRONG_ACTION"
        const val INPUT_APPROVAL_ERROR = "INPUT_APPROVAL_ERROR"
    }
}
