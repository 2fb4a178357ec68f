/*
 * Runs a bound Android service through which one signed outside package drives payment
 * transactions, while code holding a LocalBinder attaches the handler that carries them out. On
 * creation a background coroutine loads two config targets and builds ecrServiceHandler.
 * startCheckedTransaction, the getAvailable calls and setEcrTransactionHandler wait on
 * configLoaded before using that handler. A remote start bumps recoverId, marks the status
 * STARTING and launches a job that may open MainActivity and park until onPaymentConnected resumes
 * it, then starts or aborts according to the status at that moment. Results come back through
 * transactionDone, which keeps one per recoverId for recoverTransaction and forwards it to the
 * wrapper handler; unbinding and removeTransactionHandler move the status so later steps abort,
 * reset or stop the service.
 */
package com.alnolix.ecrpayment

import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Binder
import android.os.Build
import android.os.IBinder
import java.security.MessageDigest

import com.alnolix.ecrpayment.data.Currency
import com.alnolix.ecrpayment.data.EcrTransactionLogicOutput
import com.alnolix.ecrpayment.data.EcrTransactionRequest
import com.alnolix.ecrpayment.data.EcrTransactionResult
import com.alnolix.ecrpayment.data.TransactionStatus
import com.alnolix.ingp.paymentlauncher.app.MainActivity
import com.alnolix.ingp.paymentlauncher.app.config.GlobalApiConfigHolder
import com.alnolix.ingp.paymentlauncher.app.config.GlobalApiConfigHolderImpl
import com.alnolix.ingp.paymentlauncher.app.ecr.EcrServiceHandlerImpl
import com.alnolix.ingp.paymentlauncher.app.ecr.StartTransactionStatus
import com.alnolix.ingp.paymentlauncher.app.ecr.converter.EcrConverter
import com.alnolix.ingp.paymentlauncher.app.util.LogUtils
import com.alnolix.ingp.seafconfdb.ConfigTarget
import com.alnolix.ingp.seafconfdb.ManagedConfigProvider

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class PaymentService : Service() {

    /**
     * A SupervisorJob keeps one failed child, such as the config load, from cancelling the scope,
     * so later transaction jobs can still launch.
     */
    private val defaultJob = SupervisorJob()
    private val defaultScope = CoroutineScope(Dispatchers.Default + defaultJob)
    /**
     * Passed to each launch, so an uncaught exception in a job is only logged.
     */
    private val exceptionHandler =
        CoroutineExceptionHandler { _, exception ->
            LogUtils.e("#exceptionHandler: ${exception.message}")
        }

    /**
     * Counter of started transactions: startCheckedTransaction pre-increments it, so the first
     * start returns 1. transactionDone reads it again and files a result under the counter's value
     * when the transaction ends.
     */
    private var recoverId = 0L
    /**
     * Only the latest result is kept: storing one for id 2 drops the one for id 1, after which
     * recovering id 1 gives null.
     */
    private var recoverTransaction: Pair<Long, EcrTransactionResult>? = null
    /** Set through setEcrWrapperHandler once the caller has passed checkSign. */
    internal var ecrWrapperHandler: IEcrWrapperHandler? = null
    /**
     * Goes from UNKNOWN to STARTING on start and from STARTING to STARTED once connected; abort
     * and unbind set ABORT or REMOTE_UNBIND. The launched job reads it after startPaymentLauncher
     * returns to choose between start and abort.
     */
    private var startTransactionStatus = StartTransactionStatus.UNKNOWN
    /**
     * Never set back to null, so after the first start removeTransactionHandler reports on every
     * call; the recoverId check in transactionDone stops a second report for the same id.
     */
    private var startTransactionJob: Job? = null
    /**
     * Holds the suspended start job while MainActivity loads; onPaymentConnected resumes and
     * clears it.
     */
    private var continuationActivityLoader: Continuation<Unit>? = null
    /**
     * complete is called on both success and failure paths; only the first call has effect, later
     * ones return false.
     */
    private val configLoaded = CompletableDeferred<Unit>()

    /**
     * Stays null if the load throws; every use goes through ?., so calls then do nothing or fall
     * back to defaults.
     */
    private var ecrServiceHandler : EcrServiceHandler? = null
    private var globalApiConfigHolder: GlobalApiConfigHolder? = null


    override fun onCreate() {
        super.onCreate()
        defaultScope.launch(exceptionHandler) {
            globalApiConfigHolder =
                GlobalApiConfigHolderImpl(
                    ManagedConfigProvider(this@PaymentService),
                )
            // Both targets are updated on the IO dispatcher in list order; the list that map
            // builds is discarded.
            withContext(Dispatchers.IO) {
                listOf(ConfigTarget.SEAF_COMMON_CONFIG, ConfigTarget.SEAF_MERCHANT_CONFIG).map {
                    globalApiConfigHolder?.update(it)
                }
            }

            // Reached only after both updates return; an exception in either skips it and goes to
            // exceptionHandler.
            initEcrAppHandlerImpl()
        }.invokeOnCompletion {
            // A load that failed leaves ecrServiceHandler null; its waiters are released all the
            // same.
            configLoaded.complete(Unit)
        }
    }

    /**
     * Reads three configs from the holder that onCreate just updated and builds the service
     * handler from them; a null holder throws here instead.
     */
    private fun initEcrAppHandlerImpl() {
        val ecrGlobalApiConfigHolder: GlobalApiConfigHolder =
            globalApiConfigHolder
                ?: throw java.lang.IllegalArgumentException("Global Api Config Holder must not be null")
        val amountEntryStepConfig = ecrGlobalApiConfigHolder.amountEntryStepConfig
        val cardDetectionConfig = ecrGlobalApiConfigHolder.cardDetectionConfig
        val deliverConfig = ecrGlobalApiConfigHolder.ecrDeliverConfig

        ecrServiceHandler =
            EcrServiceHandlerImpl(amountEntryStepConfig, cardDetectionConfig, deliverConfig)
        // Releases every caller parked in waitForConfigurationLoading, and any that arrive later.
        configLoaded.complete(Unit)
    }

    /**
     * Also taken when ecrServiceHandler is null. The calling thread is blocked while MainActivity
     * opens in a new task, which a Service context needs FLAG_ACTIVITY_NEW_TASK for, until
     * onPaymentConnected resumes the continuation. With a handler already attached it only
     * promotes STARTING to STARTED, leaving an ABORT or REMOTE_UNBIND for the caller to see.
     */
    internal fun startPaymentLauncher() {
        val ecrAppHandler = ecrServiceHandler?.getEcrTransactionHandler()
        if (ecrAppHandler == null) {
            runBlocking {
                val toMainActivity = Intent(this@PaymentService, MainActivity::class.java)
                toMainActivity.putExtra(IS_STARTED_ERC, true)
                toMainActivity.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(toMainActivity)
                suspendCoroutine<Unit> { continuation ->
                    continuationActivityLoader = continuation
                }
            }
        } else {
            if (startTransactionStatus == StartTransactionStatus.STARTING) {
                startTransactionStatus = StartTransactionStatus.STARTED
            }
        }
    }

    /**
     * From the stub methods this holds the binder thread, so a remote request made during loading
     * waits there until onCreate's load ends.
     */
    internal fun waitForConfigurationLoading() {
        if( ecrServiceHandler == null){
            runBlocking {
                // Only waits while ecrServiceHandler is null. The caller stays blocked until
                // the config load of onCreate has ended, with or without a handler.
                configLoaded.await()
            }
        }
    }

    /**
     * The start of an ECR transaction once the remote caller has passed checkSign.
     */
    internal fun startCheckedTransaction(ecrTrans: EcrTransactionRequest): Long {
        waitForConfigurationLoading()
        // Set before the job launches, so an abort or unbind arriving while MainActivity loads
        // overwrites it and the job then aborts instead of starting.
        startTransactionStatus = StartTransactionStatus.STARTING
        startTransactionJob =
            defaultScope.launch(exceptionHandler) {
                startPaymentLauncher()
                // Cases: connected with no abort leaves STARTED and the request is started; an
                // abort during loading leaves ABORT and the handler aborts; a status still
                // STARTING, or reset to UNKNOWN by removeTransactionHandler, does nothing.
                when (startTransactionStatus) {
                    StartTransactionStatus.REMOTE_UNBIND,
                    StartTransactionStatus.ABORT,
                    -> {
                        ecrServiceHandler?.abortTransaction()
                        return@launch
                    }
                    StartTransactionStatus.STARTED,
                    -> {
                        ecrServiceHandler?.startTransaction(ecrTrans)
                        return@launch
                    }
                    else -> return@launch
                }
            }
        // Returned without waiting for the job, so the caller gets its recovery key before the
        // transaction has begun; valid ids start at 1, unlike INVALID_VALUE.
        return ++recoverId
    }

    /**
     * The abort of an ECR transaction once the remote caller has passed checkSign.
     */
    internal fun abortCheckedTransaction(): Boolean {
        // ABORT is set first so that a start job still waiting in startPaymentLauncher aborts when
        // it wakes, since onPaymentConnected promotes only STARTING; with no handler this returns
        // false.
        startTransactionStatus = StartTransactionStatus.ABORT
        return ecrServiceHandler?.abortTransaction() ?: false
    }

    /**
     * The result kept for [recoverId], asked once the remote caller has passed checkSign.
     */
    internal fun recoverCheckedTransaction(recoverId: Long): EcrTransactionResult? {
        LogUtils.d("recoverTransaction recoverID ${recoverTransaction?.first}")
        // Null unless the id matches the latest stored result; e.g. after start returns 3 but
        // before it ends, recovering 3 gives null while recovering 2 still returns the previous
        // result.
        if (recoverTransaction == null || recoverId != this@PaymentService.recoverTransaction?.first) {
            return null
        }

        LogUtils.d("recoverTransaction EcrTransactionResult ${recoverTransaction?.second}")
        return recoverTransaction?.second
    }

    /**
     * Each method checks the caller first; on failure it returns INVALID_VALUE, false, null or an
     * empty value, or ignores the call.
     */
    private val remoteBinder: IPaymentService.Stub =
        object : IPaymentService.Stub() {
            override fun startTransaction(ecrTrans: EcrTransactionRequest): Long {
                LogUtils.d("#startTransaction $ecrTrans")
                if (!checkSign()) return INVALID_VALUE

                return startCheckedTransaction(ecrTrans)
            }

            override fun abortTransaction(): Boolean {
                LogUtils.d("#abortTransaction ")
                if (!checkSign()) return false
                return abortCheckedTransaction()
            }

            override fun recoverTransaction(recoverId: Long): EcrTransactionResult? {
                LogUtils.d("recoverId $recoverId")
                if (!checkSign()) return null
                return recoverCheckedTransaction(recoverId)
            }

            /**
             * Allows ECR Wrapper (i.e. ECR) to set its' handler through service.
             **/
            override fun setEcrWrapperHandler(ecrWrapperHandler: IEcrWrapperHandler?) {
                LogUtils.d("#setEcrWrapperHandler ")
                if (checkSign()) {
                    // A null argument clears the handler, after which results are only stored for
                    // recovery.
                    this@PaymentService.ecrWrapperHandler = ecrWrapperHandler
                }
            }

            /**
             * Returns a list of available [Currency] for given ECR Wrapper (i.e. ECR).
             **/
            override fun getAvailableCurrencies(): List<Currency> {
                LogUtils.d("#getAvailableCurrencies ")
                if (!checkSign()) return listOf()
                // Blocks until config is ready; a failed load also yields an empty list.
                waitForConfigurationLoading()
                val currencies = ecrServiceHandler?.getCurrencies()
                LogUtils.d("currencies $currencies")
                return currencies ?: listOf()
            }

            /**
             * Returns a list of available [PaymentMean] for given ECR Wrapper (i.e. ECR).
             **/
            override fun getAvailablePaymentMeans(): IntArray {
                LogUtils.d("#getAvailablePaymentMean ")
                if (!checkSign()) return intArrayOf()
                waitForConfigurationLoading()
                val paymentMeans = ecrServiceHandler?.getPaymentMeans()
                LogUtils.d("payment means $paymentMeans")
                return paymentMeans?.toIntArray() ?: intArrayOf()
            }

            /**
             * Returns a list of available [TransactionType] for given ECR Wrapper (i.e. ECR).
             **/
            override fun getAvailableTransactionTypes(): IntArray {
                LogUtils.d("#getAvailableTransactionType ")
                if (!checkSign()) return intArrayOf()
                waitForConfigurationLoading()
                val transactions = ecrServiceHandler?.getTransactionTypes()
                LogUtils.d("transactions $transactions")
                return transactions?.toIntArray() ?: intArrayOf()
            }

            /**
             * Checks if the calling uid belongs to the ECR Wrapper (i.e. ECR) package
             * signed with the expected certificate.
             **/
            override fun checkSign(): Boolean {
                // Binder.getCallingUid gives the remote caller only inside a binder call, which
                // the stub methods are. A uid may map to several packages: it passes if any is
                // PACKAGE_NAME_LIB_WRAPPER with a matching certificate, and a null list fails.
                return packageManager.getPackagesForUid(Binder.getCallingUid())
                    ?.any { it == PACKAGE_NAME_LIB_WRAPPER && hasExpectedSignature(it) }
                    ?: false
            }

        }

    /**
     * A null intent, or one without INTERNAL_BINDER set to true, gets the remote stub and also
     * starts the service, so it outlives its clients' unbind until stopService in
     * removeTransactionHandler; with the flag it gets a LocalBinder instead.
     */
    override fun onBind(intent: Intent?): IBinder {
        LogUtils.d("#onBind ")
        if (intent == null) {
            startService(Intent(this@PaymentService, PaymentService::class.java))
            return remoteBinder
        }

        val isInternalBind = intent.getBooleanExtra(INTERNAL_BINDER, false)
        LogUtils.d("#internalBind $isInternalBind ")
        if (isInternalBind) return LocalBinder(this)

        startService(Intent(this@PaymentService, PaymentService::class.java))
        return remoteBinder
    }

    /**
     * On API 28 and later it reads signingInfo: with several signers all current ones are checked,
     * with one signer its whole certificate history, so a rotated-away certificate still matches.
     * Older APIs read the deprecated signatures array; an unknown package or missing info returns
     * false.
     */
    private fun hasExpectedSignature(packageName: String): Boolean {
        val signatures: Array<Signature> =
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val info =
                        packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo
                    if (info == null) {
                        null
                    } else if (info.hasMultipleSigners()) {
                        info.apkContentsSigners
                    } else {
                        info.signingCertificateHistory
                    }
                } else {
                    @Suppress("DEPRECATION")
                    packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
                }
            } catch (e: PackageManager.NameNotFoundException) {
                null
            } ?: return false
        // Each certificate is hashed and written as uppercase hex, two digits a byte, then
        // compared ignoring case; digest() resets the instance after each call, so one instance
        // serves the whole loop.
        val digest = MessageDigest.getInstance("SHA-1")
        return signatures.any { signature ->
            digest.digest(signature.toByteArray())
                .joinToString("") { "%02X".format(it) }
                .equals(PACKAGE_SIGNATURE, ignoreCase = true)
        }
    }

    /**
     * Returned only for intents carrying INTERNAL_BINDER, giving its holder direct access to this
     * service object.
     */
    class LocalBinder(val service: PaymentService) : Binder()

    /**
     * Waits for config so the handler is not dropped by a still-null ecrServiceHandler;
     * startPaymentLauncher later asks getEcrTransactionHandler to decide whether to open
     * MainActivity.
     */
    fun setEcrTransactionHandler(ecrAppHandler: EcrAppHandler) {
        waitForConfigurationLoading()
        ecrServiceHandler?.setEcrTransactionHandler(ecrAppHandler)
    }

    fun onPaymentConnected() {
        LogUtils.d("#onPaymentConnected $startTransactionStatus")
        // Only STARTING is promoted, so an ABORT or REMOTE_UNBIND set during loading survives.
        if (startTransactionStatus == StartTransactionStatus.STARTING) {
            startTransactionStatus = StartTransactionStatus.STARTED
        }
        // Cleared before resuming because a continuation may be resumed only once; a second call
        // finds null and does nothing.
        val continuation = continuationActivityLoader
        continuationActivityLoader = null
        continuation?.resume(Unit)
    }

    /**
     * Detaches the handler, reports a result if one is still owed, then either stops the started
     * service after a remote unbind or resets the status for the next start.
     */
    fun removeTransactionHandler() {
        startTransactionJob?.cancel()
        ecrServiceHandler?.setEcrTransactionHandler(null)
        // A transaction that ends with the activity before its result was sent (an abort) is
        // reported with the status the handler holds, and kept for recovery, as a finished one is;
        // transactionDone sends nothing when its result was already sent.
        if (startTransactionJob != null) {
            runBlocking { transactionDone(null) }
        }
        if (startTransactionStatus == StartTransactionStatus.REMOTE_UNBIND) {
            stopService(Intent(this@PaymentService, PaymentService::class.java))
        } else {
            startTransactionStatus = StartTransactionStatus.UNKNOWN
        }
    }

    suspend fun transactionDone(transactionOutput: EcrTransactionLogicOutput?) {
        // Without an output, or with no transaction inside it, the result carries only a status
        // from the handler, or TXN_STATUS_UNKNOWN's value when no handler exists; otherwise
        // EcrConverter builds it from the transaction and card type.
        val response =
            if (transactionOutput?.transaction == null) {
                EcrTransactionResult().apply {
                    transactionStatus = ecrServiceHandler?.getTransactionStatus() ?: TransactionStatus.TXN_STATUS_UNKNOWN.value
                }
            } else {
                with(EcrConverter) {
                    transactionOutput!!.transaction!!.convertTransactionResult(transactionOutput.cardType)
                }
            }

        // Stored before delivery, so recoverTransaction can fetch it even when no wrapper handler
        // is set. One result a transaction: an abort ends the activity (removeTransactionHandler
        // reports it) while the launcher, ended by the same abort, reports it too.
        synchronized(this) {
            // Check and store run under the service's lock, so of two concurrent calls for the
            // same id only the first stores and delivers.
            if (recoverTransaction?.first == recoverId) return
            recoverTransaction = Pair(recoverId, response)
        }
        // Delivery happens outside the lock; endFlow is still called when no wrapper handler is
        // set.
        ecrWrapperHandler?.transactionDone(response)
        return ecrServiceHandler?.endFlow() ?: return
    }

    override fun onUnbind(intent: Intent?): Boolean {
        // A null intent yields null here, which the check below counts as a remote unbind.
        val isInternalBind = intent?.getBooleanExtra(INTERNAL_BINDER, false)
        LogUtils.d("#onUnbind $startTransactionStatus")
        LogUtils.d("#internalBind $isInternalBind")
        // Any unbind during a started transaction aborts it; a remote one also sets REMOTE_UNBIND,
        // so a waiting start job aborts and removeTransactionHandler stops the service.
        if (startTransactionStatus == StartTransactionStatus.STARTED) {
            ecrServiceHandler?.abortTransaction()
        }
        if (isInternalBind != true) {
            startTransactionStatus = StartTransactionStatus.REMOTE_UNBIND
        }
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        LogUtils.d("#onDestroy")
        // Cancels the launched jobs but not defaultJob itself.
        defaultScope.coroutineContext.cancelChildren()
        super.onDestroy()
    }

    companion object {
        /**
         * What startTransaction returns to a caller that fails checkSign.
         */
        const val INVALID_VALUE = -1L
        const val PACKAGE_NAME_LIB_WRAPPER = "com.ingp.applibwrapper"
        const val INTERNAL_BINDER = "internal_bind"
        const val IS_STARTED_ERC = "is_started_ecr"
        const val PACKAGE_SIGNATURE = "2F1C89716A8DA9E77CEE93DA186937381D1B5822"
    }
}
