/*
 * Stand-in for the payment device vendor service (com.brirara.apiservice): the card reader and EMV
 * kernel of the simulated device (UEMV). searchCard reports the card presented with
 * SimulatedTerminal.presentCard. startEMV runs the kernel on its own thread and calls the app's
 * EMVEventHandler step by step: init, application selection (the card's AIDs that the terminal
 * registered with manageAID/manageAIDEx for the card's interface), final select, read record,
 * cardholder verification (the offline PIN asked again while the card's PIN try counter has tries
 * left), action analysis at the first GENERATE AC, online processing and end. It answers from the card's data (test-cards.properties) and the data
 * the app sends back (respondEvent/setTLVList): TVR, TSI, CVM results, and application cryptograms
 * computed with the card's key (TDES CBC-MAC over the amount, country, TVR, currency, date, type,
 * unpredictable number, AIP and ATC).
 */
package com.brirara.apiservice.sim

import android.os.Bundle
import com.brirara.apiservice.aidl.emv.CAPublicKey
import com.brirara.apiservice.aidl.emv.CVMMethod
import com.brirara.apiservice.aidl.emv.CandidateAID
import com.brirara.apiservice.aidl.emv.CardRecord
import com.brirara.apiservice.aidl.emv.EMVEventHandler
import com.brirara.apiservice.aidl.emv.FinalData
import com.brirara.apiservice.aidl.emv.OfflinePinVerifyResult
import com.brirara.apiservice.aidl.emv.SearchCardListener
import com.brirara.apiservice.aidl.emv.TransData
import com.brirara.apiservice.aidl.emv.UEMV
import com.brirara.apiservice.sim.SimulatedTerminal.hex
import java.security.SecureRandom
import javax.crypto.Cipher

class SimEmv : UEMV.Stub() {

    /** AIDs registered by the terminal, once a kernel: (AID hex, kernel id) -> partial selection. */
    private val terminalAids = linkedMapOf<Pair<String, Int>, Boolean>()
    /** Data objects of the current transaction (terminal and card), tag hex (upper case) -> value. */
    private val data = mutableMapOf<String, ByteArray>()
    private val dols = mutableMapOf<Int, String?>()
    private var capk: CAPublicKey? = null

    @Volatile private var response: String? = null
    @Volatile private var responded = false
    @Volatile private var searching: Thread? = null
    @Volatile private var stopSearch = false
    @Volatile private var kernel: Thread? = null
    @Volatile private var stopped = false
    private val lock = Object()

    // ---------------------------------------------------------------- card reader

    override fun searchCard(param: Bundle, timeoutSec: Int, listener: SearchCardListener) {
        stopSearch = false
        searching = Thread {
            try {
                val end = System.currentTimeMillis() + timeoutSec * 1000L
                while (true) {
                    if (stopSearch) {
                        listener.onError(0xff, "search stopped")
                        return@Thread
                    }
                    val card = SimulatedTerminal.presentedCard
                    if (card != null) {
                        // a chip card with tracks is swiped when only a swipe is asked for (fallback)
                        val swiped = card.cardInterface == "swipe" ||
                                card.cardInterface == "insert" && card.track2 != null && !param.getBoolean("supportICCard")
                        when {
                            swiped && param.getBoolean("supportMagCard") -> {
                                listener.onCardSwiped(Bundle().apply {
                                    putString("TRACK1", card.track1)
                                    putString("TRACK2", card.track2)
                                    putString("TRACK3", card.track3)
                                })
                                return@Thread
                            }
                            card.cardInterface == "insert" && param.getBoolean("supportICCard") -> {
                                listener.onCardInsert(); return@Thread
                            }
                            card.cardInterface == "tap" && param.getBoolean("supportRFCard") -> {
                                listener.onCardPass(5); return@Thread
                            }
                        }
                    }
                    if (System.currentTimeMillis() >= end) {
                        listener.onTimeout(); return@Thread
                    }
                    Thread.sleep(10)
                }
            } catch (e: Exception) {
                // the app stopped listening
            }
        }.apply { isDaemon = true; start() }
    }

    override fun stopSearch() {
        stopSearch = true
    }

    // ---------------------------------------------------------------- kernel data

    @Synchronized
    override fun getTLV(tag: String): String = data[tag.uppercase()]?.hex() ?: ""

