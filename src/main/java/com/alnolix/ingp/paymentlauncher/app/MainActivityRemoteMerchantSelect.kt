/*
 * Rewires the payment terminal for a newly chosen merchant when the selection arrives remotely.
 * reSelectMerchant switches the merchant profile in the activity's config holder and fetches the
 * remote provider, config holder, beeper and launcher setting, failing fast if any is null. Only
 * when the secure payment service is connected does it reconnect the device, start a transaction,
 * and build fresh step objects from the new configuration. It then assigns those steps to the
 * payment launcher workflow and replaces the merchant launcher, transaction logic and merchant
 * function workflows. All state it reads and writes lives on the MainActivity it wraps; the class
 * keeps none of its own.
 */
package com.alnolix.ingp.paymentlauncher.app

import com.alnolix.ingp.paymentlauncher.app.counters.IdAllocatorService
import com.alnolix.ingp.paymentlauncher.app.counters.TransactionCounterImp
import com.alnolix.ingp.paymentlauncher.app.reader.IccReaderImpl
import com.alnolix.ingp.paymentlauncher.app.util.initCommsProvider
import com.alnolix.ingp.paymentlauncher.app.util.LogUtils
import com.alnolix.ingp.receipt.builder.ReceiptBuilder
import com.alnolix.seaf.uikit.SeafPaymentLauncherUiKit
import com.alnolix.seafprintkit.SeafPrintKitImpl
import com.alnolix.seafworkflow.paymentlauncher.steps.complete.CompleteSteps
import com.alnolix.seafworkflow.transactionlogic.steps.starttransaction.StartTransactionSteps
import com.alnolix.workflow.remote.RemoteMerchantSelect

/**
 * Adapter that lets the remote workflow layer trigger merchant re-selection on the activity; every
 * dependency is read from the activity at call time, not cached.
 */
