/*
 * Maps named risk-management failure kinds to the integer codes carried in Result.Error.
 */
package com.alnolix.workflow.transactionlogic.steps.riskmanagement

enum class RiskManagementErrorCode(val errorCode: Int) {

    UNKNOWN_ERROR(5),
    TRANSACTION_DECLINED(8),
    EMV_STATE_ERROR(12),
    EMV_RISK_MANAGEMENT_ERROR(1),
    NON_EMV_RISK_MANAGEMENT_ERROR(2)

}
