/*
 * Row contract for an operation name tagged as an admin or a merchant operation. Both fields may
 * be null.
 */
package com.alnolix.ingp.seafconfdb.record

// OPERATION table
interface OperationRecord {
    var index: Long
    var operation: String?
    var operationType: OperationType?

    enum class OperationType {
        ADMIN_OPERATION, MERCHANT_OPERATION
    }
}
