/*
 * Accumulates EMV tag/value pairs in a mutable list seeded from startTags. Each typed setter wraps
 * its argument in a kernel data element and passes it through element() into tag(), which removes
 * existing entries for that tag number and then appends the new pair. build() converts the list in
 * its current order. The list is not cleared by build, so setters called afterwards still apply to
 * a later build.
 */
package com.alnolix.ingp.emv

import com.alnolix.ingp.emv.kernel.AmexContactlessReaderCapabilitiesElement
import com.alnolix.ingp.emv.kernel.AmexEnhancedContactlessReaderCapabilitiesElement
import com.alnolix.ingp.emv.kernel.ApplicationVersionNumberElement
import com.alnolix.ingp.emv.kernel.AuthAmountElement
import com.alnolix.ingp.emv.kernel.BiasedSelectionThresholdElement
import com.alnolix.ingp.emv.kernel.EmvDataElement
import com.alnolix.ingp.emv.kernel.MasterTransactionLimitCDVElement
import com.alnolix.ingp.emv.kernel.MasterTransactionLimitElement
import com.alnolix.ingp.emv.kernel.OtherAmountElement
import com.alnolix.ingp.emv.kernel.PureAidContactlessPreProcessingIndicatorsElement
import com.alnolix.ingp.emv.kernel.ServiceType
import com.alnolix.ingp.emv.kernel.ServiceTypeElement
import com.alnolix.ingp.emv.kernel.TacDeclineElement
import com.alnolix.ingp.emv.kernel.TacDefaultElement
import com.alnolix.ingp.emv.kernel.TacOnlineElement
import com.alnolix.ingp.emv.kernel.TargetMaxPercentageElement
import com.alnolix.ingp.emv.kernel.TargetPercentageElement
import com.alnolix.ingp.emv.kernel.TerminalFloorLimitElement
import com.alnolix.ingp.emv.kernel.TerminalSerialNumber
import com.alnolix.ingp.emv.kernel.TransactionCurrencyCodeElement
import com.alnolix.ingp.emv.kernel.TransactionCurrencyExponentElement
import com.alnolix.ingp.emv.kernel.TransactionDateElement
import com.alnolix.ingp.emv.kernel.TransactionSequenceCounterElement
import com.alnolix.ingp.emv.kernel.TransactionTimeElement
import com.alnolix.ingp.emv.kernel.TransactionTypeElement
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.ber.TagValue
import com.alnolix.ingp.types.ber.toTagValues

// Builds the transaction data tags (e.g amount, date, time, transaction type, ...)
// in a convenient way. Setting a tag replaces any value previously set for it.
class TransactionDataBuilder(startTags: List<TagValue> = listOf()) {
    /**
     * Seeded with a new list made by toMutableList, so the caller's startTags is never modified.
     * Duplicate tags in startTags stay until that tag is set again.
     */
    private var transactionTags: MutableList<TagValue> = startTags.toMutableList()

    fun tag(tag: Long, value: ByteArray) {
        // removeAll drops every entry with this tag, including duplicates that came in through
        // startTags. After a set, exactly one entry for that tag remains.
        transactionTags.removeAll {
            it.tag == tag
        }

        // The new pair is appended at the end, so a replaced tag moves to the back of the order.
        // For example, setting tag A again in the list [A, B] yields [B, A].
        transactionTags.add(TagValue(tag, value))
    }

    /**
     * Every typed setter below funnels through here. The element supplies both the tag number and
     * its encoded value bytes.
     */
    fun element(element: EmvDataElement) {
        tag(element.tag, element.valueBytes)
    }

    fun transactionType(transactionType: String) {
        element(TransactionTypeElement(transactionType))
    }

    /**
     * One amount writes three tags (value, currency code and decimal shift as the currency
     * exponent), so they stay consistent with each other. otherAmount, by contrast, writes only
     * its value tag.
     */
    fun authAmount(amount: Amount) {
        element(AuthAmountElement(amount.value))
        element(TransactionCurrencyCodeElement(amount.currencyCode))
        element(TransactionCurrencyExponentElement(amount.decimalShift))
    }

    fun otherAmount(amount: Amount) {
        element(OtherAmountElement(amount.value))
    }

    fun serialNumber(serialNumber: String) {
        element(TerminalSerialNumber(serialNumber))
    }

    fun transactionDate(date: String) {
        element(TransactionDateElement(date))
    }

    fun transactionTime(time: String) {
        element(TransactionTimeElement(time))
    }

    fun transactionSequenceCounter(counter: Int) {
        element(TransactionSequenceCounterElement(counter))
    }

    fun serviceType(serviceType: ServiceType) {
        element(ServiceTypeElement(serviceType))
    }

    fun pureAidPreProcessingIndicators(indicators: String) {
        element(PureAidContactlessPreProcessingIndicatorsElement(indicators))
    }

    fun biasedSelectionThreshold(amount: Long) {
        element(BiasedSelectionThresholdElement(amount))
    }

    fun targetPercentage(pct: Int) {
        element(TargetPercentageElement(pct))
    }

    fun targetMaxPercentage(pct: Int) {
        element(TargetMaxPercentageElement(pct))
    }

    fun terminalFloorLimit(limit : String) {
        element(TerminalFloorLimitElement(limit))
    }

    fun tacDefault(tac: String) {
        element(TacDefaultElement(tac))
    }

    fun tacDenial(tac: String) {
        element(TacDeclineElement(tac))
    }

    fun tacOnline(tac: String) {
        element(TacOnlineElement(tac))
    }

    fun masterTransactionLimit(limit: Long) {
        element(MasterTransactionLimitElement(limit))
    }

    fun masterTransactionLimitCDV(limit: Long) {
        element(MasterTransactionLimitCDVElement(limit))
    }

    fun amexCtlReaderCapabilities(capabilities: String) {
        element(AmexContactlessReaderCapabilitiesElement(capabilities))
    }

    fun amexEnhancedCtlReaderCapabilities(capabilities: String) {
        element(AmexEnhancedContactlessReaderCapabilitiesElement(capabilities))
    }

    fun applicationVersionNumber(value : String) {
        element(ApplicationVersionNumberElement(value))
    }

    /**
     * Converts the accumulated pairs in insertion order, with replaced tags placed where they were
     * last set.
     */
    fun build() = transactionTags.toTagValues()

}
