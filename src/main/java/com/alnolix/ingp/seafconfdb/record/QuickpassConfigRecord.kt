/*
 * Describes one QUICKPASS configuration row as mutable properties for an implementing class to
 * store. Apart from index, every field may be null.
 */
package com.alnolix.ingp.seafconfdb.record

//--- QUICKPASS CONFIGURATION table
interface QuickpassConfigRecord {

    var index: Long

    /**
     * Application Quickpass Identifier (AID)
     */
    var aidIndex: Long?

    var aidOptions: String?

    var kernelToUse: String?

    var aidProprietaryIdentifier: String?

    var emvTerminalCapabilities: String?

    var terminalTransactionQualifiers: String?
}
