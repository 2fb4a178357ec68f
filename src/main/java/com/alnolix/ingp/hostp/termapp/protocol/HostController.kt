/*
 * Sends one Transaction to the ISO 8583 host and returns the comms response, the decoded reply and
 * any error tag. getHypercomTransactionOperation picks the operation that encodes the request and
 * decodes the reply. process reconnects when needed and encodes the request. It then sends it
 * through sendAndReceive, which adds the TLE length prefix, encrypts, and calls send under a
 * mutex. Finally it strips a fixed prefix from non-TLE replies and decodes. The connection is
 * shared state: connect and disconnect guard it with a ReentrantLock, send guards it with a
 * coroutine Mutex, and each reply's connection replaces the stored one.
 */
package com.alnolix.ingp.hostp.termapp.protocol

import android.content.Context
import com.alnolix.ingp.comms.CommsConnection
import com.alnolix.ingp.comms.CommsError
import com.alnolix.ingp.comms.CommsProvider
import com.alnolix.ingp.comms.CommsResponse
import com.alnolix.ingp.comms.CommsStatus
import com.alnolix.ingp.comms.LengthType
import com.alnolix.ingp.dev.security.SecureElement
import com.alnolix.ingp.hostp.termapp.HostError
import com.alnolix.ingp.hostp.termapp.TagError
import com.alnolix.ingp.hostp.termapp.batch.Transaction
import com.alnolix.ingp.hostp.termapp.batch.type.MtiClass
import com.alnolix.ingp.hostp.termapp.batch.type.MtiFunction
import com.alnolix.ingp.hostp.termapp.batch.type.Tpdu
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionType
import com.alnolix.ingp.hostp.termapp.batch.type.buildMti
import com.alnolix.ingp.hostp.termapp.batch.type.convertStringToTpdu
import com.alnolix.ingp.hostp.termapp.config.HostConfigIso8583
import com.alnolix.ingp.hostp.termapp.config.forCommsModule
import com.alnolix.ingp.hostp.termapp.hypercom.HostIso8583Response
import com.alnolix.ingp.hostp.termapp.hypercom.HostProcessor
import com.alnolix.ingp.hostp.termapp.hypercom.HostProcessorImpl
import com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations.BalanceTransactionOperation
import com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations.CashTransactionOperation
import com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations.EcoSaleTransactionOperation
import com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations.LogonTransactionOperation
import com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations.PreAuthCompTransactionOperation
import com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations.PreAuthTransactionOperation
import com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations.PurchaseWithCashBackTransactionOperation
import com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations.RefundTransactionOperation
import com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations.ReversalAdviceTransactionOperation
import com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations.SaleTransactionOperation
import com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations.SettlementAdviceTransactionOperation
import com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations.SettlementTransactionOperation
import com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations.SwipeIntoEcoCashTransactionOperation
import com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations.TipsAdjustmentTransactionOperation
import com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations.TransactionAdviceOperation
import com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations.TransactionOperation
import com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations.VoidSwipeIntoEcoCashTransactionOperation
import com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations.VoidTransactionOperation
import com.alnolix.ingp.hostp.termapp.util.LogUtils
import com.alnolix.ingp.hostp.termapp.util.isPendingAdvicesProcessing
import com.alnolix.ingp.types.u16be_ToByteArray
import com.alnolix.seaf.uikit.SeafHostUiKit
import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.sync.Mutex

/**
 * The MTI is checked before the transaction type. Any transaction carrying a reversal or financial
 * advice MTI gets an advice operation, whatever its type; for example, a SALE with the financial
 * advice MTI goes to TransactionAdviceOperation.
 */
