package com.alnolix.config

/**
 * Paypass AID Configuration
 */
interface PaypassAidConfig : ClessConfig {
    /**
     * Application software version.
     */
    val appVerNo: String?

    /**
     * Cvm capability for chip and cvm required.
     */
    val mChipCvmCapabilityRequired: String?

    /**
     * Cvm capability for chip and cvm not required.
     */
    val mChipCvmCapabilityNotRequired: String?

    /**
     * Cvm capability for magstripe and cvm required.
     */
    val mStripeCvmCapabilityRequired: String?

    /**
     * Cvm capability for magstripe and cvm not required.
     */
    val mStripeCvmCapabilityNotRequired: String?

    /**
     * Paypass application software version to be used in case of magstripe.
     */
    val mStripeAppVerNo: String?

    /**
     * Terminal capability.
     */
    val terminalCapabilities: String

    /**
     * Terminal action code - default.
     */
    val tacDefault: String

    /**
     * Terminal action code - denial.
     */
    val tacDenial: String

    /**
     * Terminal action code - online.
     */
    val tacOnline: String

    /**
     * Transaction category code.
     */
    val transactionCategoryCode: String

    /**
     * Terminal risk management data.
     */
    val terminalRiskManagement: String?
}
