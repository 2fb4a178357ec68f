/*
 * Row contract for a host: a label, a protocol from ISO_8583, CB2A, STD70 or UPI, acquirer
 * identifiers kept as strings, and nullable PIN key and spec host indexes.
 */
package com.alnolix.ingp.seafconfdb.record

// HOST configuration table
interface HostConfigRecord {
    var index: Long
    var label: String?
    var hostProtocol: HostProtocol?
    var acqAcquiringInstitutionIDCode: String?
    var acqTerminalId: String?
    var acqMerchantId: String?
    var pinKeyIndex: Long?
    var specHostIndex: Long?

    enum class HostProtocol {
        ISO_8583, CB2A, STD70, UPI
    }
}
