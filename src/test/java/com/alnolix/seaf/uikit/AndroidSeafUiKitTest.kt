/*
 * Tests AndroidSeafUiKit's launcher, drawer, entry and message screens under Robolectric. call
 * starts each kit call on Dispatchers.IO, started polls the main looper until the kit asks for an
 * activity, and screen builds that activity. press, tap or setText then act on it, and await polls
 * for the result. The wrapped base UiKit is a proxy answering every method with null or another
 * proxy, so only the wrapper's own screens run. Views are found by resource name through
 * getIdentifier, and popups are searched through the shadow window manager.
 */
package com.alnolix.seaf.uikit

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.Acquirer
import com.alnolix.ingp.uikit.Application
import com.alnolix.ingp.uikit.Currency
import com.alnolix.ingp.uikit.DisplayMode
import com.alnolix.ingp.uikit.Merchant
import com.alnolix.ingp.uikit.PaymentLauncherErrorCode
import com.alnolix.ingp.uikit.Service
import com.alnolix.ingp.uikit.Transaction
import com.alnolix.ingp.uikit.UiKit
import com.alnolix.ingp.uikit.UiKitConfig
import com.alnolix.ingp.uikit.LanguageProvider
import com.alnolix.seaf.uikit.type.ReportType
import com.alnolix.seaf.uikit.type.SeafMerchantFunctionWarningCode
import com.alnolix.seaf.uikit.type.SeafWarningType
import com.alnolix.seaf.uikit.type.SelectLauncherOption
import com.alnolix.seaf.uikit.type.TransactionErrorCode
import com.alnolix.ingp.uikit.TransactionInfo
import com.alnolix.seaf.uikit.type.SelectLauncherResult
import com.alnolix.seaf.uikit.type.UiAction
import com.alnolix.seaf.uikit.view.LauncherActivity
import com.alnolix.seaf.uikit.view.UiActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

