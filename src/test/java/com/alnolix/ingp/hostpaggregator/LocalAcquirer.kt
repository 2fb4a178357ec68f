package com.alnolix.ingp.hostpaggregator

import android.content.Context
import android.os.Looper
import com.alnolix.acquirerhost.AcquirerHost
import com.alnolix.ingp.comms.CommsGlobals
import com.alnolix.ingp.comms.CommsNet
import com.alnolix.ingp.comms.CommsResponse
import com.alnolix.ingp.comms.connection.LinkConnection
import com.alnolix.ingp.comms.network.NetworkConnector
import com.alnolix.ingp.comms.network.NetworkManager
import com.alnolix.ingp.dev.sdk.ApnManager
import com.alnolix.ingp.dev.security.KeyEncryptionKey
import com.alnolix.ingp.dev.security.KeyStatus
import com.alnolix.ingp.dev.security.SecureElement
import com.alnolix.ingp.hostp.EntryMode
import com.alnolix.ingp.hostp.IdAllocator
import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostp.termapp.PaymentHostIso8583
import com.alnolix.ingp.hostp.termapp.batch.BatchDatabase
import com.alnolix.ingp.hostp.termapp.config.DraftCapture
import com.alnolix.ingp.hostp.termapp.pdu.ExtendedData
import com.alnolix.ingp.hostp.termapp.config.HostConfigIso8583Value
import com.alnolix.ingp.hostp.termapp.config.HostLinkConfig
import com.alnolix.ingp.hostp.termapp.config.HostLinkPolicy
import com.alnolix.ingp.hostp.termapp.config.HostSecurityConfigValue
import com.alnolix.ingp.hostp.termapp.config.KeyLocationConfigValue
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.iso4217.Currency
import com.alnolix.ingp.types.iso7812.Pan
import com.alnolix.ingp.uikit.HostUiKit
import com.alnolix.seaf.uikit.SeafHostUiKit
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.util.concurrent.CompletableFuture
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * One terminal (host index 0, TID 10000001) wired to the local acquirer host as the program wires it:
 * HostAggregatorImpl over PaymentHostIso8583, the executors, HostController and comms over TCP.
 */
class LocalAcquirer(context: Context, draftCapture: DraftCapture = DraftCapture.ONLINE) : AutoCloseable {

    /**
     * Port 0 lets the system pick a free port. The config in init reads it back through
     * host.localPort, which works because this property is declared, and so started, before the
     * init block runs.
     */
    val host = AcquirerHost(port = 0).start()

    /** PIN keys the terminal loaded, as decrypted under the master key. */
    val loadedPinKeys = mutableListOf<ByteArray>()

    val aggregator: HostAggregator

    init {
        // Clears the private INSTANCE singleton by reflection, so the next lookup does not return
        // a batch database set up by an earlier test.
        BatchDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        // This is a process-wide setting shared by every LocalAcquirer, and it is written before
        // PaymentHostIso8583 is constructed.
        CommsGlobals.networkManager = DirectNetwork
        CommsGlobals.apnManager = proxy(ApnManager::class.java) { _, _ -> false }
        val config = HostConfigIso8583Value(
            index = 0, label = "Local acquirer host", protocol = "ISO_8583", acquiringInstitutionIDCode = "",
            terminalId = TID, merchantId = "000000000000001", tpdu = "6000010000", nii = "001",
            currency = Currency(978, "EUR", 2),
            security = HostSecurityConfigValue(KeyLocationConfigValue(tmkLocation = "2", pinKeyLocation = "3"), null),
            policy = HostLinkPolicy.SEQUENTIAL, links = listOf(HostLinkConfig("127.0.0.1", host.localPort)),
            connectionTimeoutMs = 3000, queryResponseTimeoutMs = 1500, framing = "LENGTH_PREFIX_BE2",
            shouldDoPiggyback = true, logonRequired = true, isBatchUploadEnable = false,
            draftCapture = draftCapture, clessFloorLimit = 0, terminalFloorLimit = 0,
            useTls = false, useTle = false, logo = "",
        )
        // A single proxy implements both UI kit interfaces, and every UI call on it returns null.
        val uiKit = proxy(HostUiKit::class.java, SeafHostUiKit::class.java) { _, _ -> null }
        aggregator = HostAggregatorImpl(listOf(PaymentHostIso8583(context, Counters(), uiKit as HostUiKit, config, secureElement())))
    }

