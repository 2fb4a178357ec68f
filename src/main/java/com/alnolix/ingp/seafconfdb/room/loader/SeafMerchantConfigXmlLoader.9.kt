package com.alnolix.ingp.seafconfdb.room.loader

import com.alnolix.ingp.seafconfdb.room.entity.AmexCurrencyEntity
import com.alnolix.ingp.seafconfdb.room.entity.BinRangesApplicationEntity
import com.alnolix.ingp.seafconfdb.room.entity.DiscoverCurrencyEntity
import com.alnolix.ingp.seafconfdb.room.entity.EmvAidCurrencyEntity
import com.alnolix.ingp.seafconfdb.room.entity.HostCurrencyEntity
import com.alnolix.ingp.seafconfdb.room.entity.JspeedyCurrencyEntity
import com.alnolix.ingp.seafconfdb.room.entity.PaypassCurrencyEntity
import com.alnolix.ingp.seafconfdb.room.entity.PaywaveCurrencyEntity
import com.alnolix.ingp.seafconfdb.room.entity.QuickpassCurrencyEntity
import com.alnolix.ingp.seafconfdb.room.entity.VccsCurrencyEntity
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

class SeafMerchantConfigXmlLoader private constructor(
    private val database: SeafConfigDatabase
) {
    // Helper data
    private var hostCurrency: MutableList<HostCurrencyEntity>? = null
    private var discoverCurrency: MutableList<DiscoverCurrencyEntity>? = null
    private var amexCurrency: MutableList<AmexCurrencyEntity>? = null
    private var vccsCurrency: MutableList<VccsCurrencyEntity>? = null
    private var jspeedyCurrency: MutableList<JspeedyCurrencyEntity>? = null
    private var quickpassCurrency: MutableList<QuickpassCurrencyEntity>? = null
    private var paypassCurrency: MutableList<PaypassCurrencyEntity>? = null
    private var paywaveCurrency: MutableList<PaywaveCurrencyEntity>? = null
    private var emvAidCurrency: MutableList<EmvAidCurrencyEntity>? = null
    private var binRangesApplication: MutableList<BinRangesApplicationEntity>? = null

    /**
     * Creates the list on first call, even when secondIndices is empty, so afterwards it is
     * non-null. Example: firstIndex 3 with [5, 7] appends two entities ending (3, 5) and (3, 7).
     * Duplicate indices are kept.
     */
    private fun addBinRangesApplicationConfig(firstIndex: Long, secondIndices: List<Long>) {
        if (binRangesApplication == null) binRangesApplication = arrayListOf<BinRangesApplicationEntity>()

        val binRangesApplicationEntity = secondIndices.map {
            // The two leading 0L arguments are the same for every row; only the last two vary.
            BinRangesApplicationEntity(0L, 0L, firstIndex, it)
        }
        binRangesApplication?.addAll(binRangesApplicationEntity)
    }

    /**
     * Same pattern as addBinRangesApplicationConfig: one entity per second index, appended to a
     * list created on first use.
     */
    private fun addHostCurrencyConfig(firstIndex: Long, secondIndices: List<Long>) {
        if (hostCurrency == null) {
            hostCurrency = arrayListOf<HostCurrencyEntity>()
        }

        val hostCurrencyEntity = secondIndices.map {
            HostCurrencyEntity(0L, 0L, firstIndex, it)
        }
        hostCurrency?.addAll(hostCurrencyEntity)
    }

    private fun addEmvAidCurrencyConfig(firstIndex: Long, secondIndices: List<Long>) {
        if (emvAidCurrency == null) {
            emvAidCurrency = arrayListOf<EmvAidCurrencyEntity>()
        }

        val emvAidCurrencyEntity = secondIndices.map {
            EmvAidCurrencyEntity(0L, 0L, firstIndex, it)
        }
        emvAidCurrency?.addAll(emvAidCurrencyEntity)
    }

    private fun addPaywaveCurrencyConfig(firstIndex: Long, secondIndices: List<Long>) {
        if (paywaveCurrency == null) {
            paywaveCurrency = arrayListOf<PaywaveCurrencyEntity>()
        }

        val paywaveCurrencyEntity = secondIndices.map {
            PaywaveCurrencyEntity(0L, 0L, firstIndex, it)
        }
        paywaveCurrency?.addAll(paywaveCurrencyEntity)
    }

    private fun addPaypassCurrencyConfig(firstIndex: Long, secondIndices: List<Long>) {
        if (paypassCurrency == null) {
            paypassCurrency = arrayListOf<PaypassCurrencyEntity>()
        }

        val paypassCurrencyEntity = secondIndices.map {
            PaypassCurrencyEntity(0L, 0L, firstIndex, it)
        }
        paypassCurrency?.addAll(paypassCurrencyEntity)
    }

    private fun addQuickpassCurrencyConfig(firstIndex: Long, secondIndices: List<Long>) {
        if (quickpassCurrency == null) {
            quickpassCurrency = arrayListOf<QuickpassCurrencyEntity>()
        }

        val quickpassCurrencyEntity = secondIndices.map {
            QuickpassCurrencyEntity(0L, 0L, firstIndex, it)
        }
        quickpassCurrency?.addAll(quickpassCurrencyEntity)
    }

    private fun addJspeedyCurrencyConfig(firstIndex: Long, secondIndices: List<Long>) {
        if (jspeedyCurrency == null) {
            jspeedyCurrency = arrayListOf<JspeedyCurrencyEntity>()
        }

        val jspeedyCurrencyEntity = secondIndices.map {
            JspeedyCurrencyEntity(0L, 0L, firstIndex, it)
        }
        jspeedyCurrency?.addAll(jspeedyCurrencyEntity)
    }

    private fun addVccsCurrencyConfig(firstIndex: Long, secondIndices: List<Long>) {
        if (vccsCurrency == null) {
            vccsCurrency = arrayListOf<VccsCurrencyEntity>()
        }

        val vccsCurrencyEntity = secondIndices.map {
            VccsCurrencyEntity(0L, 0L, firstIndex, it)
        }
        vccsCurrency?.addAll(vccsCurrencyEntity)
    }

    private fun addDiscoverCurrencyConfig(firstIndex: Long, secondIndices: List<Long>) {
        if (discoverCurrency == null) {
            discoverCurrency = arrayListOf<DiscoverCurrencyEntity>()
        }

        val discoverCurrencyEntity = secondIndices.map {
            DiscoverCurrencyEntity(0L, 0L, firstIndex, it)
        }
        discoverCurrency?.addAll(discoverCurrencyEntity)
    }

    private fun addAmexCurrencyConfig(firstIndex: Long, secondIndices: List<Long>) {
        if (amexCurrency == null) {
            amexCurrency = arrayListOf<AmexCurrencyEntity>()
        }

        val amexCurrencyEntity = secondIndices.map {
            AmexCurrencyEntity(0L, 0L, firstIndex, it)
        }
        amexCurrency?.addAll(amexCurrencyEntity)
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun readText(parser: XmlPullParser): String {
        var result = ""
        // An empty element gives END_TAG here, so "" is returned with the parser already on that
        // end tag.
        if (parser.next() != XmlPullParser.TEXT) {
            return ""
        }
        result = parser.text
        // Moves onto the element's END_TAG so the caller's next() starts after this element.
        parser.nextTag()
        return result
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun readLinkageIndicies(parser: XmlPullParser, tag: String): List<Long> {
        var result = arrayListOf<Long>()
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            val name = parser.name
            if (name == tag) {
                // Empty or non-numeric text makes toLong() throw NumberFormatException, which is
                // not among the declared exceptions.
                val index = readText(parser).toLong()
                result.add(index)
            } else {
                continue
            }
        }
        return result
    }

    companion object
}
