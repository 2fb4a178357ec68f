/*
 * Failure kinds of the completion step; callers receive them only as ordinals.
 */
package com.alnolix.workflow.transactionlogic.steps.completion

enum class EmvCompletionError {
    CANT_DETECT_CARD_DECISION, NEED_EXECUTE_ISSUER_SCRIPT, OTHER_ERROR
}
