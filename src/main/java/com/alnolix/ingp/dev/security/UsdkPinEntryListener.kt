/*
 * Receives pinpad callbacks for one PIN entry and forwards each outcome as a PinEntryResult into
 * the channel that UsdkOfflinePinEntry reads. Every key press restarts a one-shot timer that
 * cancels entry if the next key comes too late. The cancel callback then reports TIMEOUT instead
 * of CANCEL. In first-key mode each key also sends NEXT with its key type. Any non-NEXT result
 * stops the timer for good.
 */
package com.alnolix.ingp.dev.security

import com.alnolix.ingp.types.hexToByteArray
import com.brirara.apiservice.aidl.pinpad.OnPinEntryListener
import com.brirara.apiservice.aidl.pinpad.UPinpad
import java.util.Timer
import java.util.TimerTask
import kotlin.text.Charsets
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.channels.Channel

open class UsdkPinEntryListener(
    val pinpad: UPinpad,
    val interKeyTimeoutMs: Long,
    val cbChannel: Channel<PinEntryResult>,
    val returnOnFirstKey: Boolean = false
) : OnPinEntryListener.Stub() {

    val interKeyTimer = Timer()
    var interKeyTimerTask: TimerTask? = null
    var interKeyTimeout: Boolean = false

    override fun onInput(key: Int, keyType: Int) {
        interKeyTimerTask?.cancel()
        interKeyTimerTask = object : TimerTask() {
            override fun run() {
                // Runs on the Timer thread and records whether the cancel succeeded, which lets
                // onCancel tell a timeout from a user cancel.
                interKeyTimeout = pinpad.cancelPinEntry(1)
            }
        }
        interKeyTimer.schedule(interKeyTimerTask, interKeyTimeoutMs)

        pinpad.beep(1)
        if (returnOnFirstKey) {
            sendResult(PinEntryStatus.NEXT, keyType = keyType)
        }
    }

    override fun onCancel() {
        sendResult(if (interKeyTimeout) PinEntryStatus.TIMEOUT else PinEntryStatus.CANCEL)
    }

    override fun onConfirm(pinBlock: ByteArray?, bypass: Boolean) {
        val stat = if (bypass) {
            PinEntryStatus.PIN_BYPASS
        } else {
            PinEntryStatus.PIN_AVAILABLE
        }
        // The pin block arrives as hex text bytes and is decoded to raw bytes.
        val blk = pinBlock?.let { hexToByteArray(it.toString(Charsets.UTF_8)) }
        sendResult(status = stat, pinBlock = blk)
    }

    override fun onError(errorCode: Int) {
        val timeout = errorCode == 0xff01
        sendResult(
            if (timeout) PinEntryStatus.TIMEOUT else PinEntryStatus.PINPAD_ERROR,
            error = if (timeout) null else errorCode  // 0xff01 is the timeout error code
        )
    }

    open fun sendResult(
        status: PinEntryStatus,
        pinBlock: ByteArray? = null,
        error: Int? = null,
        keyType: Int? = null,
    ) {
        if (status != PinEntryStatus.NEXT) interKeyTimer.cancel()
        // The channel is unbuffered, so runBlocking holds the callback thread until the reader
        // takes the result.
        runBlocking {
            cbChannel.send(PinEntryResult(status, pinBlock, error, keyType))
        }
    }
}
