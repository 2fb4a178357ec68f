/*
 * One global EMV row keyed by index: terminal type, country code, blocked-AID flag and additional
 * capabilities, all stored as strings.
 */
package com.alnolix.ingp.seafconfdb.record

interface EmvGlobalConfigRecord
{
    var index: Long
    var emvTerminalType: String?
    var emvTerminalCountryCode: String?
    var emvAllowBlockedAid: String?
    var emvAddTerminalCapabilities: String?
}
