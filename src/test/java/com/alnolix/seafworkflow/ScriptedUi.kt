/*
 * Provides a harness for running the terminal's workflows in tests, assembled the way the app
 * assembles them. ScriptedUi builds dynamic proxies for the UI kit interfaces; each proxy answers
 * screens from per-screen queues of lambdas and records every screen shown. cashier fills such a
 * script for an ordinary card sale, and any screen named in its extra pairs replaces the default
 * answer through map plus. ShippedTerminal loads the configuration and connects the secure and
 * device providers and the network globals in its init block. It then builds the host aggregator,
 * launcher, logon and transaction logic on top of them. Workflow code runs through onTerminal, and
 * close ends any open transaction and releases the terminal.
 */
package com.alnolix.seafworkflow

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import com.alnolix.ingp.uikit.RemoveCardResult
import com.alnolix.ingp.uikit.PrintConfirmationResult
import com.alnolix.ingp.uikit.LogonSuccessResult
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.AmountWithGratuityResult
import com.alnolix.seaf.uikit.type.SelectLauncherOption
import com.alnolix.seaf.uikit.type.SelectLauncherResult
import com.alnolix.workflow.transactionlogic.MotoSaleWorkflow
import com.alnolix.ingp.hostp.termapp.pdu.ExtendedData
import android.app.Application
import android.content.Context
import android.os.Looper
import com.alnolix.ingp.comms.CommsGlobals
import com.alnolix.ingp.comms.CommsNet
import com.alnolix.ingp.comms.CommsResponse
import com.alnolix.ingp.comms.connection.LinkConnection
import com.alnolix.ingp.comms.network.NetworkConnector
import com.alnolix.ingp.comms.network.NetworkManager
import com.alnolix.device.BeeperAction
import com.alnolix.ingp.paymentlauncher.app.device.DeviceProvider
import com.alnolix.ingp.hostp.termapp.PaymentHostIso8583
import com.alnolix.ingp.hostpaggregator.HostAggregatorImpl
import com.alnolix.ingp.p2pe.SdeConfig
import com.alnolix.ingp.paymentlauncher.app.counters.IdAllocatorService
import com.alnolix.ingp.paymentlauncher.app.counters.TransactionCounterImp
import com.alnolix.ingp.paymentlauncher.app.reader.IccReaderImpl
import com.alnolix.ingp.uikit.HostUiKit
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.SecureUiKit
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.seaf.uikit.SeafHostUiKit
import com.alnolix.seaf.uikit.SeafPaymentLauncherUiKit
import com.alnolix.seafworkflow.paymentlauncher.PaymentLauncherWorkFlow
import com.alnolix.seafworkflow.transactionlogic.TransactionLogicWorkFlow
import com.alnolix.seafworkflow.paymentlauncher.steps.amountentry.AmountEntrySteps
import com.alnolix.seafworkflow.paymentlauncher.steps.cardcapture.CardCaptureSteps
import com.alnolix.seafworkflow.paymentlauncher.steps.carddetection.CardDetectionSteps
import com.alnolix.seafworkflow.paymentlauncher.steps.complete.CompleteSteps
import com.alnolix.seafworkflow.paymentlauncher.steps.expiredatevalidation.ExpireDateValidationStep
import com.alnolix.seafworkflow.paymentlauncher.steps.passwordentry.PasswordEntrySteps
import com.alnolix.seafworkflow.paymentlauncher.steps.preauthtransactionvalidation.PreAuthTransactionValidationSteps
import com.alnolix.seafworkflow.transactionlogic.steps.starttransaction.StartTransactionSteps
import com.alnolix.workflow.paymentlauncher.LauncherSetting
import com.alnolix.workflow.paymentlauncher.steps.EndFlowSteps
import com.alnolix.workflow.paymentlauncher.steps.gratuity.GratuitySteps
import com.alnolix.workflow.paymentlauncher.steps.paymentsetting.PaymentSettingSteps
import com.alnolix.workflow.paymentlauncher.steps.selectapplication.SelectApplicationSteps
import com.alnolix.workflow.remote.RemoteMerchantSelect
import com.brirara.apiservice.sim.SimulatedTerminal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import com.alnolix.ingp.paymentlauncher.app.AppHost
import com.alnolix.ingp.paymentlauncher.app.config.ConfigHolderImpl
import com.alnolix.ingp.seafconfdb.ConfigTarget
import com.alnolix.ingp.secure.client.lib.RemoteSdeProvider
import com.alnolix.ingp.secure.client.lib.emv.SdeEmvConfigHolder
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.util.concurrent.CompletableFuture
import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.ingp.receipt.builder.ReceiptBuilder
import com.alnolix.seaf.uikit.SeafTransactionUiKit
import com.alnolix.seafprintkit.SeafPrintKitImpl
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.emv.CardholderVerificationEMVSteps
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.emv.substep.ConsumerDeviceCVMStep
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.emv.substep.QuickPassCreditAdditionalCVMStep
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.emv.substep.SelectCardConfigEmvStep
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.magnetic.CardholderVerificationMagneticSteps
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.magnetic.substep.SelectCardConfigMagneticStep
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.substep.OfflinePinCVMStep
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.substep.RequestEnterPinOnlineStep
import com.alnolix.seafworkflow.transactionlogic.steps.completion.CompletionStep
import com.alnolix.seafworkflow.transactionlogic.steps.completion.VoidCompletionStep
import com.alnolix.seafworkflow.transactionlogic.steps.hostpreparation.HostTransactionPreparationStep
import com.alnolix.seafworkflow.transactionlogic.steps.iccdatapreparation.SeafIccDataPreparationSteps
import com.alnolix.seafworkflow.transactionlogic.steps.offline.OfflineProcessingStep
import com.alnolix.seafworkflow.transactionlogic.steps.online.OnlineProcessingSteps
import com.alnolix.seafworkflow.transactionlogic.steps.online.OnlineProcessingSubStep
import com.alnolix.seafworkflow.transactionlogic.steps.purchasewithcashback.PurchaseWithCashBackStep
import com.alnolix.seafworkflow.transactionlogic.steps.tipadjustment.TipAdjustmentSteps
import com.alnolix.seafworkflow.transactionlogic.steps.transactionvalidation.TransactionValidationStep
import com.alnolix.seafworkflow.transactionlogic.steps.viewbalance.ViewBalanceStep
import com.alnolix.seafworkflow.transactionlogic.steps.void_.OriginalTransactionValidationStep
import com.alnolix.seafworkflow.transactionlogic.steps.void_.VoidProcessingStep
import com.alnolix.workflow.paymentlauncher.steps.getlisttransaction.GetListTransactionStep
import com.alnolix.workflow.transactionlogic.steps.RestartTransactionStep
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep.UpdateEntryModeProfileStep
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep.CheckPinPadAvailableStep
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep.OnlinePinCVMStep
import com.alnolix.workflow.transactionlogic.steps.logon.LogonStep
import com.alnolix.workflow.transactionlogic.steps.online.substep.HandleOnlineProcessingErrorStep
import com.alnolix.workflow.transactionlogic.steps.riskmanagement.RiskManagementSteps
import com.alnolix.workflow.transactionlogic.steps.riskmanagement.substep.EmvRiskManagementStep
import com.alnolix.workflow.transactionlogic.steps.riskmanagement.substep.NonEmvRiskManagementStep