/**
 * The opt-in covers Deferred.getCompleted, used in await.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class AndroidSeafUiKitTest {

    private val app = RuntimeEnvironment.getApplication()

    /** The base ingp kit the seaf kit wraps; none of these calls reach it. */
    private fun <T> unused(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
        if (method.returnType.isInterface) unused(method.returnType) else null
    })

    /**
     * The kit gets a config with an empty currency format list before any screen is asked for.
     */
    private val kit = AndroidSeafUiKit(app, unused(UiKit::class.java)).apply {
        setUiKitConfig(UiKitConfig(LanguageProvider(), emptyList()))
    }

    private val merchant = Merchant(1, "SHOP", true)
    private val service = Service(1, "CARD", true)

    /**
     * One of each choice, a 9-digit amount limit and every amount accepted, so the launcher needs
     * no selection before enter.
     */
    private val amountEntryConfig = object : AmountEntryConfig {
        override val merchants = listOf(merchant)
        override fun getApplications(merchant: Merchant) = listOf(Application(1, "PAYMENT", true))
        override fun getServices(merchant: Merchant) = listOf(service)
        override fun getTransactions(merchant: Merchant, service: Service) = listOf(Transaction("SALE", true))
        override fun getAcquirers(application: Application, merchant: Merchant) = listOf(Acquirer(1, "BANK", true))
        override fun getCurrencies(merchant: Merchant, service: Service, transaction: Transaction) = listOf(Currency(840, true))
        override fun getAmountMaxLength() = 9
        override fun isValidAmount(selectLauncherResult: SelectLauncherResult?) = true
    }

    /** Two of each for the launcher's menu lists: merchants, services, applications, types and currencies. */
    private val choices = object : AmountEntryConfig by amountEntryConfig {
        // KIOSK (id 2) is marked false, so it is sold only when tapped.
        override val merchants = listOf(merchant, Merchant(2, "KIOSK", false))
        override fun getApplications(merchant: Merchant) = listOf(Application(1, "PAYMENT", true), Application(2, "LOYALTY", false))
        override fun getServices(merchant: Merchant) = listOf(service, Service(2, "WALLET", false))
        override fun getTransactions(merchant: Merchant, service: Service) = listOf(Transaction("SALE", true), Transaction("CASH", false))
        // Each acquirer takes its application's id and name, so "BANK OF LOYALTY" exists only once
        // LOYALTY is the selected application.
        override fun getAcquirers(application: Application, merchant: Merchant) = listOf(Acquirer(application.id, "BANK OF ${application.name}", true))
        // 978 is the option the menu test reaches by tapping "EUR".
        override fun getCurrencies(merchant: Merchant, service: Service, transaction: Transaction) = listOf(Currency(840, true), Currency(978, false))
    }

    /**
     * Pre-order list of a view and all its descendants.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    /** The shown view with [text], in the activity or its popup window. */
    private fun Activity.shown(text: String): View? {
        // Idling one second of looper time first lets posted and delayed UI work, such as a popup
        // opening, run.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        // Views of every window the shadow window manager holds, so popup windows are searched
        // along with the activity.
        val views = Shadow.extract<ShadowWindowManagerImpl>(windowManager).views.flatMap { it.all() }
        // isShown skips views that are hidden themselves or sit under a hidden parent.
        return views.firstOrNull { it.isShown && (it as? TextView)?.text?.toString() == text }
    }

    /** A finger on the shown [text]: the row or button holding it is clicked. */
    private fun Activity.tap(text: String, label: View? = shown(text)) {
        // Walks up from the label through its parents to the first clickable view. With no label
        // it fails naming the text, and with no clickable ancestor first throws.
        generateSequence(label ?: error("no \"$text\" shown")) { it.parent as? View }.first { it.isClickable }.performClick()
    }

    /** The drawer's item with [text] (the drawer slides in only when drawn, which Robolectric does not do). */
    private fun Activity.inDrawer(text: String): View? {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        // Only each view's own visibility is checked, not isShown, so items of a drawer that was
        // never drawn open still count.
        return findViewById<View>(resources.getIdentifier("containerDrawerMenu", "id", packageName))!!
            .all().firstOrNull { it.visibility == View.VISIBLE && (it as? TextView)?.text?.toString() == text }
    }

    private fun launcher(config: AmountEntryConfig): Pair<Deferred<SelectLauncherResult?>, LauncherActivity> {
        // Two seconds of looper time run after the launcher opens, as in the direct launcher test,
        // before it is used.
        val result = call { (kit.paymentLauncherUiKit as SeafPaymentLauncherUiKit).selectSeafLauncher(config, false) }
        return result to screen(LauncherActivity::class.java).also { shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS) }
    }

    /** Starts a kit call off the main thread, as the workflow does. */
    private fun <T> call(block: suspend () -> T): Deferred<T> = CoroutineScope(Dispatchers.IO).async { block() }

    /** Opens the screen the kit asked for, as Android would. */
    private fun <A : Activity> screen(type: Class<A>): A = Robolectric.buildActivity(type, started(type)).setup().get()

    /** The intent of the screen the kit asked for. */
    private fun started(type: Class<out Activity>): Intent {
        // Kit calls run on an IO thread, so the start request may come late. Up to 200 rounds of
        // idling and 10 ms sleeps wait for it, and rounds after it arrives do nothing.
        var intent: Intent? = null
        repeat(200) {
            if (intent == null) {
                shadowOf(Looper.getMainLooper()).idle()
                intent = shadowOf(app).nextStartedActivity
                if (intent == null) Thread.sleep(10)
            }
        }
        // The kit must have asked for exactly this activity class; a null intent after all rounds
        // fails here on !!.
        assertEquals(type.name, intent!!.component!!.className)
        return intent!!
    }

    private fun <T> await(result: Deferred<T>): T {
        // Up to 500 rounds of 10 ms, idling the main looper each time so the screen's result
        // reaches the waiting call; getCompleted throws if the call is still running.
        repeat(500) {
            if (!result.isCompleted) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
        }
        return result.getCompleted()
    }

    private fun Activity.press(vararg names: String) = names.forEach {
        // Ids are looked up by name; checkNotNull names any view the layout lacks.
        val id = resources.getIdentifier(it, "id", packageName)
        checkNotNull(findViewById<View>(id)) { "no view $it" }.performClick()
        // Idling after each click lets the screen handle it before the next press.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun launcherReturnsASaleOfTheTypedAmount() {
        val result = call { (kit.paymentLauncherUiKit as SeafPaymentLauncherUiKit).selectSeafLauncher(amountEntryConfig, false) }
        val launcher = screen(LauncherActivity::class.java)

        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        // 1, 2, 5, 0 give 1250.
        launcher.press("btnOne", "btnTwo", "btnFive", "btnZero", "button_enter")

        val selected = await(result)!!
        assertEquals(UiAction.OK, selected.uiAction)
        assertEquals(1250L, selected.amount)
        assertEquals("SALE", selected.transaction)
        assertEquals(840, selected.currency)
        // Pressing enter on the keypad picks the TRANSACTION launcher option.
        assertEquals(SelectLauncherOption.TRANSACTION, selected.selectedLauncherOption)
    }

    @Test
    fun theMenuListsShowTheirRowsAndTheServiceTypeAndCurrencyTappedAreSold() {
        val (result, launcher) = launcher(choices)

        // Each change opens the menu with imgRight, picks a menu row, then taps the choice in the
        // list that row shows.
        launcher.press("imgRight")
        launcher.tap("Select a service")
        launcher.tap("WALLET")
        launcher.press("imgRight")
        launcher.tap("Transaction type selection")
        // CASH is reached through the row "Cash transaction".
        launcher.tap("Cash transaction")
        launcher.press("imgRight")
        launcher.tap("Currency selection")
        launcher.tap("EUR")
        // 1 and 0 give an amount of 10.
        launcher.press("btnOne", "btnZero", "button_enter")

        val selected = await(result)!!
        // One list comparison shows all four values on failure: service 2 (WALLET), CASH, 978 and
        // 10.
        assertEquals(listOf(2, "CASH", 978, 10L), listOf(selected.service?.id, selected.transaction, selected.currency, selected.amount))
    }

    @Test
    fun aMerchantTappedInTheMenuIsTheOneSold() {
        val (result, launcher) = launcher(choices)

        launcher.press("imgRight")
        launcher.tap("Merchants")
        // KIOSK is merchant 2 in choices.
        launcher.tap("KIOSK")
        launcher.press("btnOne", "button_enter")

        assertEquals(2, await(result)!!.merchant?.id)
    }

    @Test
    fun anApplicationTappedInTheDrawerBringsItsAcquirers() {
        val launcher = launcher(choices).second
        // Before LOYALTY is chosen, the drawer holds no BANK OF LOYALTY entry.
        assertEquals(null, launcher.inDrawer("BANK OF LOYALTY"))

        launcher.press("imgLeft")
        // The drawer label is passed in because shown's isShown check would skip the undrawn
        // drawer's row.
        launcher.tap("Select app", launcher.inDrawer("Select app"))
        // LOYALTY is found through shown, among the rows the drawer item opened.
        launcher.tap("LOYALTY")

        assertNotNull(launcher.inDrawer("BANK OF LOYALTY"))
    }

    @Test
    fun aLauncherShownAfterAnEarlierOneWasClosedTakesTheDisplayModeItIsShownIn() {
        // This first call's result is never awaited; its launcher is built and destroyed at once.
        call { (kit.paymentLauncherUiKit as SeafPaymentLauncherUiKit).selectSeafLauncher(amountEntryConfig, false) }
        Robolectric.buildActivity(LauncherActivity::class.java, started(LauncherActivity::class.java)).setup().destroy()

        // The mode changes after the first launcher is gone and before the second is asked for.
        kit.setDisplayMode(DisplayMode.VISUALLY_IMPAIRED)
        val launcher = launcher(amountEntryConfig).second

        // The status bar takes the visually impaired dark primary color, not the standard one.
        assertEquals(ContextCompat.getColor(launcher, R.color.visuallyImpairedPrimaryDarkColor), launcher.window.statusBarColor)
    }

    @Test
    fun cashbackAboveTheMaximumIsRefused() {
        // A cash back cap of 1000 against a sale of Amount(5000, 2, 840), with a total cap of
        // 1,000,000.
        val result = call {
            (kit.transactionUiKit as SeafTransactionUiKit).showCashBackAmountScreen(
                maxAmount = 1_000_000, cashBackMaxAmount = 1000, amount = Amount(5000, 2, 840), currencyCode = 840,
                transactionType = "PURCHASE_WITH_CASHBACK"
            )
        }
        val cashback = screen(UiActivity::class.java)

        // 2000 exceeds the 1000 cap, so enter leaves the call pending and tvMessage shows text.
        cashback.press("btnTwo", "btnZero", "btnZero", "btnZero", "button_enter")
        assertFalse(result.isCompleted)
        val message = cashback.findViewById<TextView>(cashback.resources.getIdentifier("tvMessage", "id", cashback.packageName))!!
        assertTrue(message.text.isNotEmpty())

        // Four backspaces clear the four digits; 500 is within the cap and comes back as
        // Amount(500, 2, 840).
        cashback.press("button_backspace", "button_backspace", "button_backspace", "button_backspace")
        cashback.press("btnFive", "btnZero", "btnZero", "button_enter")
        val entered = await(result)!!
        assertEquals(UiAction.OK, entered.uiAction)
        assertEquals(Amount(500, 2, 840), entered.amount)
    }

    @Test
    fun errorScreenReturnsRetry() {
        // The first PaymentLauncherErrorCode serves as the error, and btnConfirm returns OK.
        val result = call {
            (kit.paymentLauncherUiKit as SeafPaymentLauncherUiKit).showErrorScreenWithRetryCancel(
                errorCode = PaymentLauncherErrorCode.values().first()
            )
        }
        val error = screen(UiActivity::class.java)

        error.press("btnConfirm")

        assertEquals(UiAction.OK, await(result)!!.uiAction)
    }

    /**
     * Text of a TextView found by resource name; fails on !! if absent.
     */
    private fun Activity.text(name: String) =
        findViewById<TextView>(resources.getIdentifier(name, "id", packageName))!!.text.toString()

    @Test
    fun connectingScreenReturnsOnceItIsUp() {
        // The connecting screen needs no input: the call returns UI_CREATED once the screen
        // exists.
        val shown = call { (kit.hostUiKit as SeafHostUiKit).showSeafConnectingScreen("") }
        val connecting = screen(UiActivity::class.java)

        assertEquals(UiAction.UI_CREATED, await(shown)!!.uiAction)
        assertEquals("Connecting", connecting.text("tvTitle"))
    }

    @Test
    fun merchantErrorScreenShowsTheResponseTextAndReturnsOk() {
        val result = call {
            (kit.merchantFunctionUiKit as SeafMerchantFunctionUiKit).showSeafErrorScreen(TransactionErrorCode.EXPIRED_CARD)
        }
        val error = screen(UiActivity::class.java)

        // EXPIRED_CARD is shown with the title "Expired card".
        assertEquals("Expired card", error.text("tvErrorTitle"))
        error.press("btnConfirm")
        assertEquals(UiAction.OK, await(result)!!.uiAction)
    }

    @Test
    fun reportOptionReturnsTheChosenSummary() {
        val result = call {
            (kit.merchantFunctionUiKit as SeafMerchantFunctionUiKit).selectReportOption(currencyList = listOf("USD", "EUR"))
        }
        val options = screen(UiActivity::class.java)

        // Checking the summary radio button and then confirming returns SUMMARY.
        options.press("rbReportSummary", "btnReportConfirm")

        val chosen = await(result)!!
        assertEquals(UiAction.OK, chosen.uiAction)
        assertEquals(ReportType.SUMMARY, chosen.selectedReportType)
    }

    @Test
    fun approvalCodeEntryReturnsTheTypedCode() {
        // The six digits typed come back as the approval code.
        val result = call { (kit.paymentLauncherUiKit as SeafPaymentLauncherUiKit).inputApprovalCode(null, 6) }
        val entry = screen(UiActivity::class.java)

        entry.press("btnOne", "btnTwo", "btnThree", "btnFour", "btnFive", "btnSix", "button_enter")

        val entered = await(result)!!
        assertEquals(UiAction.OK, entered.uiAction)
        assertEquals("123456", entered.approvalCode)
    }

    @Test
    fun warningScreenReturnsTheConfirmation() {
        val result = call {
            (kit.merchantFunctionUiKit as SeafMerchantFunctionUiKit).showSeafWarningScreen(
                warningType = SeafWarningType.CONFIRM_ONLY, warningCode = SeafMerchantFunctionWarningCode.REMIND_MERCHANT_TO_SETTLE
            )
        }
        val warning = screen(UiActivity::class.java)

        // REMIND_MERCHANT_TO_SETTLE titles the screen "Please settle the batch", and CONFIRM_ONLY
        // leaves a confirm button to end it.
        assertEquals("Please settle the batch", warning.text("textViewWarningScreenTitle"))
        warning.press("buttonWarningScreenConfirm")
        assertEquals(UiAction.OK, await(result)!!.uiAction)
    }

    @Test
    fun transactionInfoIsConfirmed() {
        val info = TransactionInfo(transactionType = "SALE", cardNumber = "4761********0010", amount = Amount(1250, 2, 840), approveCode = "A1B2C3")
        val result = call { (kit.transactionUiKit as SeafTransactionUiKit).showSeafTransactionInfoScreen(info) }
        val screen = screen(UiActivity::class.java)

        screen.press("transaction_info_bt_confirm")

        assertEquals(UiAction.OK, await(result)!!.uiAction)
    }

    @Test
    fun ecoNetNumberEntryReturnsTheNumber() {
        val result = call { (kit.merchantFunctionUiKit as SeafMerchantFunctionUiKit).showEnterSeafEcoNetNumberScreen() }
        val entry = screen(UiActivity::class.java)

        // The number is set straight on the EditText rather than typed on a keypad, and comes back
        // unchanged.
        entry.findViewById<android.widget.EditText>(entry.resources.getIdentifier("edt_input_msisdn", "id", entry.packageName))!!
            .setText("0771234567")
        entry.press("button_screen_confirm")

        val entered = await(result)!!
        assertEquals(UiAction.OK, entered.uiAction)
        assertEquals("0771234567", entered.ecoNetNumber)
    }

    @Test
    fun batchReviewListsTheTransactionsAndGoesBack() {
        // One transaction detail gives one row in rv_view_all; back (imgLeft) returns BACK.
        val sale = TransactionDetail("1", "SALE", 7, Amount(1250, 2, 840), "261215120000", "476173******0010", "SALE", approvalCode = "A1B2C3")
        val result = call { (kit.merchantFunctionUiKit as SeafMerchantFunctionUiKit).displayBatchReviewScreen(listOf(sale)) }
        val review = screen(UiActivity::class.java)

        val list = review.findViewById<androidx.recyclerview.widget.RecyclerView>(
            review.resources.getIdentifier("rv_view_all", "id", review.packageName))!!
        assertEquals(1, list.adapter!!.itemCount)
        review.press("imgLeft")
        assertEquals(UiAction.BACK, await(result)!!.uiAction)
    }
}
