package com.alnolix.ingp.paymentlauncher.app.reader

import com.alnolix.device.ICCReader
import com.alnolix.ingp.secure.client.lib.RemoteSdeProvider
import com.alnolix.ingp.secure.client.lib.reader.BytesValue
import com.alnolix.ingp.secure.client.lib.reader.IntValue

/**
 * An implementation of [ICCReader]
 * @property remoteSdeProvider com.alnolix.ingp.secure.client.lib.RemoteSdeProvider
 */
class IccReaderImpl(private val remoteSdeProvider: RemoteSdeProvider) : ICCReader {

    /**
     * Returns DEFAULT_ICC_POWER_UP (-1) when the SDE provider has no ICC reader. Otherwise it
     * passes fresh, empty out-values whose contents are discarded.
     */
    override fun powerUp(): Int {
        return remoteSdeProvider.iccReader
            ?.powerUp(BytesValue(), IntValue())
            ?: DEFAULT_ICC_POWER_UP
    }

    /**
     * Returns false when no reader is available, so "no reader" looks the same as "no card".
     */
    override fun isCardIn(): Boolean {
        return remoteSdeProvider.iccReader
            ?.isCardIn()
            ?: DEFAULT_CARD_IN
    }

    companion object {        /**
         * ICC readers do not have default
         * return value for powerUp, this is
         * default one we have whenever SDE is not
         * available.
         */
        const val DEFAULT_ICC_POWER_UP = -1

        /**
         * [DEFAULT_CARD_IN] - false
         */
        const val DEFAULT_CARD_IN = false

        /**
         * [DEFAULT_RF_READER_EXITS] - false
         */
        const val DEFAULT_RF_READER_EXITS = false
    }
}