/**
 * The cashier chooses [type] on the launcher of the shipped terminal and types [minorUnits] cents, gives no tip and
 * lets the reader take the card; the merchant copy prints, the customer copy is declined, the cardholder takes the
 * card when asked; [more] answers other screens.
 */
fun cashier(type: String, minorUnits: Long, vararg more: Pair<String, List<(Array<Any?>) -> Any?>>) = ScriptedUi(
    mapOf<String, List<(Array<Any?>) -> Any?>>(
        "selectSeafLauncher" to listOf { _ ->
            SelectLauncherResult(
                merchant = com.alnolix.ingp.uikit.Merchant(1, "DEMO MERCHANT", true),
                service = com.alnolix.ingp.uikit.Service(0, "Proximity Payment Services", true),
                transaction = type, currency = 840, amount = minorUnits,
                uiAction = com.alnolix.seaf.uikit.type.UiAction.OK,
                selectedLauncherOption = SelectLauncherOption.TRANSACTION,
            )
        },
        "reSelectMerchant" to listOf { _ -> Unit },
        "inputCustomGratuity" to listOf { _ -> AmountWithGratuityResult(UiAction.OK) },
        "selectAndInputCustomGratuityPercentage" to listOf { _ -> AmountWithGratuityResult(UiAction.OK) },
        "showCardCaptureScreen" to listOf { _ -> COROUTINE_SUSPENDED },
        "showPaymentLauncherProgressScreen" to listOf { _ -> Unit },
        "showLogonSuccess" to listOf { _ -> LogonSuccessResult(UiAction.TIMEOUT) },
        "confirmPrintingReceiptForCustomer" to listOf { _ -> PrintConfirmationResult(UiAction.CANCEL) },
        "notifyRemoveCard" to listOf { _ -> SimulatedTerminal.presentCard(null); RemoveCardResult(UiAction.OK) },
    ) + more
)

