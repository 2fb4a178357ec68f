/*
 * Connection results, each carrying an integer value; OK is 0.
 */
package com.alnolix.ingp.dev.sdk

enum class ErrorCode(val value: Int) {

    OK(0),
    ERROR_SERVICE_BIND(1),
    ERROR_SERVICE_UNBIND(2),
}
