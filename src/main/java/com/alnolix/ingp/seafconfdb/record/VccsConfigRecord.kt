/*
 * Describes one VCCS configuration row as mutable properties for an implementing class to store.
 * Index is the only non-nullable field, and every setting other than aidIndex is a string.
 */
package com.alnolix.ingp.seafconfdb.record

//--- VCCS CONFIGURATION table
interface VccsConfigRecord {

    var index: Long

    /**
     * Transaction processing links
     */
    var aidIndex: Long?

    var kernelCapabilities: String?

    var emvAppVersion: String?

    var madatoryTol: String?

    var terminalTransactionData: String?

    var preProcessIndicators: String?

    var additionalTol: String?

    var emvTacDefault: String?

    var emvTacDenial: String?

    var emvTacOnline: String?

    var posImplOption: String?

    var authTxnDataTol: String?
}