/**
 * The person at the terminal, for tests: each UI kit screen answers from a script (screen name ->
 * answers, used in order, the last one repeating), and every screen shown is recorded in [shown].
 */
class ScriptedUi(script: Map<String, List<(Array<Any?>) -> Any?>>) {
    // Each screen gets its own queue built from the script. Every kit made by this object shares
    // these queues, so an answer taken by one kit is gone for the others. For example, answers [a,
    // b] give a, then b, then b on every later call. An empty list throws NoSuchElementException
    // at first().
    private val script = script.mapValues { ArrayDeque(it.value) }
    // The names of scripted or unexpected screens, in call order, across all kits from this
    // ScriptedUi. Methods answered with the proxy itself are not recorded.
    val shown = mutableListOf<String>()

    // Shortcut for a kit that stands for a single interface.
    inline fun <reified T> kit(): T = kit(T::class.java)

    /** One object showing the screens of [type] and of the [more] kits it also stands for. */
    fun <T> kit(type: Class<T>, vararg more: Class<*>): T = type.cast(
        Proxy.newProxyInstance(type.classLoader, arrayOf(type, *more)) { proxy, method, args ->
            when (method.name) {
                "toString" -> "ScriptedUi(${type.simpleName})"
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args?.get(0)
                // a kit asked for one of the kits it stands for answers with itself
                else -> if (method.name !in script && method.returnType.isInstance(proxy)) proxy else {
                    // The screen is recorded before its answer is looked up, so an unexpected
                    // screen still appears in shown before the error.
                    shown += method.name
                    // A screen missing from the script throws IllegalStateException into the
                    // workflow code that asked for it.
                    val answers = script[method.name] ?: error("unexpected screen ${method.name}")
                    // The last answer is never removed, so it repeats for every later call.
                    val answer = if (answers.size > 1) answers.removeFirst() else answers.first()
                    // Each answer receives the call's arguments, or an empty array for a method
                    // without arguments, and its value becomes the method's result. For a suspend
                    // method the continuation is among those arguments. An answer of
                    // COROUTINE_SUSPENDED, as cashier gives for the card capture screen, leaves
                    // that call suspended because nothing here resumes it.
                    answer(args ?: emptyArray())
                }
            }
        }
    )
}

/**
 * The terminal as the app start leaves it for the workflows: the shipped config copied and loaded
 * (ConfigHolderImpl), the payment device and secure payment app stand-ins bound (DeviceProvider,
 * RemoteSdeProvider), the network up and the local acquirer host on the config's port.
 * [onTerminal] runs workflow code off the main thread while the main looper runs what it posts.
 */
class ShippedTerminal(val app: Application) : AutoCloseable {
    /**
     * Both providers are created here but connected only in the init block below.
     */
    val sde = RemoteSdeProvider(app)
    val device = DeviceProvider(app)
    /**
     * Assigned in init from inside onTerminal, so the holder is built while the main looper keeps
     * running.
     */
    val config: ConfigHolderImpl

    init {
        // AppHost.prepare comes before any config or provider is used, and close undoes it with
        // AppHost.cleanUp.
        AppHost.prepare(app)
        config = onTerminal { ConfigHolderImpl(app) }
        onTerminal {
            // The common config is loaded before the merchant config, and both are loaded before
            // the providers connect.
            config.update(ConfigTarget.SEAF_COMMON_CONFIG)
            config.update(ConfigTarget.SEAF_MERCHANT_CONFIG)
            sde.connect()
            // The device connects before the network setup below, which reads the APN manager from
            // the device service.
            device.connect()
        }
        // MainActivity's initCommsProvider, with the network up: each link connects directly
        CommsGlobals.networkManager = DirectNetwork
        // CommsGlobals is global state shared by every workflow this terminal builds.
        CommsGlobals.apnManager = device.deviceService.getApnManager()
    }

