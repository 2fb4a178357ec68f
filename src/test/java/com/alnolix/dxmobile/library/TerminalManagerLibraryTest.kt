/*
 * Exercises the client classes against a TerminalManagerStandIn that is registered anew for each
 * test, with one offered app at version code 11 and one parameter file. await turns each client's
 * callback into a returned value by running the main looper until the callback has fired.
 */
package com.alnolix.dxmobile.library

import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.alnolix.dxmobile.openpos.core.IOpenPosControlInterface
import org.robolectric.RuntimeEnvironment
import com.alnolix.dxmobile.standin.AppStorePaymentStandIn
import com.alnolix.dxmobile.standin.TerminalManagerStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class TerminalManagerLibraryTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var folder: File
    private lateinit var manager: TerminalManagerStandIn

    @Before
    fun setUp() {
        // A fresh folder for each test; the manager writes installed parameter files into it, and
        // tearDown deletes it.
        folder = Files.createTempDirectory("tem").toFile()
        manager = TerminalManagerStandIn(app, folder)
        // Registered before any client binds, or the clients' bindService calls would find no
        // service.
        registerTerminalManager(app, manager)
        manager.serverApps += TerminalManagerStandIn.OfferedApp("com.example.pay", "1.1", "11", "/apps/pay-11.apk")
        manager.serverParameterFiles["seaf_common.xml"] = "<common/>".toByteArray()
    }

    @After
    fun tearDown() {
        folder.deleteRecursively()
    }

    /**
     * start receives a callback that stores the answer; if none comes within idleUntil's 5
     * seconds, the !! throws and the test fails.
     */
    private fun <T> await(start: ((T) -> Unit) -> Unit): T {
        var result: T? = null
        start { result = it }
        idleUntil { result != null }
        return result!!
    }

    @Test
    fun checkAfterCallFindsTheUpdateAndInstallAppliesIt() {
        val client = OpenPosClient(app)
        // The call must succeed before check has anything to report.
        assertTrue(await<OpenPosClient.CallResult> { client.call(null, it) }.status)

        val check = await<OpenPosClient.CheckingResult> { client.check(it) }
        assertTrue(check.updateAvailable)
        assertEquals(1, check.applicationCount)
        // Both counts come from setUp: one offered app and one parameter file.
        assertEquals(1, check.parameterCount)

        val installation = await<OpenPosClient.InstallationResult> { client.install(it) }
        assertTrue(installation.status)
        // installedApps maps each package to its installed version code.
        assertEquals("11", manager.installedApps["com.example.pay"])
        assertEquals("<common/>", File(folder, "seaf_common.xml").readText())
        // After installing, nothing newer is offered, so a second check finds no update.
        assertFalse(await<OpenPosClient.CheckingResult> { client.check(it) }.updateAvailable)
    }

    @Test
    fun loginByPasswordIsRefusedWithAWrongPassword() {
        manager.serverUsers["merchant"] = "secret"
        val client = TokenClient(app, "launcher")
        // Before any login the token comes back as an empty string.
        assertEquals("", await<String> { client.getAccessTokenValue(PpaasUniqueLoginDomain("merchant"), true, it) })
        // A wrong password neither logs in nor leaves the user authenticated; only the right one
        // does.
        assertFalse(await<Boolean> { client.startAuthenticationProcessByPassword("merchant", "wrong", it) })
        assertFalse(await<Boolean> { client.isAuthenticated(PpaasUniqueLoginDomain("merchant"), it) })

        assertTrue(await<Boolean> { client.startAuthenticationProcessByPassword("merchant", "secret", it) })
        assertTrue(await<Boolean> { client.isAuthenticated(PpaasUniqueLoginDomain("merchant"), it) })
    }

    @Test
    fun appStorePaymentIsAnsweredUnpaid() {
        val paymentService = Robolectric.setupService(AppStorePaymentStandIn::class.java)
        // The payment service's binder is handed to the manager, which asks for 10.00 and gets
        // DECLINED back.
        assertEquals("DECLINED", manager.requestPayment(paymentService.onBind(Intent())!!, "10.00"))
    }

    @Test
    fun upgradeInstallsTheHighestVersionCode() {
        // Offers now have version codes 11, 20 and 9; 20 wins, so the codes are compared as
        // numbers, since as strings "9" would beat "20".
        manager.serverApps += TerminalManagerStandIn.OfferedApp("com.example.pay", "2.0", "20", "/apps/pay-20.apk")
        manager.serverApps += TerminalManagerStandIn.OfferedApp("com.example.pay", "2.1", "9", "/apps/pay-9.apk")
        assertEquals("2.0", await<APIResult<AppStoreClient.AppInfo>> { AppStoreClient(app).upgradeApplication("com.example.pay", it) }.result?.versionName)
        assertEquals("20", manager.installedApps["com.example.pay"])
    }

    @Test
    fun mdmAnswersEmptyParametersAsInvalidInput() {
        // An empty parameter string is answered with a message instead of a value.
        assertEquals("Invalid input parameter", await<APIResult<Int>> { MdmClient(app).setParameters("", it) }.message)
    }

    @Test
    fun callControlHandsOnTheCustomerAndMerchantIds() {
        var identity: OpenPosClient.TerminalIdentity? = null
        // The override only records the identity passed to it; returning null gives no control
        // result.
        val service = object : CallControlService() {
            override fun controlCall(callDetails: CallDetails): InstallationControlService.ControlResult? {
                identity = callDetails.terminalIdentity
                return null
            }
        }
        // The service's binder is reached through its AIDL interface, and the Bundle carries only
        // the customer and merchant ids.
        IOpenPosControlInterface.Stub.asInterface(service.onBind(null)).performCallControl(Bundle().apply {
            putString(IOpenPosControlInterface.CONTROL_CUSTOMER_ID, "C1"); putString(IOpenPosControlInterface.CONTROL_MERCHANT_ID, "M1")
        }, null)
        // The first field stays empty because the bundle does not set it.
        assertEquals(OpenPosClient.TerminalIdentity("", "C1", "M1"), identity)
    }
}
