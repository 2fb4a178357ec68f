/*
 * Builds a MerchantOperationConfigValue by joining three tables read from ManagedConfig. Each ISO
 * 8583 host row becomes an Acquirer, the host-operation rows supply that host's operation indices,
 * and the matching operation rows become Operation entries whose type is mapped to the workflow
 * enum.
 */
package com.alnolix.ingp.seafconfdb

import com.alnolix.config.Acquirer
import com.alnolix.config.MerchantOperationConfigValue
import com.alnolix.config.Operation
import com.alnolix.config.OperationType
import com.alnolix.ingp.seafconfdb.record.OperationRecord

fun ManagedConfig.updateMerchantOperationConfig(): MerchantOperationConfigValue {
    val hostRecords = getIso8583HostConfig()
    val hostOperationRecords = getHostOperation()
    val operationRecords = getOperation()
    return MerchantOperationConfigValue(
        hostRecords.map { hostRecord ->
            val supportedOperationIndices = hostOperationRecords.filter { hostOperationRecord ->
                hostOperationRecord.hostIndex == hostRecord.index
            }.map { it.operationIndex }

            Acquirer(
                index = hostRecord.index.toInt(),
                operationList = operationRecords.filter {
                    // Operations keep the order they have in getOperation(), and a repeated link
                    // adds no second entry. For example, a host linked to operations 5 and then 3
                    // gets whichever of 3 and 5 comes first in the operation table.
                    it.index in supportedOperationIndices
                }.map { operationRecord ->
                    Operation(
                        operationName = operationRecord.operation,
                        operationType = operationRecord.operationType?.let {
                            // A null operationType stays null rather than receiving a default.
                            toWorkflowOperationRecord(
                                it
                            )
                        }
                    )
                }
            )
        }
    )
}

/**
 * The when has no else branch, so adding a value to OperationRecord.OperationType breaks
 * compilation until that value is mapped here.
 */
private fun toWorkflowOperationRecord(operationType: OperationRecord.OperationType): OperationType {
    return when (operationType) {
        OperationRecord.OperationType.ADMIN_OPERATION -> OperationType.ADMIN_FUNCTION
        OperationRecord.OperationType.MERCHANT_OPERATION -> OperationType.MERCHANT_FUNCTION
    }
}