    override fun close() = host.close()

    /** Runs a host call off the main thread, letting the main looper run what it posts meanwhile. */
    fun <T> call(block: suspend HostAggregator.() -> T): T {
        // supplyAsync runs the suspending block on the common fork-join pool, off the Robolectric
        // main thread.
        val future = CompletableFuture.supplyAsync { runBlocking { aggregator.block() } }
        // Idles the main looper every 5 ms, so work the host code posts to the main thread runs; a
        // call waiting on such work could not complete otherwise.
        while (!future.isDone) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // The future is already done here, so get does not block; an exception from block comes
        // back wrapped in ExecutionException.
        return future.get()
    }

    fun sale(minorUnits: Long, type: String = "SALE") = Transaction(
        transactionType = type,
        amountAuthorizedNumeric = Amount(minorUnits, 2, 978),
        primaryAccountNumber = Pan("5413330089010509"),
        expiredDate = "2812",
        entryMode = EntryMode.MANUAL,
        transactionDate = "261215",
        transactionTime = "120000",
        extData = ExtendedData(posDataCode = "A10101A1101A101", transmissionDateTime = "1215120000", unchangedLocalDateTime = "261215120000"),
    )

    private fun secureElement(): SecureElement {
        val kek = proxy(KeyEncryptionKey::class.java) { method, args ->
            if (method.name == "loadPinKey") {
                // The second argument of loadPinKey is taken as the encrypted key block. ECB
                // without padding needs its length to be a multiple of 8 bytes, or doFinal throws.
                val block = args!![1] as ByteArray
                // Appending the first 8 bytes turns a 16-byte master key into the 24-byte K1 K2 K1
                // form that DESede takes.
                val key = MASTER_KEY + MASTER_KEY.copyOfRange(0, 8)
                loadedPinKeys += Cipher.getInstance("DESede/ECB/NoPadding")
                    .apply { init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "DESede")) }.doFinal(block)
                KeyStatus.OK
            } else null
        }
        return proxy(SecureElement::class.java) { method, _ -> if (method.name == "getKeyEncryptionKey") kek else null }
    }

    /** As the app's IdAllocatorService: getNext gives the value kept (0 at first), which its callers move on with set. */
    private class Counters : IdAllocator {
        private val values = mutableMapOf<String, Int>()
        override suspend fun createCounter(name: String, min: Int, max: Int) {}
        /**
         * A name never set reads as 0, and min and max from createCounter are ignored, so values
         * never wrap.
         */
        override suspend fun getNext(name: String): Int = values[name] ?: 0
        override suspend fun set(name: String, value: Int) {
            values[name] = value
        }
    }

    /**
     * Skips network connectors entirely: both connect paths call connect() on the given link,
     * whatever network type is asked for.
     */
    private object DirectNetwork : NetworkManager {
        override suspend fun initNetworkConnectors(context: Context, listCommsNet: List<CommsNet>, networkTimeoutPeriod: Long?) {}
        override suspend fun getNetworkConnector(networkType: CommsNet?): NetworkConnector? = null
        override suspend fun connectWithNetworkType(connection: LinkConnection, networkType: CommsNet): CommsResponse? = connection.connect()
        override suspend fun connectWithConnection(connection: LinkConnection): CommsResponse? = connection.connect()
    }

    companion object {
        const val TID = "10000001"
        /**
         * Parses the host's hex string two characters per byte, for example "0A" becomes 10.
         */
        val MASTER_KEY: ByteArray = AcquirerHost.DEFAULT_MASTER_KEY.chunked(2).map { it.toInt(16).toByte() }.toByteArray()

        /**
         * Answers toString, hashCode and equals itself, so answer only sees interface methods.
         * equals is false even when the proxy is compared with itself.
         */
        @Suppress("UNCHECKED_CAST")
        private fun <T> proxy(type: Class<T>, vararg more: Class<*>, answer: (java.lang.reflect.Method, Array<Any?>?) -> Any?): T =
            Proxy.newProxyInstance(type.classLoader, arrayOf(type, *more)) { _, method, args ->
                when (method.name) {
                    "toString" -> type.simpleName
                    "hashCode" -> 0
                    "equals" -> false
                    else -> answer(method, args)
                }
            } as T
    }
}
