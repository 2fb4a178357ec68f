/*
 * One EMV AID configuration row keyed by index, with an aidIndex link, default TDOL and DDOL, TACs
 * and selection options.
 */
package com.alnolix.ingp.seafconfdb.record

interface EmvAidConfigRecord
{
    var index: Long
    var aidIndex: Long?
    var emvDefaultTdol: String?
    var emvDefaultDdol: String?
    var emvTacDenial: String?
    var emvTacOnline: String?
    var emvTacDefault: String?
    var emvTargetPercentage: Long?
    var emvMaxTargetPercentage: Long?
    var emvThresholdValue: String?
    var emvTerminalCapabilities: String?
    var emvOptionPartialAidSelection: String?
    var emvAppVersion: String?
}
