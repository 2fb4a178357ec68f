package com.alnolix.workflow.types

import com.alnolix.workflow.transactionlogic.steps.online.OnlineErrorCode

object HostCommunicationHelper {

    /**
     * Returns true when [errorCode] is one of the possible errors when attempting to send a request to the host
     */
    fun isUnableSendToHost(errorCode: Int?) = arrayListOf(
        OnlineErrorCode.NO_INTERNET.errorCode,
        OnlineErrorCode.NO_CONNECTION.errorCode,
        OnlineErrorCode.COMMUNICATION_ERROR.errorCode
    ).any { it == errorCode }

    /**
     * Null is excluded explicitly, so this returns true only for the code of
     * UNABLE_RECEIVE_RESPONSE.
     */
    fun isUnableToReceiveResponse(errorCode: Int?) =
        errorCode != null && errorCode == OnlineErrorCode.UNABLE_RECEIVE_RESPONSE.errorCode
}
