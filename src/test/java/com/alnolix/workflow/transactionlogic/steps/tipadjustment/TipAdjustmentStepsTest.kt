/*
 * Runs TipAdjustmentSteps against one sale the LocalAcquirer approved and checks the date and time
 * the confirmation screen is given. The ScriptedUi supplies the sale's invoice number when asked,
 * captures the TransactionInfo shown and cancels there, so the flow stops before any adjustment is
 * sent. The tip and card configs are built inline just so the sale can be looked up and offered
 * for adjustment.
 */
package com.alnolix.workflow.transactionlogic.steps.tipadjustment

import com.alnolix.config.CurrencyConfig
import com.alnolix.config.HostCurrencyConfig
import com.alnolix.config.TipAdjustmentStepConfig
import com.alnolix.config.TransactionValidationCardConfig
import com.alnolix.config.TransactionValidationCardConfigs
import com.alnolix.config.TransactionValidationConfig
import com.alnolix.ingp.hostpaggregator.LocalAcquirer
import com.alnolix.ingp.uikit.InputInvoiceNumberResult
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.TransactionInfo
import com.alnolix.ingp.uikit.TransactionInfoResult
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.printkit.TransactionPrintKit
import com.alnolix.printkit.config.HostPrintingConfig
import com.alnolix.seafworkflow.ScriptedUi
import com.alnolix.workflow.types.GratuityType
import com.alnolix.workflow.types.TransactionLogicInput
import com.alnolix.workflow.types.TransactionType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Locale

/** Tip adjustment of a stored sale at the local acquirer. */
@RunWith(RobolectricTestRunner::class)
class TipAdjustmentStepsTest {

    private lateinit var terminal: LocalAcquirer

    @Before
    fun setUp() {
        terminal = LocalAcquirer(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = terminal.close()

    @Test
    fun theConfirmationShowsTheDateAndTimeOfTheSale() {
        // A sale of 2000, read back from the stored records; single() requires that it is the only
        // one.
        terminal.call { performOnline(0, terminal.sale(2000)) }
        val sale = terminal.call { queryAtHostHandler(0).single() }
        val shown = mutableListOf<TransactionInfo>()
        // Cancelling at the info screen ends the flow once the value under test has been captured.
        val ui = ScriptedUi(mapOf(
            "inputInvoiceNumber" to listOf { _ -> InputInvoiceNumberResult(UiAction.OK, sale.invoiceNumber.toString()) },
            "showTransactionInfoScreen" to listOf { args -> shown += args[0] as TransactionInfo; TransactionInfoResult(UiAction.CANCEL) },
        ))
        val tipConfig = object : TipAdjustmentStepConfig {
            override val tipPercentageList = listOf(10, 15)
            override val tipAdjustMaxTime = 3
            override val tipAdjustMaxVariancePercentage = 50
            override val gratuityType = GratuityType.AMOUNT
            // Currency index 1 with numeric code 978; host 0 maps to that index in the next line.
            override val currencyConfigList = listOf(CurrencyConfig(1, 978, 100000, 1))
            override val hostCurrencyConfigList = listOf(HostCurrencyConfig(0, 1))
        }
        // The card rules are keyed by merchant 7, which matches the input's merchantId, and allow
        // adjustment.
        val cards = object : TransactionValidationConfig {
            override val listCardConfig = listOf(
                TransactionValidationCardConfigs(7, listOf(TransactionValidationCardConfig(1, 549999, 540000, 0, cardAdjustEnable = true)))
            )
        }
        val steps = TipAdjustmentSteps(
            tipConfig, ui.kit<PaymentLauncherUiKit>(), ui.kit<TransactionUiKit>(), ui.kit<TransactionPrintKit>(),
            listOf(HostPrintingConfig(0, LocalAcquirer.TID, "000000000000001")), terminal.aggregator, "1.0", "2026-12-15", cards, emptyList()
        )

        terminal.call {
            // Everything except the merchant and the transaction type is left null; the sale is
            // found through the invoice number the UI returns.
            steps.execute(TransactionLogicInput(
                merchantId = 7, totalAmount = null, aid = null, cardScheme = null, transactionType = TransactionType.TIP_ADJUSTMENT,
                entryMode = null, selectedHostIndex = null, indexOfSelectedCurrency = null, cvv = null, expiredDate = null,
                auc = null, aidExpiryDate = null, aidVersionNumber = null
            ))
        }

        // The stored date (yyMMdd) and time (HHmmss) are joined and parsed in the same way, and
        // the shown dateTime must equal the resulting instant.
        val saleDateTime = SimpleDateFormat("yyMMdd HHmmss", Locale.getDefault()).parse("${sale.transactionDate} ${sale.transactionTime}")
        assertEquals(saleDateTime, shown.single().dateTime)
    }
}
