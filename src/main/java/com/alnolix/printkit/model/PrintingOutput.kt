package com.alnolix.printkit.model

/**
 * Result of one print request; SUCCESS is the only completed outcome.
 */
enum class PrintingOutput {
    //printing completed
    SUCCESS,

    //Printing failed
    FAIL,

    //Printing timeout
    TIME_OUT,

    //Printing was cancelled
    CANCEL,

    //Configuration exception
    INVALID_CONFIG,

    //The printing parameter is invalid
    INVALID_PARAM,

    //Printing not allowed
    PRINT_NOT_ALLOW
}
