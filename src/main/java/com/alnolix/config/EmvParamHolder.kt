/*
 * Forwards every EmvParam read to the EmvParamValue in the mutable current field. Each getter
 * reads current at call time, so callers keep seeing fresh values after current is reassigned.
 */
package com.alnolix.config

import com.alnolix.ingp.emv.EmvConfigValue
import com.alnolix.ingp.types.iso4217.Currency
import com.alnolix.ingp.types.iso7816.Aid
import com.alnolix.workflow.types.EntryMode

/**
 * Holder class for [EmvParam]
 *
 * @property current Current [EmvParam] instance
 */
class EmvParamHolder(var current: EmvParamValue = EmvParamValue()) : EmvParam {
  override val globalParam: EmvGlobalParam
    get() = current.globalParam

  override val listContactAid: List<ContactAidConfig>
    get() = current.listContactAid

  override val clessAidHolder: ClessAidHolder
    get() = current.clessAidHolder

  override val listCapk: List<CapkConfig>
    get() = current.listCapk

  /**
   * Passes the optional AID, currency and entry mode unchanged to the current value's
   * cloneEmvConfig.
   */
  override fun cloneEmvConfig(
    selectedAid: Aid? ,
    selectedCurrency: Currency? ,
    entryMode: EntryMode?
  ): EmvConfigValue =
    current.cloneEmvConfig(selectedAid, selectedCurrency, entryMode)
}
