package com.alnolix.config

import com.alnolix.ingp.types.iso4217.Currency

interface ContactAidConfig {
    val aid: String
    val appVersion: String
    /**
     * The TDOL and DDOL defaults are kept as raw bytes, while the TAC values are held as strings.
     */
    val defaultTdol: ByteArray
    val defaultDdol: ByteArray
    val tacDenial: String
    val tacOnline: String
    val tacDefault: String
    val terminalFloorLimit: Long
    val allowPartialAidSelection: Boolean
    val targetPercentage: Int
    val maxTargetPercentage: Int
    val biasedSelectionThreshold: Long
    val supportedCurrency: Currency?
    val terminalCapabilities:String
}
