/*
 * Runs a TCP client link, optionally wrapped in TLS, over Ktor sockets, sending framed request
 * bytes and reading replies until a framing object yields a complete message. connect must run
 * after linkConfig is set, because it reads host, port, TLS flag and timeout from it, and it
 * stores the live connection and selector manager. sendAndReceive wraps the payload with the
 * active frame, sends it, then loops recv and dataIn until a payload unwraps. Every failure on
 * that path calls disconnect, so the caller must connect again. Each step reports progress through
 * updateStatus to the single registered listener.
 */
package com.alnolix.ingp.comms.connection

import android.util.Log

import com.alnolix.ingp.comms.CommsError
import com.alnolix.ingp.comms.CommsFraming
import com.alnolix.ingp.comms.CommsNet
import com.alnolix.ingp.comms.CommsResponse
import com.alnolix.ingp.comms.CommsStatus
import com.alnolix.ingp.comms.CommsStatusInfo
import com.alnolix.ingp.comms.ConnectionInfo
import com.alnolix.ingp.comms.LENGTH_PREFIX_BCD2
import com.alnolix.ingp.comms.LENGTH_PREFIX_BE2
import com.alnolix.ingp.comms.LENGTH_PREFIX_BE4
import com.alnolix.ingp.comms.LENGTH_PREFIX_INCLUSIVE_BCD2
import com.alnolix.ingp.comms.LENGTH_PREFIX_INCLUSIVE_BE2
import com.alnolix.ingp.comms.LENGTH_PREFIX_INCLUSIVE_LE2
import com.alnolix.ingp.comms.LENGTH_PREFIX_LE2
import com.alnolix.ingp.comms.LengthType
import com.alnolix.ingp.comms.LinkConfig
import com.alnolix.ingp.comms.TlsConfig
import com.alnolix.ingp.comms.deprecateds.DeprecatedFrame
import com.alnolix.ingp.comms.framing.LengthEncoding
import com.alnolix.ingp.comms.framing.LengthPrefixFrame
import com.alnolix.ingp.comms.stack.StackLayer

import io.ktor.network.selector.ActorSelectorManager
import io.ktor.network.sockets.Connection
import io.ktor.network.sockets.aSocket
import io.ktor.network.sockets.connection
import io.ktor.network.tls.tls
import io.ktor.utils.io.readFully
import io.ktor.utils.io.writeFully

import java.net.InetSocketAddress

import javax.net.ssl.X509TrustManager

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The framings map lets callers register framings by name, and these take precedence over the
 * built-in length-prefix names in getMessageFrameForName.
 */