    @Synchronized
    override fun setTLVList(kernelId: Int, tlvList: String?): Int {
        tlvList?.let { data.putAll(parseTlv(hex(it))) }
        return 0
    }

    /** action 1 adds, 2 removes, 3 clears the list. */
    @Synchronized
    override fun manageAID(action: Int, aid: String?, partSlt: Boolean): Int = manageAIDEx(action, aid, partSlt, 0)

    @Synchronized
    override fun manageAIDEx(action: Int, aid: String?, partSlt: Boolean, kernelId: Int): Int {
        when (action) {
            1 -> terminalAids[aid!!.uppercase() to kernelId] = partSlt
            2 -> terminalAids.keys.removeAll { it.first == aid!!.uppercase() }
            3 -> terminalAids.clear()
            else -> return -1
        }
        return 0
    }

    override fun setDOL(type: Int, dol: String?): Int {
        dols[type] = dol
        return 0
    }

    override fun setCAPubKey(key: CAPublicKey?): Int {
        capk = key
        return 0
    }

    override fun respondEvent(tlvList: String?): Int {
        synchronized(lock) {
            response = tlvList
            responded = true
        }
        return 0
    }

    override fun respondCard() {}

    // ---------------------------------------------------------------- kernel

    override fun startEMV(param: Bundle, handler: EMVEventHandler): Int {
        val card = SimulatedTerminal.presentedCard
        if (card == null || card.cardInterface == "swipe" || card.chipFails) return 40961 // power-up failed
        if (kernel?.isAlive == true) return 60929 // busy
        stopped = false
        synchronized(this) {
            data.clear()
            capk = null
        }
        kernel = Thread { runKernel(card, handler, param) }.apply { isDaemon = true; start() }
        return 0
    }

    override fun stopEMV() {
        stopped = true
    }

    /** Calls one handler callback and returns the app's respondEvent answer (null when none). */
    private fun call(callback: () -> Unit): String? {
        synchronized(lock) {
            responded = false
            response = null
        }
        callback()
        synchronized(lock) { return if (responded) response ?: "" else null }
    }

