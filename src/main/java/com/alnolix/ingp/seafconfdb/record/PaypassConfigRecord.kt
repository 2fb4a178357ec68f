/*
 * Describes one PAYPASS configuration row as mutable properties that an implementing class must
 * store, with no parsing or checks of its own. Only index and merchantCustomData are non-nullable,
 * so an implementation must always hold a value for both. Every other field may be null.
 */
package com.alnolix.ingp.seafconfdb.record

// PAYPASS CONFIGURATION table
interface PaypassConfigRecord {

    /**
     * Unlike aidIndex, this key can never be null.
     */
    var index: Long

    /**
     * Application PAYPASS Identifier (AID)
     */
    var aidIndex: Long?

    var aidOptions: String?

    var kernelToUse: String?

    var aidProprietaryIdentifier: String?

    /**
     * MAGSTRIPE Data
     */
    var mstripeCvmCapRequired: String?

    var mstripeCvmCapNotRequired: String?

    var mstripeAppVersionTerm: String?

    /**
     * MCHIP Data
     */
    var mchipCvmCapRequired: String?

    var mchipCvmCapNotRequired: String?

    var paypassDefaultUdol: String?

    var emvTacDefault: String?

    var emvTacDenial: String?

    var emvTacOnline: String?

    var emvTerminalCapabilities: String?

    var emvAppVersionTerm: String?

    var emvTerminalRiskMgrData: String?

    var emvTransactionType: String?

    var kernelConfiguration: String?

    var emvDefaultTdol: String?

    var transactionCategoryCode: String?

    var cardDataInputCapability: String?

    var securityCapability: String?

    var supportedCapkIndexList: String?

    var kernelTerminalSupportedLanguages: String?

    var merchantCustomData: String
}
