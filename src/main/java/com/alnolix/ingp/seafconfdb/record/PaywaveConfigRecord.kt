/*
 * Describes one PAYWAVE configuration row as mutable properties. Only index is non-nullable, so
 * every other setting may be null.
 */
package com.alnolix.ingp.seafconfdb.record

//--- PAYWAVE CONFIGURATION table
interface PaywaveConfigRecord {

    var index: Long

    /**
     *  Application PayWave Identifier (AID)
     */
    var aidIndex: Long?

    var aidOptions: String?

    var kernelToUse: String?

    var aidProprietaryIdentifier: String?

    var termSupportedFddaVersions: String?

    var terminalTransactionQualifiers: String?
}
