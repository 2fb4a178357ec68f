/*
 * Declares the restart step as a class with a suspending, argument-free execute entry point.
 */
package com.alnolix.workflow.transactionlogic.steps

class RestartTransactionStep {

    suspend fun execute() {
        TODO("Not implemented yet")
    }
}
