package com.alnolix.ingp.seafconfdb.record

/**
 *  The MERCHANT Table contains the merchant configuration settings
 */
interface MerchantConfigRecord {

    /**
     * SELECTED MERCHANT stores a merchantId naming the merchant the application uses.
     */
    var merchantId: Long?

    /**
     *  Merchant details
     */
    var merchantName: String?

    var defaultService: Long?
}
