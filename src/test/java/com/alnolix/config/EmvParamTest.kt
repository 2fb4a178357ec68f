/*
 * Checks that a contact AID's terminalFloorLimit reaches the tags built by emvApplicationConfig:
 * one AID goes in, its one application config comes out, and its 0x9F1B tag must hold 1500.
 */
package com.alnolix.config

import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.types.iso4217.Currency
import org.junit.Assert.assertEquals
import org.junit.Test
import java.math.BigInteger

class EmvParamTest {
    @Test
    fun aContactAidCarriesItsConfiguredFloorLimit() {
        val aid = ContactAidConfigImpl(
            aid = "A0000000031010", supportedCurrency = Currency(840, "USD", 2), terminalFloorLimit = 1500,
            allowPartialAidSelection = true, terminalCapabilities = "E0F8C8", tacDefault = "0000000000",
            tacDenial = "0000000000", tacOnline = "0000000000", biasedSelectionThreshold = 0, targetPercentage = 0,
            maxTargetPercentage = 0, appVersion = "008C", defaultDdol = "9F3704".hexToByteArray(), defaultTdol = byteArrayOf()
        )
        val tags = emvApplicationConfig(listOf(aid), listOf()).single().applicationTags
        // BigInteger with signum 1 reads the bytes as an unsigned big-endian number, so leading
        // zeros add nothing: 00 00 05 DC gives 1500; a missing or repeated tag fails single.
        assertEquals(1500L, BigInteger(1, tags.single { it.tag == 0x9F1BL }.valueBytes).toLong())
    }
}
