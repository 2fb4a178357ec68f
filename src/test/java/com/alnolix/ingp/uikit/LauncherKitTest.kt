/*
 * Opens the launcher with a fixed AmountEntryConfig, types digits on its keypad and checks every
 * field of the result KitCall returns.
 */
package com.alnolix.ingp.uikit

import android.view.View
import com.alnolix.ingp.uikit.impl.view.LauncherActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The payment launcher: the amount typed on its keypad comes back with the default merchant,
 * transaction and currency the config offers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class LauncherKitTest {

    /**
     * The true flag marks the choice taken without a tap; shop and purchases are the ones the
     * result must carry.
     */
    private val shop = Merchant(1, "Corner shop", true)
    private val purchases = Service(7, "Purchases", true)

    private val config = object : AmountEntryConfig {
        override fun getMerchants() = listOf(shop, Merchant(2, "Kiosk", false))
        override fun getApplications(merchant: Merchant) = listOf(Application(1, "Cards", true))
        override fun getAcquirers(application: Application, merchant: Merchant) = listOf(Acquirer(3, "Bank", true))
        override fun getServices(merchant: Merchant) = listOf(purchases)
        override fun getTransactions(merchant: Merchant, service: Service) =
            listOf(Transaction("SALE", true), Transaction("REFUND", false))
        override fun getCurrencies(merchant: Merchant, service: Service, transaction: Transaction) =
            listOf(Currency(840, true), Currency(978, false))
        // Up to 12 digits can be typed.
        override fun getAmountMaxLength() = 12
        // Only an amount above zero is valid; a null result counts as zero.
        override fun isValidAmount(selectLauncherResult: SelectLauncherResult?) = (selectLauncherResult?.amount ?: 0L) > 0L
    }

    @Test
    fun typedAmountIsReturnedWithTheDefaultSelections() {
        val host = KitCall.host()
        val kit = AndroidUiKit(host)
        val call = KitCall(host) { kit.paymentLauncherUiKit.selectLauncher(config, isShowInstruction = false) }
        val launcher = call.screen(LauncherActivity::class.java)
        // Digits 1, 2, 5, 0 build 1250, the amount asserted below.
        listOf(R.id.btnOne, R.id.btnTwo, R.id.btnFive, R.id.btnZero).forEach {
            launcher.findViewById<View>(it)!!.performClick()
        }
        launcher.findViewById<View>(R.id.button_enter)!!.performClick()

        val result = call.result()
        assertEquals(UiAction.OK, result.uiAction)
        assertEquals(1250L, result.amount)
        assertEquals(shop, result.merchant)
        assertEquals(purchases, result.service)
        // The transaction comes back as its name and the currency as its numeric code: 840, not
        // the 978 option.
        assertEquals("SALE", result.transaction)
        assertEquals(840, result.currency)
    }
}
