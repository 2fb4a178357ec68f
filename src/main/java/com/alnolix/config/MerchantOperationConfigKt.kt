/*
 * Pulls one acquirer's operation names, filtered by merchant or admin type, from a
 * MerchantOperationConfig.
 */
@file:JvmName("MerchantOperationConfigKt")

package com.alnolix.config

fun MerchantOperationConfig.getMerchantOperationList(index: Int): List<String> {
  // First match wins; later acquirers with the same index are ignored.
  val acquirer = this.acquirerList.firstOrNull { it.index == index }
  val operationRecordList =
    acquirer?.operationList?.filter { it.operationType == OperationType.MERCHANT_FUNCTION }
  // Missing acquirer or null operationList yields an empty list, never null.
  return operationRecordList?.map { it.operationName.toString() } ?: listOf()
}

fun MerchantOperationConfig.getAdminOperationList(index: Int): List<String> {
  val acquirer = this.acquirerList.firstOrNull { it.index == index }
  val operationRecordList =
    acquirer?.operationList?.filter { it.operationType == OperationType.ADMIN_FUNCTION }
  return operationRecordList?.map { it.operationName.toString() } ?: listOf()
}