fun getHypercomTransactionOperation(
    data: Transaction,
    hyperComProcessor: HostProcessor
): TransactionOperation<HostProcessor> {
    return when {
        (data.messageTypeId == buildMti(MtiClass.REVERSAL, MtiFunction.ADVICE)) -> {
            ReversalAdviceTransactionOperation(data, hyperComProcessor)
        }
        (data.messageTypeId == buildMti(MtiClass.FINANCIAL, MtiFunction.ADVICE)) -> {
            TransactionAdviceOperation(data, hyperComProcessor)
        }
        else -> {
            when (data.transactionType) {
                TransactionType.LOGON -> {
                    LogonTransactionOperation(data, hyperComProcessor)
                }
                TransactionType.SALE -> {
                    // A SALE with the offline-sale request MTI is sent through the advice
                    // operation; a SALE with any other MTI uses the sale operation.
                    when{
                        (data.messageTypeId == buildMti(MtiClass.OFFLINE_SALE, MtiFunction.REQUEST))->{
                            TransactionAdviceOperation(data, hyperComProcessor)
                        }
                        else ->{
                            SaleTransactionOperation(data, hyperComProcessor)
                        }
                    }
                }

                TransactionType.PURCHASE_WITH_CASHBACK -> {
                    PurchaseWithCashBackTransactionOperation(data, hyperComProcessor)
                }
                // A MOTO sale is a keyed sale: the sale request carries its PAN, expiry and POS data code.
                TransactionType.MOTO -> {
                    SaleTransactionOperation(data, hyperComProcessor)
                }
                TransactionType.PREAUTH -> {
                    PreAuthTransactionOperation(data, hyperComProcessor)
                }
                TransactionType.PRE_AUTH_COMP -> {
                    PreAuthCompTransactionOperation(data, hyperComProcessor)
                }
                // All nine void types listed here share one operation; VOID_SWIPE_INTO_ECOCASH has
                // its own branch below.
                TransactionType.VOID_SALE, TransactionType.VOID_PURCHASE_WITH_CASHBACK, TransactionType.VOID_CASH, TransactionType.VOID, TransactionType.VOID_MOTO, TransactionType.VOID_REFUND, TransactionType.VOID_PREAUTH, TransactionType.VOID_PRE_AUTH_COMP, TransactionType.VOID_ECO_SALE -> {
                    VoidTransactionOperation(data, hyperComProcessor)
                }
                TransactionType.SETTLEMENT -> {
                    SettlementTransactionOperation(data, hyperComProcessor)
                }
                // CUT_OVER uses the settlement advice operation, not the settlement one.
                TransactionType.CUT_OVER -> {
                    SettlementAdviceTransactionOperation(data, hyperComProcessor)
                }

                TransactionType.CASH -> {
                    CashTransactionOperation(data, hyperComProcessor)
                }

                TransactionType.TIP_ADJUSTMENT -> {
                    TipsAdjustmentTransactionOperation(data, hyperComProcessor)
                }

                TransactionType.REFUND -> {
                    RefundTransactionOperation(data, hyperComProcessor)
                }
                TransactionType.BALANCE_INQUIRY -> {
                    BalanceTransactionOperation(data, hyperComProcessor)
                }
                TransactionType.ECO_SALE -> {
                    EcoSaleTransactionOperation(data, hyperComProcessor)
                }
                TransactionType.SWIPE_INTO_ECOCASH -> {
                    SwipeIntoEcoCashTransactionOperation(data, hyperComProcessor)
                }
                TransactionType.VOID_SWIPE_INTO_ECOCASH -> {
                    VoidSwipeIntoEcoCashTransactionOperation(data, hyperComProcessor)
                }
                else -> {
                    // Any type not listed above falls back to the sale operation without an error.
                    SaleTransactionOperation(data, hyperComProcessor)
                }
            }
        }
    }
}


/**
 * Keeps one host's connection across calls. process is the entry point, and disconnect drops the
 * connection so that the next process reconnects.
 */
