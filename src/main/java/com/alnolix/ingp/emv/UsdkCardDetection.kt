package com.alnolix.ingp.emv

import android.os.Bundle
import com.alnolix.ingp.types.iso7813.RawMagStripe
import com.brirara.apiservice.aidl.emv.SearchCardListener
import com.brirara.apiservice.aidl.emv.UEMV
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.runBlocking

internal class UsdkCardDetection(val uEmv : UEMV): CardDetection {

    /**
     * timeoutMs is rounded up to whole seconds, for example 1500 ms becomes 2 s, 1 ms becomes 1 s,
     * and 0 stays 0. trkidWithWholeData sets bits 0, 1 and 2, giving 7, one bit for each of tracks
     * 1 to 3.
     */
    override suspend fun searchCard(
        iccInterface: Boolean,
        clessInteface: Boolean,
        swipeInterface: Boolean,
        timeoutMs: Int
    ): DetectionResult {
        // Bundle argument for search card is overloaded to allow not only card detection
        // but also card detection configuration.
        // Other options to be kept as standards configurations.
        val bundleCardDetect = searchCardBundle(
            swipeInterface = swipeInterface,
            iccInterface = iccInterface,
            clessInteface = clessInteface,
            trackCheckEnabled = false,
            lrcCheckEnabled = false,
            ctrlFlagEnabled = true,
            trkidWithWholeData = (1 shl 0) or (1 shl 1) or (1 shl 2)
        )

        // Start the search
        // The result is delivered through the AIDL callbacks of searchListener.
        uEmv.searchCard(bundleCardDetect, (timeoutMs + 999) / 1000, searchListener)

        // Suspends until a single listener callback sends. The rendezvous channel keeps that
        // callback waiting until this receive takes the result.
        return cbChannel.receive()
    }

    /**
     * Sends nothing itself. A suspended searchCard resumes only when the listener receives a
     * callback.
     */
    override fun stopSearch() {
        uEmv.stopSearch()
    }

    // uEMV.searchCard interface is asynchronous and returns the result through callbacks.
    // To hide that and turn it to a simple suspending function, we need to use a coroutine channel,
    // which is a thread-safe way to communicate between two coroutines.
    private val cbChannel = Channel<DetectionResult>(Channel.RENDEZVOUS)
    /**
     * The initializer reads cbChannel, so cbChannel must stay declared above this line. One
     * listener and channel serve every search on this instance, so searches must not overlap.
     */
    private val searchListener = SearchListener(cbChannel)

    private class SearchListener(val cbChannel: Channel<DetectionResult>) :
        SearchCardListener.Stub() {

        override fun onCardSwiped(magBundle: Bundle?) {
            sendResult(DetectionInterface.MAG_READER, onCardSwipedBundle(magBundle))
        }

        override fun onCardPass(cardType: Int) {
            // Codes 0 to 4 map to the named card types. Any other code is treated as CPU.
            val clessCardType = when (cardType) {
                0 -> ClessCardType.S50
                1 -> ClessCardType.S70
                2 -> ClessCardType.PRO
                3 -> ClessCardType.PRO_S50
                4 -> ClessCardType.PRO_S70
                else -> ClessCardType.CPU
            }
            sendResult(DetectionInterface.CLESS_READER, clessCardType = clessCardType)
        }

        override fun onCardInsert() {
            sendResult(DetectionInterface.ICC_READER)
        }

        // A timeout sends a result with every field null.
        override fun onTimeout() {
            sendResult()
        }

        override fun onError(code: Int, message: String?) {
            sendResult(
                error = when (code) {
                    // Codes other than 1, 2, 3 and 164 become UNKNOWN_ERROR. The message is passed
                    // on unchanged.
                    1 -> DetectionError.SWIPE_FAIL
                    2 -> DetectionError.INSERT_FAIL
                    3 -> DetectionError.CLESS_FAIL
                    164 -> DetectionError.DOUBLE_CARD_IN_RANGE
                    else -> DetectionError.UNKNOWN_ERROR
                }, errorMessage = message
            )
        }

        private fun sendResult(
            cardDetectedOn: DetectionInterface? = null,
            magStripeData: RawMagStripe? = null,
            clessCardType: ClessCardType? = null,
            error: DetectionError? = null,
            errorMessage: String? = null
        ) {
            // Blocks the callback thread until the result has been handed over to the receiver.
            runBlocking {
                // Each callback sets either the detected interface or the error, except a timeout,
                // which sets neither.
                cbChannel.send(
                    DetectionResult(
                        cardDetectedOn = cardDetectedOn,
                        magStripeData = magStripeData,
                        clessCardType = clessCardType,
                        error = error,
                        errorMessage = errorMessage
                    )
                )
            }
        }
    }
}
