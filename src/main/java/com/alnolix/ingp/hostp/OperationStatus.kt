package com.alnolix.ingp.hostp

/**
 * This class indicates if an operation requested to an acquirer is supported
 * or not.
 */
enum class OperationStatus {
    // The operation was not performed either because of an explicit error from the
    // host or because of a protocol or parsing error.
    NOT_OK,

    // The operation has been performed normally.
    OK,

    // The operation is explicitly non supported and not performed.
    NO_SUCH_OPERATION
}
