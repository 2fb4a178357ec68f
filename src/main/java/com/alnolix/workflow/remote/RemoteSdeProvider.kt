/*
 * Declares a provider contract with separate open and close calls, both of them non-suspending.
 */
package com.alnolix.workflow.remote

interface RemoteSdeProvider {
    fun openProvider()
    fun closeProvider()
}
