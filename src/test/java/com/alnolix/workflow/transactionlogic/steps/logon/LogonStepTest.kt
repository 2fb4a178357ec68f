/*
 * Runs LogonStep for host 0 inside terminal.call, once against the LocalAcquirer's own aggregator
 * and once against a delegate whose logon always fails. Each test then checks what the terminal
 * loaded or which error the ScriptedUi was given.
 */
package com.alnolix.workflow.transactionlogic.steps.logon

import com.alnolix.ingp.hostp.LogonResult
import com.alnolix.ingp.hostp.termapp.HostError
import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.ingp.hostpaggregator.LocalAcquirer
import com.alnolix.ingp.uikit.LogonSuccessResult
import com.alnolix.ingp.uikit.TransactionErrorCode
import com.alnolix.ingp.uikit.TransactionErrorResult
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.seafworkflow.ScriptedUi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LogonStepTest {

    private lateinit var terminal: LocalAcquirer

    @Before
    fun setUp() {
        terminal = LocalAcquirer(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = terminal.close()

    @Test
    fun logonLoadsThePinKeyFromTheHostAndSaysSo() {
        val ui = ScriptedUi(mapOf("showLogonSuccess" to listOf { _ -> LogonSuccessResult(UiAction.OK) }))

        // Inside call the block's receiver is the aggregator, and it is passed to LogonStep as the
        // host.
        terminal.call { LogonStep(ui.kit<TransactionUiKit>(), this).execute(0) }

        // Exactly one key is loaded, and it is 16 bytes long.
        assertEquals(1, terminal.loadedPinKeys.size)
        assertEquals(16, terminal.loadedPinKeys[0].size)
        assertEquals(listOf("showLogonSuccess"), ui.shown)
    }

    @Test
    fun aLogonTheHostRefusesIsSaidToHaveFailed() {
        val errors = mutableListOf<Any?>()
        // The error code is expected as the third argument of showErrorScreen.
        val ui = ScriptedUi(mapOf("showErrorScreen" to listOf { args -> errors += args[2]; TransactionErrorResult(UiAction.OK) }))
        // Delegates everything to the real aggregator except performLogOn, which always returns
        // LOGON_FAILED.
        val host = object : HostAggregator by terminal.aggregator {
            override suspend fun performLogOn(hostId: Int) = LogonResult(HostError.LOGON_FAILED)
        }

        terminal.call { LogonStep(ui.kit<TransactionUiKit>(), host).execute(0) }

        assertEquals(listOf<Any?>(TransactionErrorCode.LOGON_ERROR), errors)
    }
}