    /**
     * A network manager with no connectors. getNetworkConnector always answers null, and both
     * connect calls open the link with connection.connect and return its response.
     */
    private object DirectNetwork : NetworkManager {
        override suspend fun initNetworkConnectors(context: Context, listCommsNet: List<CommsNet>, networkTimeoutPeriod: Long?) {}
        override suspend fun getNetworkConnector(networkType: CommsNet?): NetworkConnector? = null
        override suspend fun connectWithNetworkType(connection: LinkConnection, networkType: CommsNet): CommsResponse? = connection.connect()
        override suspend fun connectWithConnection(connection: LinkConnection): CommsResponse? = connection.connect()
    }

    /** What MainActivity's WorkflowRemoteSdeProvider does: a new SDE transaction with the config's EMV parameters. */
    val workflowSde = object : com.alnolix.workflow.remote.RemoteSdeProvider {
        // Declared after init, so by Kotlin's top-to-bottom property initialisation config is
        // already assigned when this object is built. Each open starts a new SDE transaction with
        // a fresh EMV config holder loaded from config.emvConfig.
        override fun openProvider() = sde.startTransaction(
            SdeEmvConfigHolder().apply { load(config.emvConfig.cloneEmvConfig()) },
            SdeConfig((1..9).map { "$it" })
        )
        // Ends the SDE transaction that openProvider started.
        override fun closeProvider() = sde.endTransaction()
    }

    /**
     * One ICC reader over the SDE provider, shared by the launcher and the transaction logic built
     * from this terminal.
     */
    val iccReader = IccReaderImpl(sde)

    /** MainActivity's createHostAggregator: one ISO 8583 host a configured host, keys in the secure payment app. */
    fun hostAggregator(ui: ScriptedUi) = HostAggregatorImpl(config.hostConfigIso8583List.map {
        // Each call builds a new aggregator with one ISO 8583 host per configured host. Every host
        // gets its own HostUiKit proxy that also stands for SeafHostUiKit. The launcher below
        // builds its own aggregator this way, separate from the one passed to transactionLogic.
        PaymentHostIso8583(app, IdAllocatorService.getInstance(app), ui.kit(HostUiKit::class.java, SeafHostUiKit::class.java), it, sde.secureElement)
    })

    /** The payment launcher as WorkflowCreator builds it, its screens answered by [ui]. */
    fun launcher(ui: ScriptedUi): PaymentLauncherWorkFlow {
        // One proxy stands for both launcher interfaces, so the cast to SeafPaymentLauncherUiKit
        // for amount entry succeeds.
        val launcherUi = ui.kit(PaymentLauncherUiKit::class.java, SeafPaymentLauncherUiKit::class.java)
        val emv = sde.emvSteps
        // Beeper calls go through the same script as the screens and are recorded in shown.
        val beeper = ui.kit<BeeperAction>()
        // The launcher's steps, its end flow and the provider share one SDE EMV steps object, one
        // ICC reader and workflowSde.
        return PaymentLauncherWorkFlow(
            startTransactionSteps = StartTransactionSteps(
                emv, ui.kit<TransactionUiKit>(), launcherUi, config.startTransactionConfig, beeper, iccReader
            ),
            transactionCounter = TransactionCounterImp(IdAllocatorService.getInstance(app)),
            amountEntrySteps = AmountEntrySteps(launcherUi as SeafPaymentLauncherUiKit, config.amountEntryStepConfig),
            preAuthTransactionValidationSteps = PreAuthTransactionValidationSteps(hostAggregator(ui), launcherUi),
            gratuitySteps = GratuitySteps(config.gratuityConfig, launcherUi),
            cardDetectionSteps = CardDetectionSteps(
                CoroutineScope(Dispatchers.Default), launcherUi, ui.kit<SecureUiKit>(), sde.cardDetection,
                iccReader, config.cardDetectionConfig
            ),
            expireDateValidationStep = ExpireDateValidationStep(launcherUi, config.cardDetectionConfig),
            cardCaptureSteps = CardCaptureSteps(emv, config.cardCaptureStepConfig, launcherUi),
            passwordEntrySteps = PasswordEntrySteps(launcherUi, config.passwordEntryStepConfig),
            paymentSettingSteps = PaymentSettingSteps(launcherUi, ui.kit<LauncherSetting>()),
            completeSteps = CompleteSteps(),
            endFlowSteps = EndFlowSteps(workflowSde, emv, launcherUi, iccReader, beeper),
            remoteSdeProvider = workflowSde,
            remoteMerchantSelect = ui.kit<RemoteMerchantSelect>(),
            selectApplicationSteps = SelectApplicationSteps(config.selectApplicationConfig),
        )
    }

