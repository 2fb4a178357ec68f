// Stand-in for the acquirer host: the bank's ISO 8583 authorisation host that the terminal talks to,
// which can't be had here. It listens on 127.0.0.1 on the configured port and answers the terminal's
// own message format (2-byte length, optional TPDU, header byte, MTI, bitmap, fields).
package com.alnolix.acquirerhost

import java.io.Closeable
import java.io.DataInputStream
import java.io.InputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Decisions, made from the request itself:
 * - amounts ending in 51 cents (DE4 % 100 == 51) are declined with response code "116";
 * - amounts ending in 99 cents get no answer at all (the request is read and left unanswered);
 * - every other financial request is approved ("000") with an approval code (DE38, six digits) and an
 *   RRN (DE37); a balance enquiry (processing code 31) also gets the balance [BALANCE] in DE54.
 * Logon (1804) is answered "800" with a new PIN key in DE96, encrypted under the terminal master key
 * (3DES ECB) as "KWP" + hex. An approved authorisation (1100) is kept open until a 1200 completes it
 * (naming its RRN in DE37) or voids it (reason 4000 in DE25, the card's open one; answered with its
 * amount in DE4, booking nothing). Reversals and voids (1400/1420) take the original out of the batch
 * (voids stay counted as voided and are answered with the original's RRN and approval code), advices
 * (1220) go into it or, for a transaction approved here (same RRN) or a tip adjustment of one, set its
 * amount. Each terminal (DE41) has its own batch;
 * the cut-over advice (1520) is checked against it: "500" when the totals agree (the batch is then
 * closed), "501" when they do not.
 */
class AcquirerHost(
    private val port: Int = DEFAULT_PORT,
    masterKeyHex: String = DEFAULT_MASTER_KEY,
) : Closeable {

    companion object {
        const val DEFAULT_PORT = 8583
        const val DEFAULT_MASTER_KEY = "0123456789ABCDEFFEDCBA9876543210"
        const val APPROVED = "000"
        const val DECLINED = "116"
        const val LOGON_OK = "800"
        const val IN_BALANCE = "500"
        const val OUT_OF_BALANCE = "501"
        /** The balance a balance enquiry (processing code 31) gets, in minor units. */
        const val BALANCE = 123456L

        /** Reads the port (LinksConfig tcp_port) and the TMK from the shipped config files. */
        fun fromShippedConfig(commonXml: InputStream, merchantXml: InputStream): AcquirerHost {
            val common = commonXml.bufferedReader().readText()
            val merchant = merchantXml.bufferedReader().readText()
            val port = Regex("<tcp_port>(\\d+)</tcp_port>").find(common)?.groupValues?.get(1)?.toInt() ?: DEFAULT_PORT
            val tmk = Regex("<tmk>([0-9A-Fa-f]+)</tmk>").find(merchant)?.groupValues?.get(1) ?: DEFAULT_MASTER_KEY
            return AcquirerHost(port, tmk)
        }

        /** Starts the host from src/main/assets (or the directory given) and keeps it running. */
        @JvmStatic
        fun main(args: Array<String>) {
            val dir = args.firstOrNull() ?: "src/main/assets"
            val host = fromShippedConfig(java.io.File(dir, "seaf_common.xml").inputStream(), java.io.File(dir, "seaf_merchant.xml").inputStream())
            host.start()
            println("acquirer host listening on 127.0.0.1:${host.localPort}")
            Thread.currentThread().join()
        }
    }

    /** One approved financial message of a terminal's batch. */
    data class Entry(
        val stan: String,
        val processingCode: String,
        var amount: Long,
        val rrn: String,
        val invoice: String?,
        var voided: Boolean = false,
        val pan: String? = null,
        val approvalCode: String? = null,
    )

    /** A terminal's batch and the verdict of its last cut-over advice. */
    class Batch {
        val entries = mutableListOf<Entry>()
        val advices = mutableListOf<Entry>()
        /** approved authorisations not yet completed or voided */
        val authorisations = mutableListOf<Entry>()
        /** original STANs of the reversals and voids taken */
        val reversals = mutableListOf<String>()
        /** original STANs whose first reversal was left unanswered */
        val unansweredReversals = mutableSetOf<String>()
        var lastSettlementCode: String? = null
    }

    private val masterKey = masterKeyHex.hexBytes()
    private val rrnCounter = AtomicInteger(0)
    private val batches = ConcurrentHashMap<String, Batch>()
    private var server: ServerSocket? = null
    private val clients = mutableListOf<Socket>()

    /** The PIN key handed out by the last logon (clear), for checking. */
    @Volatile
    var lastPinKey: ByteArray? = null
        private set

    val localPort: Int get() = server?.localPort ?: port

    fun batch(terminalId: String): Batch = batches.getOrPut(terminalId) { Batch() }

    fun start(): AcquirerHost {
        val socket = ServerSocket(port, 8, InetAddress.getByName("127.0.0.1"))
        server = socket
        Thread({
            while (!socket.isClosed) {
                val client = try { socket.accept() } catch (e: Exception) { break }
                synchronized(clients) { clients.add(client) }
                Thread({ serve(client) }, "acquirer-host-client").apply { isDaemon = true }.start()
            }
        }, "acquirer-host").apply { isDaemon = true }.start()
        return this
    }

    override fun close() {
        server?.close()
        synchronized(clients) { clients.forEach { runCatching { it.close() } }; clients.clear() }
    }

    private fun serve(client: Socket) {
        client.use {
            val input = DataInputStream(it.getInputStream())
            val output = it.getOutputStream()
            while (true) {
                val length = try { input.readUnsignedShort() } catch (e: Exception) { return }
                val body = ByteArray(length)
                input.readFully(body)
                val reply = try {
                    handle(body)
                } catch (e: IllegalArgumentException) {
                    System.err.println("acquirer host: unreadable request ${body.hex()}: ${e.message}")
                    null
                } ?: continue
                output.write(byteArrayOf((reply.size shr 8).toByte(), reply.size.toByte()) + reply)
                output.flush()
            }
        }
    }

    /** Answers one framed request body; null leaves it unanswered. */
    fun handle(body: ByteArray): ByteArray? {
        val hasTpdu = body.isNotEmpty() && body[0] == 0x60.toByte()
        val tpdu = if (hasTpdu) body.copyOfRange(0, 5) else null
        val request = IsoMessage.parse(if (hasTpdu) body.copyOfRange(5, body.size) else body)
        val response = decide(request) ?: return null
        val bytes = response.encode()
        // the TPDU goes back with origin and destination swapped
        return if (tpdu != null) byteArrayOf(tpdu[0], tpdu[3], tpdu[4], tpdu[1], tpdu[2]) + bytes else bytes
    }

    private fun decide(request: IsoMessage): IsoMessage? {
        val terminalId = request.fields[41]?.trim() ?: ""
        val batch = batch(terminalId)
        val response = IsoMessage((request.mti.toInt() + 10).toString().padStart(4, '0'))
        listOf(3, 4, 11, 24, 41, 42, 59).forEach { n -> request.fields[n]?.let { response.fields[n] = it } }
        response.fields[12] = SimpleDateFormat("yyMMddHHmmss", Locale.US).format(Date())
        synchronized(batch) {
            when (request.mti) {
                "1804" -> {
                    val pinKey = ByteArray(16).also { java.security.SecureRandom().nextBytes(it) }
                    lastPinKey = pinKey
                    response.fields[39] = LOGON_OK
                    response.fields[96] = "KWP" + tdesEcb(pinKey, Cipher.ENCRYPT_MODE).hex()
                }
                "1100", "1200" -> {
                    val amount = request.fields[4]?.toLongOrNull() ?: 0L
                    when (amount % 100) {
                        98L, 99L -> return null
                        51L -> response.fields[39] = DECLINED
                        else -> {
                            val pan = request.fields[2] ?: request.fields[35]?.split('D', '=')?.first()
                            val isVoid = request.fields[25] == "4000"
                            val authorisation = batch.authorisations.firstOrNull { it.rrn == request.fields[37] }
                                ?: batch.authorisations.firstOrNull { isVoid && it.pan == pan }
                            authorisation?.let { batch.authorisations.remove(it) }
                            val rrn = authorisation?.rrn ?: nextRrn()
                            response.fields[37] = rrn
                            response.fields[38] = rrn.takeLast(6)
                            response.fields[39] = APPROVED
                            val processingCode = request.fields[3] ?: "000000"
                            val entry = Entry(request.fields[11] ?: "", processingCode, amount, rrn, request.fields[62], pan = pan, approvalCode = response.fields[38])
                            if (processingCode.startsWith("31")) response.fields[54] = balance(request.fields[49])
                            // authorisations (1100), their voids and balance enquiries move no money
                            when {
                                request.mti == "1100" -> batch.authorisations.add(entry)
                                isVoid -> {
                                    // the original STAN its DE56 names, as for a 1400
                                    batch.reversals.add(request.fields[56]?.let { if (it.length >= 10) it.substring(4, 10) else null } ?: "")
                                    authorisation?.let { response.fields[4] = it.amount.toString().padStart(12, '0') }
                                }
                                !processingCode.startsWith("31") -> batch.entries.add(entry)
                                else -> {}
                            }
                        }
                    }
                }
                "1220" -> {
                    val amount = request.fields[4]?.toLongOrNull() ?: 0L
                    val processingCode = request.fields[3] ?: "000000"
                    // an advice of a transaction already approved here (same RRN, or for a tip
                    // adjustment the same invoice) updates it; any other is a new offline one
                    val adjusted = batch.entries.firstOrNull { e ->
                        !e.voided && (e.rrn == request.fields[37] ||
                                (processingCode.startsWith("02") && e.invoice != null && e.invoice == request.fields[62]))
                    }
                    if (adjusted != null) {
                        adjusted.amount = amount
                    } else {
                        val entry = Entry(request.fields[11] ?: "", processingCode, amount, request.fields[37] ?: nextRrn(), request.fields[62], approvalCode = request.fields[38])
                        batch.entries.add(entry)
                        batch.advices.add(entry)
                    }
                    response.fields[39] = APPROVED
                }
                "1400", "1420" -> {
                    val originalStan = request.fields[56]?.let { if (it.length >= 10) it.substring(4, 10) else null } ?: request.fields[11]
                    // an amount ending in 98 cents gets no answer, nor does its first reversal: the terminal keeps that reversal pending
                    if ((request.fields[4]?.toLongOrNull() ?: 0L) % 100 == 98L && batch.unansweredReversals.add(originalStan ?: "")) return null
                    batch.reversals.add(originalStan ?: "")
                    val original = batch.entries.firstOrNull { it.stan == originalStan && !it.voided }
                    if (original != null) {
                        // a void (function code 200) stays in the batch as voided and is answered with the
                        // original's RRN and approval code; a reversal is undone
                        if (request.fields[24] == "200") {
                            original.voided = true
                            response.fields[37] = original.rrn
                            original.approvalCode?.let { response.fields[38] = it }
                        } else batch.entries.remove(original)
                    }
                    response.fields[39] = APPROVED
                }
                "1500" -> response.fields[39] = IN_BALANCE
                "1520" -> {
                    val code = if (totalsAgree(batch, request)) IN_BALANCE else OUT_OF_BALANCE
                    batch.lastSettlementCode = code
                    if (code == IN_BALANCE) {
                        batch.entries.clear()
                        batch.advices.clear()
                    }
                    response.fields[39] = code
                }
                else -> response.fields[39] = "902"
            }
        }
        return response
    }

    /** Debits (all sales, voided ones included), voids and the net amount, as the terminal counts them. */
    private fun totalsAgree(batch: Batch, request: IsoMessage): Boolean {
        val debits = batch.entries.filter { !it.processingCode.startsWith("20") && !it.processingCode.startsWith("02") }
        val voids = debits.filter { it.voided }
        val debitsAmount = debits.sumOf { it.amount }
        val voidsAmount = voids.sumOf { it.amount }
        val net = "D" + Math.abs(voidsAmount - debitsAmount).toString().padStart(16, '0')
        return request.fields[76]?.toLongOrNull() == debits.size.toLong() &&
                request.fields[75]?.toLongOrNull() == voids.size.toLong() &&
                request.fields[88]?.toLongOrNull() == debitsAmount &&
                request.fields[87]?.toLongOrNull() == voidsAmount &&
                request.fields[97] == net
    }

    /** Additional amounts of a balance enquiry: ledger (01) and available (02) balance, credit. */
    private fun balance(currency: String?): String =
        listOf("01", "02").joinToString("") { "00" + it + (currency ?: "840") + "C" + BALANCE.toString().padStart(12, '0') }

    private fun nextRrn(): String = rrnCounter.incrementAndGet().toString().padStart(12, '0')

    private fun tdesEcb(data: ByteArray, mode: Int): ByteArray {
        val key = if (masterKey.size == 16) masterKey + masterKey.copyOfRange(0, 8) else masterKey
        return Cipher.getInstance("DESede/ECB/NoPadding").run {
            init(mode, SecretKeySpec(key, "DESede"))
            doFinal(data)
        }
    }
}

internal fun String.hexBytes(): ByteArray = ByteArray(length / 2) { substring(2 * it, 2 * it + 2).toInt(16).toByte() }

internal fun ByteArray.hex(): String = joinToString("") { "%02X".format(it) }
