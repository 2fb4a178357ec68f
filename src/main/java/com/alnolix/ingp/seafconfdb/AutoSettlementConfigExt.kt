/*
 * Builds the workflow auto-settlement setting from the terminal config record. A missing settle
 * type becomes NONE, and a missing daily time becomes "00:00".
 */
package com.alnolix.ingp.seafconfdb

import com.alnolix.ingp.seafconfdb.record.TerminalConfigRecord
import com.alnolix.seafworkflow.config.AutoSettleType
import com.alnolix.seafworkflow.config.AutoSettlementConfigValue

internal fun ManagedConfig.updateAutoSettlementConfig():AutoSettlementConfigValue{
    val terminalConfigRecord = getTerminalConfig()
    val autoSettleType = terminalConfigRecord.autoSettleType?.let{
        convertToWorkflowConfigAutoSettleType(it)
    }?:AutoSettleType.NONE
    val dailyTimeAutoSettle = terminalConfigRecord.dailyTimeAutoSettle?:"00:00"
    return AutoSettlementConfigValue(autoSettleType,dailyTimeAutoSettle)

}

private fun convertToWorkflowConfigAutoSettleType(
    type: TerminalConfigRecord.AutoSettleType
): AutoSettleType {
   // The when over the record enum has to cover every value, so adding a record type fails to
   // compile until it gets a branch here.
   return when(type) {
       TerminalConfigRecord.AutoSettleType.NONE -> AutoSettleType.NONE
       TerminalConfigRecord.AutoSettleType.AUTO_SETTLE -> AutoSettleType.AUTO_SETTLE
   }
}
