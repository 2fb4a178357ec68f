/*
 * One Discover contactless configuration row keyed by index, with an aidIndex link and capability,
 * TAC and qualifier values stored as strings.
 */
package com.alnolix.ingp.seafconfdb.record

interface DiscoverConfigRecord
{
    // index is the only non-null property.
    var index: Long
    var aidIndex: Long?
    var emvTerminalCapabilities: String?
    var emvAddTerminalCapabilities: String?
    var emvTacDefault: String?
    var emvTacDenial: String?
    var emvTacOnline: String?
    var readerConfigurationParameters: String?
    var terminalTransactionQualifier: String?
    var issuerScriptUseOnWaitcard: String?
    var emvAppVersion: String?
}
