/*
 * Describes one contactless configuration row keyed by index, with an aidIndex link and
 * capability, TAC and option values stored as strings.
 */
package com.alnolix.ingp.seafconfdb.record

interface AmexContactlessConfigRecord
{
    // index is the only non-null property; all others may be null.
    var index: Long
    var aidIndex: Long?
    var emvTerminalCapabilities: String?
    var clessReaderCapabilites: String?
    var emvAddTerminalCapabilities: String?
    var unpredictableNumberRange: String?
    var emvTacDefault: String?
    var emvTacDenial: String?
    var emvTacOnline: String?
    var readerConfigParameters: String?
    var enhancedClessReaderCapabilites: String?
    var terminalTransactionQualifier: String?
    var epAidOptions: String?
    var issscriptUseOnWaitcard: String?
    var emvAppVersion: String?

}