internal class MainActivityRemoteMerchantSelect(private val activity: MainActivity) :
    RemoteMerchantSelect {
    /**
     * Throws IllegalArgumentException from the requireNotNull checks before anything is rebuilt;
     * if the service is not connected, only the merchant profile switch takes effect.
     */
    override suspend fun reSelectMerchant(merchantId: Int) {
        // Selection happens before the configuration objects are read below, so
        // startTransactionConfig, printingConfiguration and the other configs reflect the new
        // merchant; if configHolder is null the safe call skips selection and the later check
        // throws.
        LogUtils.d("Re-Selected merchant id = $merchantId")
        //------------------------------------------------------------------------------------------
        // Select merchant profile
        //------------------------------------------------------------------------------------------
        activity.configHolder?.selectMerchant(merchantId)

        //------------------------------------------------------------------------------------------
        // Get Remote SE provider
        //------------------------------------------------------------------------------------------
        val remoteSdeProvider = requireNotNull(activity.remoteSdeProvider) {
            "RemoteSedProvider must not be null"
        }

        //------------------------------------------------------------------------------------------
        // Get configuration holder
        //------------------------------------------------------------------------------------------
        val configHolder = requireNotNull(activity.configHolder) {
            "ConfigHolder must not be null"
        }

        //------------------------------------------------------------------------------------------
        // Get beeper
        //------------------------------------------------------------------------------------------
        val beeper = requireNotNull(activity.deviceProvider.getBeeper()) {
            "Beeper must not be null"
        }

        // Get launcher setting
        val launcherSetting = requireNotNull(activity.launcherSetting) {
            "Launcher Setting must not be null"
        }

        // When this is false, the existing workflows and steps are left as they were.
        if (activity.isConnectedToSecurePaymentService()) {
            // The device is connected and the transaction started before any steps that use
            // remoteSdeProvider are built.
            activity.deviceProvider.connect()

            activity.sdeStartTransaction()

            val applicationContext = activity.applicationContext
            initCommsProvider(applicationContext, activity.deviceProvider)

            // This single reader is shared by card detection, end-flow steps and the transaction
            // logic workflow.
            val iccReader = IccReaderImpl(remoteSdeProvider)

            // Holds no dependencies, so it is created directly rather than through
            // WorkflowCreator.
            val completeSteps = CompleteSteps()

            // Bound to the activity's workflow remote provider and default scope; most step groups
            // below come from this one instance.
            val workflowCreator = WorkflowCreator(
                activity,
                activity.workflowRemoteSdeProvider,
                activity.defaultScope
            )

            // Each assignment uses a safe call, so if paymentLauncherWorkFlow is null the steps
            // are still constructed but nothing is stored; this step group gets its own
            // IccReaderImpl rather than the shared iccReader.
            activity.paymentLauncherWorkFlow?.startTransactionSteps =
                StartTransactionSteps(
                    remoteSdeProvider.emvSteps,
                    activity.androidSeafUiKit.transactionUiKit,
                    activity.androidSeafUiKit.paymentLauncherUiKit,
                    configHolder.startTransactionConfig,
                    beeper,
                    IccReaderImpl(remoteSdeProvider)
                )

            // A new counter is created on each re-selection, backed by the IdAllocatorService
            // instance obtained for this activity.
            activity.paymentLauncherWorkFlow?.transactionCounter =
                TransactionCounterImp(IdAllocatorService.getInstance(activity))

            activity.paymentLauncherWorkFlow?.gratuitySteps =
                workflowCreator.createGratuitySteps(
                    configHolder,
                    activity.androidSeafUiKit.paymentLauncherUiKit
                )

            // Receives the same coroutine scope the creator was built with, plus the shared
            // iccReader and the provider's card detection.
            activity.paymentLauncherWorkFlow?.cardDetectionSteps =
                workflowCreator.createCardDetectionSteps(
                    coroutineScope = activity.defaultScope,
                    paymentLauncherUiKit = activity.androidSeafUiKit.paymentLauncherUiKit,
                    secureUiKit = activity.androidSeafUiKit.secureUiKit,
                    cardDetection = remoteSdeProvider.cardDetection,
                    iccReader = iccReader,
                    configHolder = configHolder
                )

            activity.paymentLauncherWorkFlow?.cardCaptureSteps =
                workflowCreator.createCardCaptureSteps(
                    emvSteps = remoteSdeProvider.emvSteps,
                    paymentLauncherUiKit = activity.androidSeafUiKit.paymentLauncherUiKit,
                    configHolder = configHolder
                )
            activity.paymentLauncherWorkFlow?.completeSteps = completeSteps

            // The beeper passed here is the same non-null instance used by the start transaction
            // steps.
            activity.paymentLauncherWorkFlow?.endFlowSteps =
                workflowCreator.createPaymentLauncherEndFlowSteps(
                    emvSteps = remoteSdeProvider.emvSteps,
                    androidSeafUiKit = activity.androidSeafUiKit,
                    iccReader = iccReader,
                    beeperAction = beeper
                )

            activity.paymentLauncherWorkFlow?.passwordEntrySteps =
                workflowCreator.createPasswordEntrySteps(
                    activity.androidSeafUiKit.paymentLauncherUiKit,
                    configHolder
                )

            // Payment setting steps
            activity.paymentLauncherWorkFlow?.paymentSettingSteps =
                workflowCreator.createPaymentSettingSteps(activity.androidSeafUiKit, launcherSetting)

            activity.paymentLauncherWorkFlow?.selectApplicationSteps =
                workflowCreator.createSelectApplicationSteps(configHolder.selectApplicationConfig)

            // The host aggregator is built from the newly selected configuration and the
            // provider's secure element; the cast throws ClassCastException if the UI kit is not a
            // SeafPaymentLauncherUiKit.
            activity.paymentLauncherWorkFlow?.preAuthTransactionValidationSteps =
                workflowCreator.createPreAuthTransactionValidationSteps(
                    activity.createHostAggregator(
                        configHolder,
                        remoteSdeProvider.secureElement
                    ),
                    activity.androidSeafUiKit.paymentLauncherUiKit as SeafPaymentLauncherUiKit
                )

            //------------------------------------------------------------------------------------------
            // Create Transaction print kit and Merchant print kit
            //------------------------------------------------------------------------------------------
            val receiptBuilder = ReceiptBuilder(activity.application)

            // Receipts are formatted with the new merchant's printing configuration and printed
            // through the device service.
            val printKit = SeafPrintKitImpl(
                receiptBuilder,
                activity.androidSeafUiKit.transactionUiKit,
                configHolder.printingConfiguration,
                activity.deviceProvider.deviceService,
            )

            // Both kits must exist: the transaction kit feeds the transaction logic and merchant
            // function workflows, and the merchant kit only the merchant function workflow.
            val transactionPrintKit = requireNotNull(printKit.transactionPrintKit) {
                "Transaction print kit must not be null"
            }
            // A null merchant kit aborts here, after the payment launcher steps have already been
            // replaced but before any of the three workflows below.
            val merchantPrintKit = requireNotNull(printKit.merchantPrintKit) {
                "Merchant print kit must not be null"
            }

            // The three workflows below overwrite the activity's previous instances in this order.
            val paymentLauncherUiKit = activity.androidSeafUiKit.paymentLauncherUiKit

            //------------------------------------------------------------------------------------------
            // Create Merchant launcher workflow
            //------------------------------------------------------------------------------------------
            activity.merchantLauncherWorkflow = activity.createMerchantLauncherWorkflow(
                configHolder,
                workflowCreator,
                paymentLauncherUiKit
            )

            //----------------------------------------------------------------------------------
            // Create Transaction logic workflow
            //----------------------------------------------------------------------------------
            activity.transactionLogicWorkFlow = activity.createTransactionLogicWorkflow(
                remoteSdeProvider.emvSteps,
                configHolder,
                remoteSdeProvider.secureElement,
                transactionPrintKit,
                beeper,
                iccReader
            )

            //------------------------------------------------------------------------------------------
            // Create Merchant function workflow
            //------------------------------------------------------------------------------------------
            activity.merchantFunctionWorkflow = activity.createMerchantFunctionWorkflow(
                configHolder,
                remoteSdeProvider.secureElement,
                merchantPrintKit,
                transactionPrintKit
            )
        }
    }
}
