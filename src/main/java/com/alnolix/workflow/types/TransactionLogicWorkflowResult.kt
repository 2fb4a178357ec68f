/*
 * Lists the four outcomes carried by TransactionLogicOutput's transactionResult field.
 */
package com.alnolix.workflow.types

enum class TransactionLogicWorkflowResult {
    FINISH,
    NEED_FALLBACK,
    NEED_FALL_FORWARD,
    NEED_RE_SELECT_AID
}
