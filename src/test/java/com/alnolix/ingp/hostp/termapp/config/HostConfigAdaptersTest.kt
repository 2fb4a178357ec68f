/*
 * Checks that HostConfigIso8583Value.forCommsModule carries useTls onto every link of the host.
 * The host is built with two links and TLS switched on, so both links must come out with TLS
 * enabled.
 */
package com.alnolix.ingp.hostp.termapp.config

import com.alnolix.ingp.types.iso4217.Currency
import org.junit.Assert.assertEquals
import org.junit.Test

class HostConfigAdaptersTest {

    @Test
    fun useTlsReachesEveryLink() {
        val config = HostConfigIso8583Value(
            index = 0, label = "host", protocol = "ISO_8583", acquiringInstitutionIDCode = "", terminalId = "10000001",
            merchantId = "000000000000001", tpdu = "6000010000", nii = "001", currency = Currency(978, "EUR", 2),
            security = HostSecurityConfigValue(null, null), policy = HostLinkPolicy.SEQUENTIAL,
            links = listOf(HostLinkConfig("127.0.0.1", 8583), HostLinkConfig("127.0.0.1", 8584)),
            connectionTimeoutMs = 3000, queryResponseTimeoutMs = 3000, framing = "LENGTH_PREFIX_BE2",
            shouldDoPiggyback = false, logonRequired = false, isBatchUploadEnable = false, draftCapture = DraftCapture.ONLINE,
            clessFloorLimit = 0, terminalFloorLimit = 0, useTls = true, useTle = false, logo = "",
        )

        // forCommsModule gives one entry for this host. Its two links must both have TLS enabled,
        // in the order they were configured.
        assertEquals(listOf(true, true), config.forCommsModule().single().links.map { it.tlsEnabled })
    }
}