class LinkConnectionImpl(
    override var networkType: CommsNet = CommsNet.ANY,
    private val tlsConfig: TlsConfig = TlsConfig(),
    private var frame: CommsFraming = LengthPrefixFrame(),
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val framings: Map<String, CommsFraming> = emptyMap(),
) : LinkConnection, StackLayer {

    override var linkConfig: LinkConfig? = null
        set(value) {
            field = value
            // Every assignment replaces the frame, so framing follows the latest config; a framing
            // registered under the name comes first, and a null config or an unrecognised framing
            // name falls back to the default LengthPrefixFrame.
            frame = getMessageFrameForName(value?.framing)
        }

    /**
     * A non-null value is the only signal of being connected; isConnected reads it, and disconnect
     * is the only place that clears it after a successful connect.
     */
    private var connection: Connection? = null

    /**
     * Kept only after a successful connect, so disconnect can close it along with the socket.
     */
    private var selectorManager: ActorSelectorManager? = null

    private var onStatusChanged: ((CommsStatusInfo) -> Unit)? = null

    /**
     * A name found in the framings map wins; otherwise each known constant maps to a
     * LengthPrefixFrame variant, for example LENGTH_PREFIX_BE4 gives headerSize 4 with the default
     * encoding.
     */
    private fun getMessageFrameForName(framingName: String?): CommsFraming =
        framings[framingName] ?: when (framingName) {
            LENGTH_PREFIX_BCD2 -> LengthPrefixFrame(encoding = LengthEncoding.BCD)
            LENGTH_PREFIX_INCLUSIVE_BCD2 -> LengthPrefixFrame(encoding = LengthEncoding.BCD, includeHeader = true)
            LENGTH_PREFIX_BE2 -> LengthPrefixFrame()
            LENGTH_PREFIX_BE4 -> LengthPrefixFrame(headerSize = 4)
            LENGTH_PREFIX_LE2 -> LengthPrefixFrame(encoding = LengthEncoding.BINARY_LE)
            LENGTH_PREFIX_INCLUSIVE_BE2 -> LengthPrefixFrame(includeHeader = true)
            LENGTH_PREFIX_INCLUSIVE_LE2 -> LengthPrefixFrame(encoding = LengthEncoding.BINARY_LE, includeHeader = true)
            else -> LengthPrefixFrame()
        }

    /**
     * With no config this returns an empty ConnectionInfo, so responses and status snapshots never
     * carry a null info.
     */
    private fun getConnectionInfo(): ConnectionInfo =
        linkConfig?.connectionInfo(networkType) ?: ConnectionInfo()


    /**
     * Starts as NO_CONNECTION and changes only through updateStatus.
     */
    private var currentStatus: CommsStatus = CommsStatus.NO_CONNECTION

    private fun getCommStatusInfo(): CommsStatusInfo =
        CommsStatusInfo(info = getConnectionInfo(), status = currentStatus)

    /**
     * A null return means success; a missing connection or a write exception both map to
     * NOT_EXPECTED without changing status, so the caller decides what happens next.
     */
    override suspend fun send(data: ByteArray): CommsError? {
        val output = connection?.output ?: return CommsError.NOT_EXPECTED
        return try {
            output.writeFully(data)
            output.flush()
            null
        } catch (e: Exception) {
            CommsError.NOT_EXPECTED
        }
    }

    /**
     * Waits until some bytes are buffered, then reads exactly that many, so one call can return
     * part of a frame rather than a whole one.
     */
    override suspend fun recv(): CommsResponse {
        val input = connection?.input
            ?: return CommsResponse(error = CommsError.NOT_EXPECTED, connectionInfo = getConnectionInfo())
        return try {
            input.awaitContent()
            val byteResponse = ByteArray(input.availableForRead)
            // Nothing available after awaitContent is treated as an error rather than returned as
            // an empty payload.
            if (input.availableForRead == 0) {
                CommsResponse(error = CommsError.NOT_EXPECTED, connectionInfo = getConnectionInfo())
            } else {
                input.readFully(byteResponse)
                CommsResponse(data = byteResponse, error = null, connectionInfo = getConnectionInfo())
            }
        } catch (e: Exception) {
            CommsResponse(error = CommsError.NOT_EXPECTED, connectionInfo = getConnectionInfo())
        }
    }

    /**
     * Uses whichever frame the latest linkConfig assignment selected.
     */
    override suspend fun sendAndReceive(data: ByteArray): CommsResponse =
            sendAndReceive(data,  frame)

    /**
     * Status moves SEND_PROCESSING, then SEND_SUCCESS, then RECEIVE_RESPONSE_SUCCESS on the happy
     * path; any failure sets the matching FAIL status and drops the connection.
     */
    suspend fun sendAndReceive(data: ByteArray, usedFrame: CommsFraming): CommsResponse {
        if (connection == null) {
            updateStatus(CommsStatus.SEND_FAIL)
            disconnect()
            return CommsResponse(error = CommsError.NO_CONNECTION, connectionInfo = getConnectionInfo())
        }

        updateStatus(CommsStatus.SEND_PROCESSING)

        Log.d("sendAndReceive", "sendAndReceive: ${usedFrame.messageOut(data)}")

        // A failed write disconnects, so a half-sent request is never followed by a read on the
        // same socket.
        send(usedFrame.messageOut(data))?.let {
            updateStatus(CommsStatus.SEND_FAIL)
            disconnect()
            return CommsResponse(error = it, connectionInfo = getConnectionInfo())

        }
        Log.d("sendAndReceive", "sendAndReceive: CommsStatus.SEND_SUCCESS")
        updateStatus(CommsStatus.SEND_SUCCESS)
        return try {
            var response = recv()

            // dataIn returning null means the frame is not complete yet, so the loop reads the
            // next chunk and passes it in; the loop exits only through a return.
            while (true) {
                val (_, raw, error) = response
                if (error != null) {
                    // The frame is reset before giving up, so it starts from a clean state on the
                    // next exchange.
                    usedFrame.reset()
                    updateStatus(CommsStatus.RECEIVE_RESPONSE_FAIL)
                    disconnect()

                    return CommsResponse(error = error, connectionInfo = getConnectionInfo())
                }

                // With no error, recv always sets data, so the assertion holds.
                val unwrapResponse = usedFrame.dataIn(raw!!)

                if (unwrapResponse != null) {
                    updateStatus(CommsStatus.RECEIVE_RESPONSE_SUCCESS)
                    return CommsResponse(data = unwrapResponse, connectionInfo = getConnectionInfo())
                }

                // Keep receiving more data
                response = recv()
            }
            // Only satisfies the try expression's type, since the loop above exits only by
            // returning.
            @Suppress("UNREACHABLE_CODE")
            CommsResponse(error = CommsError.NOT_EXPECTED, connectionInfo = getConnectionInfo())
        } catch (e: Exception) {
            updateStatus(CommsStatus.RECEIVE_RESPONSE_FAIL)
            disconnect()
            CommsResponse(error = CommsError.NOT_EXPECTED, connectionInfo = getConnectionInfo())
        }
    }

    /**
     * Only one listener is kept, and a new call replaces the previous one.
     */
    override fun setOnStatusChangedListener(onStatusChanged: (CommsStatusInfo) -> Unit) {
        this.onStatusChanged = onStatusChanged
    }

    /**
     * The listener runs synchronously on the caller's thread, after currentStatus is updated, so
     * the snapshot it receives already shows the new status.
     */
    private fun updateStatus(status: CommsStatus) {
        currentStatus = status
        Log.d("Commstatus", "changeStatus Commstatus: $status")
        onStatusChanged?.invoke(getCommStatusInfo())
    }

    override val status: CommsStatusInfo
        get() = getCommStatusInfo()

    /**
     * Reflects only whether a connection object is held, not whether the peer is still reachable.
     */
    override val isConnected: Boolean
        get() = (connection != null)

    /**
     * An existing connection is reported as CONNECT_SUCCESS and reused, not reopened.
     */
    override suspend fun connect(): CommsResponse {
        if (connection != null) {
            updateStatus(CommsStatus.CONNECT_SUCCESS)
            return CommsResponse(connectionInfo = getConnectionInfo())
        }
        updateStatus(CommsStatus.CONNECT_PROCESSING)

        return try {
            // A null linkConfig makes checkNotNull throw, and the outer catch turns that into
            // CONNECT_FAIL with NOT_EXPECTED.
            val (host, port, useTls) = checkNotNull(linkConfig)
            val socketAddress = InetSocketAddress(host, port)
            val selectorManager = ActorSelectorManager(ioDispatcher)

            val trustManager = tlsConfig.trustManagers.filterIsInstance<X509TrustManager>().firstOrNull()
            // The timeout bounds only the TCP connect; for example, connectionTimeoutMs 5000
            // becomes 5000L milliseconds, and the TLS handshake below is not covered.
            val socket = withTimeoutOrNull(checkNotNull(linkConfig?.connectionTimeoutMs).toLong()) {
                aSocket(selectorManager).tcp().connect(socketAddress)
            }

            // On timeout the local selector manager is closed here, because it has not yet been
            // stored for disconnect to close.
            if (socket == null) {
                selectorManager.close()
                connection = null
                updateStatus(CommsStatus.CONNECT_FAIL)
                return CommsResponse(error = CommsError.TIMEOUT, connectionInfo = getConnectionInfo())
            }

            val connectedSocket = if (useTls) {
                // A handshake failure closes the socket and selector, then rethrows so the outer
                // catch records CONNECT_FAIL.
                try {
                    socket.tls(ioDispatcher) {
                        this.trustManager = trustManager
                    }
                } catch (e: Exception) {
                    socket.close()
                    selectorManager.close()
                    throw e
                }
            } else {
                socket
            }

            connection = connectedSocket.connection()
            this.selectorManager = selectorManager
            updateStatus(CommsStatus.CONNECT_SUCCESS)
            CommsResponse(connectionInfo = getConnectionInfo())
        } catch (e: Exception) {
            connection = null
            updateStatus(CommsStatus.CONNECT_FAIL)
            CommsResponse(error = CommsError.NOT_EXPECTED, connectionInfo = getConnectionInfo())
        }
    }

    /**
     * With no connection, disconnect returns true, so close still ends in DISCONNECT_SUCCESS.
     */
    override fun close() {
        updateStatus(CommsStatus.DISCONNECT_PROCESSING)
        val status = if (disconnect()) CommsStatus.DISCONNECT_SUCCESS else CommsStatus.DISCONNECT_FAIL
        updateStatus(status)
    }

    /**
     * Returns false only when closing the socket throws; the finally block clears the connection
     * and selector either way, so isConnected becomes false even after a failed close.
     */
    private fun disconnect(): Boolean {
        val conn = connection ?: return true
        return try {
            conn.socket.close()
            true
        } catch (e: Exception) {
            false
        } finally {
            connection = null
            // runCatching keeps a selector close failure from replacing the socket close result.
            runCatching { selectorManager?.close() }
            selectorManager = null
        }
    }

    /**
     * Builds a fresh DeprecatedFrame for each call, and the TPDU is prepended before framing, so
     * the length header covers both parts; for example, a 5-byte TPDU and 20 bytes of data reach
     * messageOut as 25 bytes.
     */
    override suspend fun sendAndReceive(lengthType: LengthType, data: ByteArray, tpdu: ByteArray?): CommsResponse {
        val deprecatedFrame = DeprecatedFrame(lengthType)

        // Prepend TPDU if available
        val dataToSend = if (tpdu != null) tpdu + data else data
        return sendAndReceive(dataToSend, deprecatedFrame)
    }}
