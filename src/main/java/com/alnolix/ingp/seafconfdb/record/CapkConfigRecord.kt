/*
 * Row contract for a CA public key entry. Its identifiers, key parts and expiry are nullable
 * strings, and its key type is TEST or PRODUCTION.
 */
package com.alnolix.ingp.seafconfdb.record

// CAPK configuration table
interface CapkConfigRecord {
    var index: Long
    var issuer: String?
    var rid: String?
    var ridIndex: String?
    var exponent: String?
    var modulus: String?
    var sha1: String?
    var keyType: KeyType?
    var expiryDate: String?

    enum class KeyType {
        TEST, PRODUCTION
    }
}
