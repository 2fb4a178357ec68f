package com.alnolix.ingp.seafconfdb.record

/**
 * The SELECTED MERCHANT Table applied in the application
 */
interface SelectedMerchantConfigRecord {

    //Merchant id to be used by the application
    var merchantId: Long?
}