    private fun runKernel(card: SimulatedTerminal.TestCard, handler: EMVEventHandler, param: Bundle) {
        try {
            handler.onInitEMV()
            if (stopped) return

            // Application selection: the card's AIDs the terminal supports
            val candidates = card.aids.filter { aid -> terminalAidFor(card, aid) != null }.map { aid ->
                CandidateAID().apply {
                    this.aid = hex(aid)
                    kernelID = byteArrayOf(terminalAidFor(card, aid)!!.toByte())
                    appLabel = (card.label(aid) ?: "").toByteArray()
                    apn = (card.label(aid) ?: "").toByteArray()
                    langPref = card.tags["5F2D"] ?: ByteArray(0)
                    apidFlag = 1
                    apid = 1
                }
            }
            val selected = call { handler.onAppSelect(false, candidates) } ?: return
            if (stopped) return
            val aid = parseTlv(hex(selected))["9F06"]?.hex() ?: parseTlv(hex(selected))["4F"]?.hex() ?: return
            val kernelId = terminalAidFor(card, aid) ?: 0

            // Final select: the app answers with the transaction data
            val txData = call { handler.onFinalSelect(FinalData(hex(aid), kernelId.toByte())) } ?: return
            if (stopped) return
            synchronized(this) {
                data.putAll(parseTlv(hex(txData)))
                data["4F"] = hex(aid); data["84"] = hex(aid); data["9F06"] = hex(aid)
                card.tags.forEach { (t, v) -> data[t] = v }
                data["9F39"] = byteArrayOf(if (card.cardInterface == "tap") 0x07 else 0x05)
                data["9F37"] = ByteArray(4).also { SecureRandom().nextBytes(it) }
                data["95"] = ByteArray(5)
                data["9B"] = byteArrayOf(0x00, 0x00)
            }

            // Read record: the app may update the amounts
            val record = CardRecord(
                card.tags["8F"]?.get(0) ?: 0.toByte(), card.tags["5A"] ?: ByteArray(0),
                if (card.tags.containsKey("5F34")) 1 else 0, card.tags["5F34"]?.get(0) ?: 0.toByte(),
                card.tags["5F24"] ?: ByteArray(0)
            )
            val updated = call { handler.onReadRecord(record) } ?: return
            if (stopped) return
            synchronized(this) {
                data.putAll(parseTlv(hex(updated)))
                setTsi(0, 0x80) // offline data authentication was performed
                if (capk == null) setTvr(0, 0x80) // ... or could not be: no CA public key
                else setTvr(0, 0x00)
                val floorLimit = data["9F1B"]?.let { java.math.BigInteger(1, it).toLong() } ?: 0L
                val amount = data["9F02"]?.hex()?.toLongOrNull() ?: 0L
                if (amount > floorLimit) setTvr(3, 0x80) // transaction exceeds floor limit
                setTsi(0, 0x20) // terminal risk management was performed
            }

            // Cardholder verification
            var cvm = card.cvm
            when (cvm) {
                0x01 -> {
                    // Offline PIN: ask for verification (the app runs the PIN entry and verify), and
                    // again while the card answers a wrong PIN with tries left (63Cx, x tries)
                    synchronized(this) { setTsi(0, 0x40) }
                    var ok: Boolean
                    var triesLeft: Int
                    do {
                        val result = OfflinePinVerifyResult()
                        call { handler.onCardHolderVerify(CVMMethod(0x01.toByte())) } ?: return
                        if (stopped) return
                        call { handler.onVerifyOfflinePin(0, ByteArray(8), capk, result) }
                        if (stopped) return
                        ok = result.sw1 == 0x90.toByte()
                        triesLeft = if (result.sw1 == 0x63.toByte()) result.sw2.toInt() and 0x0F else -1
                    } while (!ok && triesLeft > 0)
                    synchronized(this) {
                        data["9F34"] = hex(if (ok) "410302" else "410301")
                        // cardholder verification was not successful, the PIN try limit exceeded
                        if (!ok) setTvr(2, if (triesLeft == 0) 0xA0 else 0x80)
                    }
                    // The kernel has verified the PIN with the card: no CVM is left for the terminal
                    cvm = 0x00
                }
                0x02 -> synchronized(this) {
                    setTsi(0, 0x40)
                    data["9F34"] = hex("420300")
                    setTvr(2, 0x04) // online PIN entered
                }
                0x03 -> synchronized(this) { setTsi(0, 0x40); data["9F34"] = hex("1E0300") }
                else -> synchronized(this) { data["9F34"] = hex("3F0000") }
            }

            // Terminal and card action analysis, first GENERATE AC: the cardholder verification results
            // (TVR byte 3) weighed with the terminal action codes the app loaded (DF918111 denial,
            // DF918112 online) and the card's issuer action codes (9F0E, 9F0F) ask for an AAC or an
            // ARQC; the card answers that or less (its decision). The rest of the TVR is left to the card.
            val firstAc = synchronized(this) {
                val cvResults = data["95"]!![2].toInt()
                fun weighs(tac: String, iac: String) =
                    ((data[tac]?.getOrNull(2)?.toInt() ?: 0) or (data[iac]?.getOrNull(2)?.toInt() ?: 0)) and cvResults != 0
                when {
                    weighs("DF918111", "9F0E") || card.decision == "AAC" -> 0
                    weighs("DF918112", "9F0F") || card.decision != "TC" -> 2
                    else -> 1
                }
            }
            synchronized(this) {
                data["DF918129"] = byteArrayOf(firstAc.toByte())
                generateAc(card, firstAc)
                setTsi(0, 0x08) // card risk management was performed
            }
            val panSnFlag = if (card.tags.containsKey("5F34")) 1 else 0
            fun transData(acType: Int) = TransData(
                card.tags["5A"] ?: ByteArray(0), panSnFlag, card.tags["5F34"]?.get(0) ?: 0.toByte(),
                card.tags["5F24"] ?: ByteArray(0), cvm.toByte(), acType.toByte()
            )
            if (firstAc != 2) {
                handler.onEndProcess(0, transData(firstAc))
                return
            }

            // Online processing: the app answers with the issuer data, the host's result is set with setTLVList
            val issuerData = call { handler.onOnlineProcess(transData(2)) }
            if (stopped) return
            val approved: Boolean
            synchronized(this) {
                issuerData?.takeIf { it.isNotEmpty() }?.let { data.putAll(parseTlv(hex(it))) }
                if (data.containsKey("DF91810B") || data.containsKey("91")) setTsi(0, 0x10) // issuer authentication
                approved = data["DF91810A"]?.firstOrNull() == 1.toByte()
                generateAc(card, if (approved) 1 else 0)
            }
            handler.onEndProcess(0, transData(if (approved) 1 else 0))
        } catch (e: Exception) {
            // The app stopped the transaction (its channel is cancelled) or went away.
        }
    }

