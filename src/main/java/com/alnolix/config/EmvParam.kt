package com.alnolix.config

import com.alnolix.ingp.emv.EmvConfigValue
import com.alnolix.ingp.types.iso4217.Currency
import com.alnolix.ingp.types.iso7816.Aid
import com.alnolix.workflow.types.EntryMode

interface EmvParam {
    val globalParam: EmvGlobalParam
    val listContactAid: List<ContactAidConfig>
    val clessAidHolder: ClessAidHolder
    val listCapk: List<CapkConfig>
    /**
     * The AID, currency and entry mode may each be omitted and default to null.
     */
    fun cloneEmvConfig(selectedAid: Aid? = null,
                       selectedCurrency: Currency? = null,
                       entryMode:EntryMode?=null
    ): EmvConfigValue
}