    /** What the app start and a logon do: the terminal master key loaded, the PIN key fetched from the host. */
    fun logOn(aggregator: HostAggregator, ui: ScriptedUi) {
        // The key material and its slots come from the terminal security config.
        val security = config.terminalSecurityConfig
        // The TMK hex string is turned into bytes two characters at a time. For example, "0A1B"
        // gives bytes 10 and 27, and "FF" gives -1 after toByte.
        val tmk = security.tmk.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        // The key is loaded at tmkLocation under the key encryption key of firstKeyLocation,
        // before the logon step runs.
        sde.secureElement.getKeyEncryptionKey(security.firstKeyLocation).loadKeyEncryptionKey(security.tmkLocation, tmk)
        // The logon step runs through onTerminal with the main looper kept running, and its
        // argument is 0.
        onTerminal { LogonStep(ui.kit<TransactionUiKit>(), aggregator).execute(0) }
    }

    /** The transaction logic as MainActivity.createTransactionLogicWorkflow builds it. */
    fun transactionLogic(
        aggregator: HostAggregator, ui: ScriptedUi, motoSale: ((ExtendedData?) -> MotoSaleWorkflow)? = null
    ): TransactionLogicWorkFlow {
        // Every kit below is a separate proxy over the same ScriptedUi, so they share one script
        // and one shown list.
        val emv = sde.emvSteps
        val secureElement = sde.secureElement
        // Also stands for SeafTransactionUiKit, which the completion step's cast below relies on.
        val uiKit = ui.kit(TransactionUiKit::class.java, SeafTransactionUiKit::class.java)
        val launcherUi = ui.kit(PaymentLauncherUiKit::class.java, SeafPaymentLauncherUiKit::class.java)
        val secureUi = ui.kit<SecureUiKit>()
        val beeper = ui.kit<BeeperAction>()
        // One Default-dispatcher scope shared by both ConsumerDeviceCVMStep instances below.
        val scope = CoroutineScope(Dispatchers.Default)
        // The transaction print kit comes from the full kit, built on the device service and the
        // config's printing configuration. The !! throws NullPointerException if the full kit has
        // no transaction kit.
        val printKit = SeafPrintKitImpl(
            ReceiptBuilder(app), uiKit, config.printingConfiguration, device.deviceService
        ).transactionPrintKit!!
        // The same host printing list goes to the completion, tip adjustment, void completion and
        // balance steps.
        val hosts = config.printingConfiguration.listHostConfig
        // One logon step shared by the magnetic and EMV cardholder verification steps.
        val logonStep = LogonStep(uiKit, aggregator)
        val emvCvm = config.cardHolderVerificationConfig.cardHolderVerificationEMVConfig
        val magneticCvm = config.cardHolderVerificationConfig.cardHolderVerificationMagneticConfig
        // motoSale defaults to null, so the workflow gets no MOTO sale factory unless a test
        // passes one.
        return TransactionLogicWorkFlow(
            TransactionValidationStep(uiKit, config.transactionValidationConfig),
            cardholderVerificationMagneticSteps = CardholderVerificationMagneticSteps(
                CheckPinPadAvailableStep(secureElement), secureUi, logonStep, uiKit, secureElement, magneticCvm,
                SelectCardConfigMagneticStep(magneticCvm), RequestEnterPinOnlineStep(secureUi, uiKit, secureElement)
            ),
            cardholderVerificationEMVSteps = CardholderVerificationEMVSteps(
                CheckPinPadAvailableStep(secureElement), uiKit, secureUi, logonStep, emv, secureElement, emvCvm, beeper,
                RequestEnterPinOnlineStep(secureUi, uiKit, secureElement), OnlinePinCVMStep(emv),
                OfflinePinCVMStep(secureUi, uiKit, secureElement, emv), SelectCardConfigEmvStep(emvCvm),
                UpdateEntryModeProfileStep(emv), QuickPassCreditAdditionalCVMStep(emvCvm, emv),
                ConsumerDeviceCVMStep(emv, uiKit, beeper, scope)
            ),
            offlineTransactionStep = OfflineProcessingStep(aggregator, uiKit, iccReader, beeper),
            onlineProcessingSteps = OnlineProcessingSteps(
                OnlineProcessingSubStep(uiKit, aggregator), handleOnlineProcessingErrorStep = HandleOnlineProcessingErrorStep(uiKit), uiKit
            ),
            riskManagementSteps = RiskManagementSteps(
                emvRiskManagementStep = EmvRiskManagementStep(emv, uiKit), magneticRiskManagementStep = NonEmvRiskManagementStep()
            ),
            seafIccDataPreparationSteps = SeafIccDataPreparationSteps(emv),
            hostTransactionPreparationStep = HostTransactionPreparationStep(config.hostTransactionPreparationConfig, launcherUi, secureElement),
            completionStep = CompletionStep(
                emv, aggregator, uiKit as SeafTransactionUiKit, printKit, hostPrintingConfig = hosts, "0.0.25-1", "13/03/2023", iccReader, beeper
            ),
            restartTransactionStep = RestartTransactionStep(),
            tipAdjustmentSteps = TipAdjustmentSteps(
                config.tipAdjustmentStepConfig, launcherUi, uiKit, printKit, hostPrintingConfig = hosts, aggregator,
                appVersion = "0.0.25-1", releaseDate = "13/03/2023", transactionValidationConfig = config.transactionValidationConfig,
                listPANMaskingDisplayConfig = config.panMaskingDisplayConfig.listPANMaskingDisplayConfig
            ),
            originalTransactionValidationStep = OriginalTransactionValidationStep(
                aggregator, uiKit, config.originalTransactionValidationConfig, config.panMaskingDisplayConfig
            ),
            voidProcessingStep = VoidProcessingStep(uiKit, aggregator),
            voidCompletionStep = VoidCompletionStep(
                emv, aggregator, uiKit, printKit, hostPrintingConfigs = hosts, appVersion = "0.0.25-1", releaseDate = "13/03/2023"
            ),
            endFlowSteps = com.alnolix.workflow.transactionlogic.steps.EndFlowSteps(workflowSde, emv, uiKit, iccReader, beeper),
            viewBalanceStep = ViewBalanceStep(
                emv, aggregator, uiKit, printKit, hostPrintingConfigList = hosts, appVersion = "0.0.25-1",
                releaseDate = "13/03/2023", iccReader, beeper
            ),
            getListTransactionStep = GetListTransactionStep(aggregator),
            consumerDeviceCVMStep = ConsumerDeviceCVMStep(emv, uiKit, beeper, scope),
            transactionCounter = TransactionCounterImp(IdAllocatorService.getInstance(app)),
            remoteSdeProvider = workflowSde,
            purchaseWithCashBackStep = PurchaseWithCashBackStep(config.purchaseWithCashBackConfig, uiKit, emv),
            motoSaleWorkflow = motoSale,
        )
    }

    /**
     * Runs block with runBlocking on the common pool through CompletableFuture, idling the main
     * looper every 5 ms until the block finishes. There is no time limit, so a block that never
     * ends hangs the test. get rethrows a failure of the block wrapped in ExecutionException.
     */
    fun <T> onTerminal(block: suspend () -> T): T {
        val future = CompletableFuture.supplyAsync { runBlocking { block() } }
        while (!future.isDone) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return future.get()
    }

    override fun close() {
        // a transaction left open (a launcher run without the transaction logic) ends as the end flow ends it
        onTerminal { sde.emvSteps.stopTransaction() }
        // Card and PIN are cleared in SimulatedTerminal, which the next test shares.
        SimulatedTerminal.presentCard(null)
        SimulatedTerminal.enterPin(null)
        sde.disconnect()
        // Undoes AppHost.prepare from init, as the last step after the providers are released.
        AppHost.cleanUp()
    }
}
