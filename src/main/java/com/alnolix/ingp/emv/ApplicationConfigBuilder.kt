/*
 * Collects the EMV settings for one AID through small setter calls, then build packs them into an
 * EmvApplicationConfigValue. Each typed helper wraps its argument in an EmvDataElement and passes
 * it through element and then tag into applicationTags, which keeps one entry per tag number.
 * CAPKs go into capkMap keyed by their index. The DOLs, kernel id, timeout and quick-chip flag are
 * stored as plain fields. Anything never set reaches build with its starting value.
 */
package com.alnolix.ingp.emv

import com.alnolix.ingp.emv.kernel.ApplicationVersionNumberElement
import com.alnolix.ingp.emv.kernel.BiasedSelectionThresholdElement
import com.alnolix.ingp.emv.kernel.EmvDataElement
import com.alnolix.ingp.emv.kernel.TacDeclineElement
import com.alnolix.ingp.emv.kernel.TacDefaultElement
import com.alnolix.ingp.emv.kernel.TacOnlineElement
import com.alnolix.ingp.emv.kernel.TargetMaxPercentageElement
import com.alnolix.ingp.emv.kernel.TargetPercentageElement
import com.alnolix.ingp.emv.kernel.TerminalCapabilitiesElement
import com.alnolix.ingp.emv.kernel.TerminalFloorLimitElement
import com.alnolix.ingp.types.ber.TagValue
import com.alnolix.ingp.types.emv.Capk
import com.alnolix.ingp.types.emv.CapkBuilder
import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.types.iso7816.Aid

/**
 * Builder for EmvApplicationConfig
 *
 * @property aid
 */
class ApplicationConfigBuilder(
  val aid: Aid,
  val partialAid: Boolean = true
) {

  companion object {
    val DEFAULT_DDOL = "9F3704".hexToByteArray()
    val DEFAULT_TDOL = "".hexToByteArray()
    val DEFAULT_UDOL = "9F6A04".hexToByteArray()
    var DEFAULT_DETECTION_TIMEOUT_MS = 30 * 1000
      private set
  }

  /**
   * Kept in insertion order and unique by tag number, as long as entries are added through tag().
   */
  var applicationTags: MutableList<TagValue> = mutableListOf()
  var capkMap: MutableMap<Int, Capk> = mutableMapOf()
  var kernelId = KernelId.EMV
  var ddol = DEFAULT_DDOL
  var tdol = DEFAULT_TDOL
  var udol: ByteArray? = null
  var detectionTimeoutMs: Int? = null
  var quickChip: Boolean? = null

  /**
   * Removing any entry with the same tag first means the last value set for a tag wins, and that
   * entry moves to the end of the list.
   */
  fun tag(tag: Long, value: ByteArray) {
    applicationTags.removeAll { it.tag == tag }
    applicationTags.add(TagValue(tag, value))
  }

  /**
   * Both strings are read as hex; for example, tag "9F1A" becomes 40730. Input that is not hex
   * makes toLong throw NumberFormatException.
   */
  fun tag(tag: String, value: String) {
    tag(tag.toLong(16), value.hexToByteArray())
  }

  fun element(element: EmvDataElement) {
    tag(element.tag, element.valueBytes)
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

  fun terminalFloorLimit(limit: String) {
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

  fun applicationVersionNumber(value: String) {
    element(ApplicationVersionNumberElement(value))
  }

  fun capk(pk: Capk) {
    // A later key with the same index replaces the earlier one.
    capkMap[pk.index] = pk
  }

  /**
   * Runs the block on a fresh CapkBuilder and stores the result as capk(pk) does.
   */
  fun capk(block: CapkBuilder.() -> Unit) {
    val builder = CapkBuilder()
    builder.block()
    capk(builder.build())
  }

  fun capks(pk: List<Capk>) {
    pk.forEach { capk(it) }
  }

  fun capks(vararg pk: Capk) {
    pk.forEach { capk(it) }
  }

  fun kernelId(value: KernelId) {
    kernelId = value
  }

  fun terminalCapabilities(capabilities: String) {
    element(TerminalCapabilitiesElement(capabilities))
  }

  fun ddol(value: ByteArray) {
    ddol = value
  }

  fun tdol(value: ByteArray) {
    tdol = value
  }

  fun udol(value: ByteArray) {
    udol = value
  }

  fun detectionTimeoutMs(value: Int) {
    detectionTimeoutMs = value
  }

  fun quickChip(value: Boolean) {
    quickChip = value
  }

  /**
   * udol, detectionTimeoutMs and quickChip stay null unless their setters ran, while ddol and tdol
   * start from the companion defaults.
   */
  fun build(): EmvApplicationConfigValue {
    return EmvApplicationConfigValue(
      aid = aid,
      partialAid = partialAid,
      applicationTags = applicationTags,
      capkMap = capkMap,
      kernelId = kernelId,
      ddol = ddol,
      tdol = tdol,
      udol = udol,
      detectionTimeout = detectionTimeoutMs,
      quickChip = quickChip
    )
  }
}
