/*
 * Pairs an operation name with its OperationType; both properties are mutable and nullable.
 */
package com.alnolix.config

data class Operation(
        var operationName:String?,
        var operationType: OperationType?
)
