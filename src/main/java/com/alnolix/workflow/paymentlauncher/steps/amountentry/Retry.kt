package com.alnolix.workflow.paymentlauncher.steps.amountentry

/**
 * Runs [block] again for as long as [conditionCheck] holds for its result, then returns that
 * result.
 */
internal suspend fun <T> retry(conditionCheck: (T) -> Boolean, block: suspend () -> T): T {
    var result = block()
    while (conditionCheck(result)) {
        result = block()
    }
    return result
}
