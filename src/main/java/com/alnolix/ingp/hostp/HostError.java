/*
 * Declares seven named error constants, with no fields or behaviour of their own.
 */
package com.alnolix.ingp.hostp;

public enum HostError {
    INPUT_APPROVAL_ERROR,
    DO_REVERSAL_FAILED,
    DO_PIGGYBACK_REVERSAL_FAILED,
    DO_TIP_ADJUSTMENT_FAILED,
    UNABLE_RECEIVE_HOST_RESPONSE,
    UNABLE_SEND_TO_HOST,
    ONLINE_DECLINED
}
