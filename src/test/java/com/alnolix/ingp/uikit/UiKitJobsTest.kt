/*
 * Runs one KitCall per UI kit job on an AndroidUiKit bound to a fresh host activity. It presses
 * the screen's buttons or list rows and compares the returned result. texts flattens a view tree
 * into its TextView strings for checks on list content.
 */
package com.alnolix.ingp.uikit

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.ingp.paymentlauncher.app.format.getCurrencyFormatList
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.impl.view.DialogActivity
import com.alnolix.ingp.uikit.impl.view.UIActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * One kit call per kit: the screen opens, the user acts on it and the kit returns what was chosen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class UiKitJobsTest {

    private val host = KitCall.host()
    private val kit = AndroidUiKit(host)

    private fun UIActivity.tap(id: Int) = findViewById<View>(id)!!.performClick()

    /**
     * Depth first: a group yields its children's texts in order, a TextView its text, and any
     * other view nothing.
     */
    private fun View.texts(): List<String> =
        if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() } else listOfNotNull((this as? TextView)?.text?.toString())

    @Test
    fun paymentLauncherPasswordIsTypedOnTheKeypadAndReturned() {
        val call = KitCall(host) {
            // Four digits fit within the six allowed; enter returns them as the password.
            kit.paymentLauncherUiKit.inputPassword(passwordMaxLength = 6, passwordType = PasswordType.MANAGER)
        }
        val screen = call.screen(UIActivity::class.java)
        listOf(R.id.btnOne, R.id.btnTwo, R.id.btnThree, R.id.btnFour).forEach { screen.tap(it) }
        screen.tap(R.id.button_enter)

        assertEquals(PasswordEntryResult(UiAction.OK, "1234"), call.result())
    }

    @Test
    fun paymentLauncherMerchantSelected() {
        val call = KitCall(host) { kit.paymentLauncherUiKit.selectMerchant(listOf("Corner shop", "Kiosk")) }
        val list = call.screen(UIActivity::class.java).findViewById<RecyclerView>(R.id.recyclerMerchant)!!
        // RecyclerView creates no rows until measured and laid out, and
        // findViewHolderForAdapterPosition returns null for rows not laid out.
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)
        // Row 1 is Kiosk, so the result carries index 1 with SELECT_ITEM.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        assertEquals(SelectMerchantResult(UiAction.SELECT_ITEM, 1), call.result())
    }

    @Test
    fun paymentLauncherGratuityDialogConfirmed() {
        val call = KitCall(host) { kit.paymentLauncherUiKit.confirmSelectGratuity() }
        val dialog = call.screen(DialogActivity::class.java)
        dialog.findViewById<Button>(R.id.btnConfirmSelectGratuityYes)!!.performClick()

        assertEquals(UiAction.OK, call.result().uiAction)
    }

    @Test
    fun transactionInfoConfirmed() {
        // The en-US currency format list lets the amount be formatted for currency 840.
        kit.setUiKitConfig(UiKitConfig(LanguageProvider(), getCurrencyFormatList(Language("en", "US"))))
        val call = KitCall(host) {
            kit.transactionUiKit.showTransactionInfoScreen(TransactionInfo(cardNumber = "4111 **** **** 1111", amount = Amount(1250, 2, 840)))
        }
        val screen = call.screen(UIActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.transaction_info_recycleView)!!
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)
        // the amount shows in its currency's format
        assertTrue(list.texts().toString(), "$ 12,50" in list.texts())
        screen.tap(R.id.transaction_info_bt_confirm)

        assertEquals(UiAction.OK, call.result().uiAction)
    }

    @Test
    fun hostErrorScreenConfirmed() {
        val call = KitCall(host) { kit.hostUiKit.showErrorScreen(errorCode = HostErrorCode.COMMUNICATION_ERROR) }
        call.screen(UIActivity::class.java).tap(R.id.btnConfirm)

        assertEquals(HostErrorResult(UiAction.OK), call.result())
    }

    @Test
    fun secureCvvTypedAndReturned() {
        val call = KitCall(host) { kit.secureUiKit.inputCvv(cvvMaxLength = 3) }
        val screen = call.screen(UIActivity::class.java)
        // 7, 0, 9 typed under the three-digit limit come back as "709".
        listOf(R.id.btnSeven, R.id.btnZero, R.id.btnNine).forEach { screen.tap(it) }
        screen.tap(R.id.button_enter)

        assertEquals(CvvEntryResult(UiAction.OK, "709"), call.result())
    }

    @Test
    fun screenTimeoutOfPartSecondsEndsTheScreen() {
        val call = KitCall(host) {
            // 2500 ms is not a whole number of seconds, and the screen must still honour it.
            kit.hostUiKit.showErrorScreen(errorCode = HostErrorCode.COMMUNICATION_ERROR, timeoutMillis = 2_500L)
        }
        call.screen(UIActivity::class.java)
        // Advancing the main looper clock 4 seconds passes the 2.5-second timeout, so the screen
        // ends with TIMEOUT and no tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))

        assertEquals(HostErrorResult(UiAction.TIMEOUT), call.result())
    }

    @Test
    fun merchantClearBatchConfirmed() {
        val call = KitCall(host) { kit.merchantFunctionUiKit.confirmClearBatch() }
        // The confirm button alone ends the call with OK.
        call.screen(UIActivity::class.java).tap(R.id.btnConfirmClearBatch)

        assertEquals(ClearBatchConfirmResult(UiAction.OK), call.result())
    }
}
