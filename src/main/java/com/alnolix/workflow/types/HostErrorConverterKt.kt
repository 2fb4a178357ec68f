/*
 * Converts an error description string into either a TransactionErrorCode or an OnlineErrorCode
 * integer, using two extension functions on String? that share the private constants below. The
 * two tables differ: covertToErrorCode also recognises COMMUNICATION_ERROR and
 * INPUT_APPROVAL_ERROR, while covertToTransactionErrorCode sends both to OTHER.
 */
@file:JvmName("HostErrorConverterKt")

package com.alnolix.workflow.types

import com.alnolix.ingp.emv.LogUtils
import com.alnolix.ingp.uikit.TransactionErrorCode
import com.alnolix.workflow.transactionlogic.steps.online.OnlineErrorCode

//#region Error Description
private const val DO_PIGGYBACK_FAILED = "DO_PIGGYBACK_FAILED"
private const val UNABLE_SEND_TO_HOST = "UNABLE_SEND_TO_HOST"
private const val UNABLE_RECEIVE_HOST_RESPONSE = "UNABLE_RECEIVE_HOST_RESPONSE"
private const val ONLINE_DECLINED = "ONLINE_DECLINED"
private const val BATCH_LOCKED = "BATCH_LOCKED"
private const val DO_REVERSAL_FAILED = "DO_REVERSAL_FAILED"
private const val COMMUNICATION_ERROR = "COMMUNICATION_ERROR"
private const val INPUT_APPROVAL_ERROR = "INPUT_APPROVAL_ERROR"
//#endregion

fun String?.covertToTransactionErrorCode(): TransactionErrorCode {
    LogUtils.d("covertToTransactionErrorCode: $this")
    return when (this) {
        // Only six descriptions are recognised here. Null and any other text, COMMUNICATION_ERROR
        // included, give OTHER.
        DO_PIGGYBACK_FAILED -> TransactionErrorCode.DO_PENDING_ADVICE_FAILED
        // A send failure is reported as COMMUNICATION_ERROR rather than under its own name.
        UNABLE_SEND_TO_HOST -> TransactionErrorCode.COMMUNICATION_ERROR
        UNABLE_RECEIVE_HOST_RESPONSE -> TransactionErrorCode.UNABLE_RECEIVE_HOST_RESPONSE
        ONLINE_DECLINED -> TransactionErrorCode.TRANSACTION_DECLINED
        BATCH_LOCKED -> TransactionErrorCode.BATCH_LOCKED
        DO_REVERSAL_FAILED -> TransactionErrorCode.DO_REVERSAL_FAILED
        else -> TransactionErrorCode.OTHER
    }
}

fun String?.covertToErrorCode(): Int {
    LogUtils.d("covertToErrorCode: $this")
    // Null or unrecognised text yields the UNKNOWN_ERROR code.
    return when (this) {
        DO_PIGGYBACK_FAILED -> OnlineErrorCode.DO_PENDING_ADVICE_FAILED.errorCode
        // Send failures and generic communication errors collapse into one integer code.
        UNABLE_SEND_TO_HOST, COMMUNICATION_ERROR -> OnlineErrorCode.COMMUNICATION_ERROR.errorCode
        UNABLE_RECEIVE_HOST_RESPONSE -> OnlineErrorCode.UNABLE_RECEIVE_RESPONSE.errorCode
        // INPUT_APPROVAL_ERROR is counted as a decline, the same as ONLINE_DECLINED.
        ONLINE_DECLINED, INPUT_APPROVAL_ERROR -> OnlineErrorCode.TRANSACTION_DECLINED.errorCode
        BATCH_LOCKED -> OnlineErrorCode.BATCH_LOCKED.errorCode
        DO_REVERSAL_FAILED -> OnlineErrorCode.DO_REVERSAL_FAILED.errorCode
        else -> OnlineErrorCode.UNKNOWN_ERROR.errorCode
    }
}
