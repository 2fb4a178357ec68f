package com.alnolix.dxmobile.library

object OpenPosParameters {
    @Suppress("unused")
    enum class CallReason(val value: Int) {
        MANUAL_CALL(0),
        SCHEDULED_CALL(1),
        FOLLOW_UP_CALL(2),
        /**
         * Values skip 3, so value differs from ordinal.
         */
        INSTALLATION_REPORT(4)
    }

    @Suppress("unused")
    enum class CallActivity(val value: Int) {
        /**
         * These are bit flags to OR together; download plus parameter gives 0x05.
         */
        ACTIVITY_DOWNLOAD(0x01), // Include a download activity
        ACTIVITY_DIAGNOSTIC(0x02), // Include a diagnostic activity
        ACTIVITY_PARAMETER(0x04), // Include a parameter activity
        /**
         * This sits in the second byte (0x0800), clear of the low flags.
         */
        ACTIVITY_MDM(0x08 shl 8),
        ACTIVITY_SKIP_MAINTENANCE(0x10 shl 8)
    }
}
