/*
 * Stand-in for a payment app's app-store payment service (the library's AppStorePaymentService as a
 * payment SDK would extend it): no payment can be taken here, so every request is answered unpaid
 * (DECLINED) unless a test's own call sets the answer.
 */
package com.alnolix.dxmobile.standin

import com.alnolix.dxmobile.library.AppStorePaymentService

class AppStorePaymentStandIn : AppStorePaymentService() {
    override fun paymentRequest(amount: String): TransactionResult = answer

    companion object {
        /** Answer to every request; only a test sets it to APPROVED. */
        @JvmStatic
        var answer: TransactionResult = TransactionResult.DECLINED
    }
}
