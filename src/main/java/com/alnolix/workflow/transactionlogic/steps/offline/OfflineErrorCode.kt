/*
 * Maps offline failure outcomes to the integer codes returned in Result.Error.
 */
package com.alnolix.workflow.transactionlogic.steps.offline

enum class OfflineErrorCode(val errorCode: Int) {
    TRANSACTION_DECLINED(8),
    BATCH_LOCKED(10)
}