class HostController(
    private val context: Context,
    private val seafHostUiKit: SeafHostUiKit,
    private val hostConfig: HostConfigIso8583,
    secureElement: SecureElement? = null
) {

    /**
     * TLE selects SeafCryptor. Otherwise requests go out through NoneCryptor.
     */
    private val cryptor: AlgorithmCryptor = if (hostConfig.useTle) {
        // secureElement is used only here. With TLE on, SeafCryptor's require throws when no DUKPT
        // keyset, KSN or data key is found, for example when secureElement is null, so
        // constructing HostController throws too.
        SeafCryptor(secureElement, hostConfig.security)
    } else {
        // NoneCryptor returns bytes unchanged, and HEX becomes the length type for every send.
        NoneCryptor(LengthType.HEX)
    }

    /**
     * Holds a single link keyed by hostConfig.label, the same key that connect uses.
     */
    private var commsProvider = CommsProvider(
        commsLinks = mapOf(hostConfig.label to hostConfig.forCommsModule())
    ).also {
        // Either way one SeafFraming is registered; only the name it is registered under differs.
        if (hostConfig.useTle) {
            it.registerFraming(hostConfig.framing, SeafFraming())
        } else {
            it.registerFraming(SeafFraming::class.java.simpleName, SeafFraming())
        }
    }

    /**
     * Null before the first connect, after disconnect, or when a connect or send response carries
     * no connection; shouldReconnect treats null as needing a connect.
     */
    private var commsConnection: CommsConnection? = null
    /**
     * Guards connect and disconnect; send uses the coroutine mutex instead.
     */
    private val commsConnectionLock = ReentrantLock()
    private val mutex = Mutex()

    companion object {
        const val LENGTH_OF_MTI = 2
        const val LENGTH_OF_MTI_AND_TPDU = 7
        // Compared with the first link's hostname to decide whether a TPDU is sent and how many
        // reply bytes are skipped.
        const val LOCAL_HOST = "localhost"
    }

    /**
     * There are three exits. A missing TPDU gives (null, null, tag). A failed connect gives the
     * connect response with a null reply. Otherwise the result is the send response with the
     * decoded reply, and that reply is null when the exchange failed.
     */
    @Suppress("CyclomaticComplexMethod")
    suspend fun process(
        data: Transaction,
        commsStatusChangeListener: ((CommsStatus) -> Unit)? = null
    ): Triple<CommsResponse?, HostIso8583Response?, TagError> {
        // Set by the operation's parse callback or overwritten with COMMUNICATION_ERROR below; it
        // stays null when neither happens.
        var errorParseTag: String? = null

        // Read once and used to suppress both the connecting and the sending screens.
        val isPendingAdvicesProcessing = data.isPendingAdvicesProcessing()
        // Without a TPDU the call returns before connecting. No parse error has been recorded at
        // this point.
        val strTpdu = data.tpdu ?: return Triple(null, null, TagError(errorParseTag))

        // Parse errors reported through the callback are stored here and returned in TagError.
        val currentTransactionOperation = getHypercomTransactionOperation(
            data,
            HostProcessorImpl { errorParseTag = it }
        )

        // Reuses the connection unless it is missing, lost, disconnected or failed.
        if (shouldReconnect()) {
            // The connecting screen appears only when a new connect is attempted; a reused
            // connection goes straight to the sending screen.
            showConnectingScreen(isPendingAdvicesProcessing)

            val connectResponse = connect(commsStatusChangeListener)
            // connect stores response.connection, so a null field here means the connect failed.
            if (commsConnection == null) {
                LogUtils.d("Connect failed")
                return Triple(connectResponse, null, TagError(errorParseTag))
            } else {
                LogUtils.d("Connect success")
            }
        }

        showSendingScreen(isPendingAdvicesProcessing)
        // Encoding happens only once a usable connection exists, so a failed connect returns
        // before any request is built.
        val requestBytes = currentTransactionOperation.parseTransactionDataToByteArray()
        // A TPDU is passed on only when the first link's hostname is localhost. Otherwise both the
        // TLE prefix and the send go out without one.
        val tpdu = if (hostConfig.links.firstOrNull()?.hostname == LOCAL_HOST) {
            convertStringToTpdu(strTpdu)
        } else {
            null
        }
        val hostResponse = sendAndReceive(requestBytes, tpdu)

        val hostResponseByteArray = hostResponse.data
        // Success needs both the RECEIVE_RESPONSE_SUCCESS status and non-null data; either one
        // alone counts as failure.
        val response = if (hostResponse.connection?.status == CommsStatus.RECEIVE_RESPONSE_SUCCESS &&
            hostResponseByteArray != null
        ) {
            LogUtils.d("Send and receive success")
            // Under TLE, sendAndReceive has already dropped the decrypted reply's first two bytes,
            // so nothing more is skipped here.
            val decompressed = if (hostConfig.useTle) {
                hostResponseByteArray
            } else {
                // Without TLE the host's first bytes are skipped: 7 (MTI plus TPDU, per the
                // constant names) for a localhost link, else 2. A 100-byte reply from localhost
                // decodes bytes 7 to 99, which is 93 bytes.
                val byteOffset =
                    if (hostConfig.links.firstOrNull()?.hostname == LOCAL_HOST) {
                        LENGTH_OF_MTI_AND_TPDU
                    } else {
                        LENGTH_OF_MTI
                    }
                // A reply no longer than the offset gives an empty range, so an empty array is
                // decoded rather than an exception thrown.
                hostResponseByteArray.sliceArray(byteOffset until hostResponseByteArray.size)
            }
            currentTransactionOperation.decodeByteArrayToResponse(decompressed)
        } else {
            // Only connection-level failures are turned into COMMUNICATION_ERROR. Any other
            // failure keeps whatever tag parsing recorded.
            if (hostResponse.connection?.status == CommsStatus.NO_CONNECTION ||
                hostResponse.error == CommsError.NOT_EXPECTED ||
                hostResponse.error == CommsError.NO_CONNECTION
            ) {
                // This overwrites any tag that parsing recorded earlier in the call.
                errorParseTag = HostError.COMMUNICATION_ERROR
            }
            LogUtils.d("Send and receive failed $hostResponse")
            null
        }

        // errorParseTag is read only here, so TagError carries the last value set by the callback
        // or the override.
        return Triple(hostResponse, response, TagError(errorParseTag))
    }

    fun disconnect() {
        try {
            commsConnectionLock.lock()
            // Close failures are logged and swallowed, so disconnect always clears the connection.
            commsConnection?.close()
        } catch (e: Exception) {
            LogUtils.e("Resource cannot be closed")
        } finally {
            commsConnectionLock.unlock()
        }
        commsConnection = null
    }

    /**
     * Stores whatever connection the provider returns, which may be null, while holding the lock.
     * The listener is attached only when a connection exists. Provider exceptions propagate after
     * the lock is released, because there is no catch.
     */
    private fun connect(commsStatusChangeListener: ((CommsStatus) -> Unit)?): CommsResponse {
        return try {
            commsConnectionLock.lock()
            val response = commsProvider.connect(context, hostConfig.label)
            commsConnection = response.connection
            commsStatusChangeListener?.let {
                response.connection?.setOnStatusChangedListener(it)
            }
            response
        } finally {
            commsConnectionLock.unlock()
        }
    }

    /**
     * Wraps send with the cryptor. Under TLE the request is the TPDU plus the message,
     * length-prefixed and then encrypted, and the decrypted reply loses its first two bytes.
     * Without TLE, NoneCryptor leaves the bytes unchanged and the TPDU only reaches send.
     */
    @Suppress("ReturnCount")
    private suspend fun sendAndReceive(data: ByteArray, tpdu: Tpdu?): CommsResponse {
        val requestData = if (hostConfig.useTle) {
            // A null TPDU, as on a non-localhost link, leaves the message without one before the
            // length is counted.
            val addTpdu = tpdu?.toByteArray()?.plus(data) ?: data
            // Prefixes a two-byte big-endian length before encrypting. A 300-byte message gets
            // 0x01 0x2C in front, 302 bytes in all.
            val applyHeader = addTpdu.size.u16be_ToByteArray() + addTpdu
            cryptor.encrypt(applyHeader)
        } else {
            cryptor.encrypt(data)
        }

        // A non-zero result means the cryptor failed. NOT_EXPECTED makes process report
        // COMMUNICATION_ERROR.
        if (requestData.result != CRYPTOR_RESULT_OK) {
            LogUtils.d("Encryption failed")
            return CommsResponse(error = CommsError.NOT_EXPECTED)
        } else {
            LogUtils.d("Encryption data: ${requestData.data.size} bytes")
        }

        // The TPDU is handed to the connection in both modes, so under TLE on a localhost link it
        // travels inside the encrypted payload and also as a separate argument.
        val hostResponse = send(requestData.data, tpdu?.toByteArray())
        // Null data is returned unchanged so the caller still sees the connection status and
        // error.
        if (hostResponse.data == null) {
            LogUtils.d("Host respond null")
            return hostResponse
        }
        // NoneCryptor returns the same bytes. A SeafCryptor failure becomes NOT_EXPECTED, the same
        // as an encryption failure.
        val decryptHostRespond: CryptorResponse = cryptor.decrypt(hostResponse.data!!)
        if (decryptHostRespond.result != CRYPTOR_RESULT_OK) {
            LogUtils.d("Decryption failed")
            return CommsResponse(error = CommsError.NOT_EXPECTED)
        } else {
            LogUtils.d("Encryption data: ${decryptHostRespond.data.size} bytes")
        }
        val responseData = if (hostConfig.useTle) {
            // Under TLE the decrypted reply's first two bytes are removed, so process decodes from
            // the third byte onward.
            decryptHostRespond.data.sliceArray(2 until decryptHostRespond.data.size)
        } else {
            decryptHostRespond.data
        }
        if (hostConfig.useTle) {
            LogUtils.d("TermApp response message: ${responseData.size} bytes")
        }
        // copy keeps the connection and error from send and replaces only the data.
        return hostResponse.copy(data = responseData)
    }

    private suspend fun send(data: ByteArray, tpdu: ByteArray?): CommsResponse {
        // Serialises exchanges on the shared connection.
        mutex.lock()
        return try {
            // Relies on process having connected first. A connection cleared by disconnect makes
            // this throw.
            val connection = commsConnection!!
            // Length framing comes from the cryptor config. Without TLE this is HEX.
            val lengthType = cryptor.cryptorConfig.lengthType
            // SeafCryptor's config is HEX as well, so every send uses HEX.
            val response = connection.sendAndReceive(lengthType, data, tpdu)
            // The connection is replaced with the one in the response, so its status decides
            // shouldReconnect on the next call.
            commsConnection = response.connection
            response
        } finally {
            mutex.unlock()
        }
    }

    /**
     * Reconnects for the four listed statuses and when no connection exists; any other status,
     * RECEIVE_RESPONSE_SUCCESS for one, reuses the connection.
     */
    private fun shouldReconnect(): Boolean {
        return when (commsConnection?.status) {
            CommsStatus.CONNECTION_LOST,
            CommsStatus.DISCONNECT_SUCCESS,
            CommsStatus.RECEIVE_RESPONSE_FAIL,
            CommsStatus.CONNECT_FAIL,
            null -> true

            else -> false
        }
    }

    private suspend fun showConnectingScreen(isPendingAdvicesProcessing: Boolean) {
        // No screen is shown while pending advices are processed.
        if (!isPendingAdvicesProcessing) {
            seafHostUiKit.showSeafConnectingScreen(hostConfig.logo)
        }
    }

    /**
     * Uses the same suppression rule as the connecting screen.
     */
    private suspend fun showSendingScreen(isPendingAdvicesProcessing: Boolean) {
        if (!isPendingAdvicesProcessing) {
            seafHostUiKit.showSeafSendingScreen(hostConfig.logo)
        }
    }
}