    /**
     * The card's answer to VERIFY with the clear offline PIN: 9000, or 63Cx for a wrong PIN, its PIN
     * try counter (9F17) counted down to x tries left.
     */
    @Synchronized
    fun verify(pin: String?): Int {
        if (pin != null && pin == SimulatedTerminal.presentedCard?.pin) return 0x9000
        val left = maxOf((data["9F17"]?.firstOrNull()?.toInt() ?: 0) - 1, 0)
        data["9F17"] = byteArrayOf(left.toByte())
        return 0x63C0 or left
    }

    /**
     * The kernel of the terminal's application for [aid] on the card's interface: the contact kernels EMV (0)
     * and PBOC (7) for an inserted card, the contactless ones (PBOC too) for a tapped card.
     */
    private fun terminalAidFor(card: SimulatedTerminal.TestCard, aid: String): Int? = synchronized(this) {
        val aids = terminalAids.filterKeys { if (card.cardInterface == "tap") it.second != 0 else it.second == 0 || it.second == 7 }
        aids.keys.firstOrNull { it.first == aid }?.second
            ?: aids.entries.firstOrNull { it.value && aid.startsWith(it.key.first) }?.key?.second
    }

    private fun setTvr(byte: Int, bits: Int) {
        val tvr = data["95"] ?: ByteArray(5)
        tvr[byte] = (tvr[byte].toInt() or bits).toByte()
        data["95"] = tvr
    }

    private fun setTsi(byte: Int, bits: Int) {
        val tsi = data["9B"] ?: ByteArray(2)
        tsi[byte] = (tsi[byte].toInt() or bits).toByte()
        data["9B"] = tsi
    }

    /** GENERATE AC: acType 0 AAC, 1 TC, 2 ARQC; sets CID (9F27), cryptogram (9F26) and ATC (9F36). */
    private fun generateAc(card: SimulatedTerminal.TestCard, acType: Int) {
        val atc = (data["9F36"]?.let { java.math.BigInteger(1, it).toInt() } ?: 0) + if (acType == 2 || data["9F26"] == null) 1 else 0
        data["9F36"] = byteArrayOf((atc shr 8).toByte(), atc.toByte())
        data["9F27"] = byteArrayOf(
            when (acType) {
                1 -> 0x40
                2 -> 0x80.toByte().toInt()
                else -> 0x00
            }.toByte()
        )
        val input = listOf("9F02", "9F03", "9F1A", "95", "5F2A", "9A", "9C", "9F37", "82", "9F36", "9F27")
            .map { data[it] ?: ByteArray(0) }.fold(ByteArray(0)) { a, b -> a + b }
        val padded = input + byteArrayOf(0x80.toByte()) + ByteArray((8 - (input.size + 1) % 8) % 8)
        data["9F26"] = SimPinpad.tdes(card.key, "CBC", Cipher.ENCRYPT_MODE, null, padded).takeLast(8).toByteArray()
    }

    companion object {
        /** Parses BER-TLV (primitive and constructed objects, the latter flattened). */
        fun parseTlv(bytes: ByteArray): Map<String, ByteArray> {
            val out = linkedMapOf<String, ByteArray>()
            var i = 0
            while (i < bytes.size) {
                val start = i
                if (bytes[i] == 0x00.toByte() || bytes[i] == 0xFF.toByte()) {
                    i++; continue
                }
                val constructed = bytes[i].toInt() and 0x20 != 0
                if (bytes[i].toInt() and 0x1F == 0x1F) {
                    i++
                    while (i < bytes.size && bytes[i].toInt() and 0x80 != 0) i++
                }
                i++
                val tag = bytes.copyOfRange(start, i).hex()
                if (i >= bytes.size) break
                var len = bytes[i].toInt() and 0xFF
                i++
                if (len > 0x80) {
                    val n = len and 0x7F
                    len = 0
                    repeat(n) { len = (len shl 8) or (bytes[i++].toInt() and 0xFF) }
                }
                val value = bytes.copyOfRange(i, minOf(i + len, bytes.size))
                i += len
                if (constructed) out.putAll(parseTlv(value))
                out[tag] = value
            }
            return out
        }
    }
}
