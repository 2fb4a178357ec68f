/*
 * Checks that a client binding through the public payment action, whose caller check fails, is
 * refused on every call. The service is built from that intent without the internal-binder extra,
 * and its binder is registered so that the client's bind reaches it.
 */
package com.alnolix.ecrpayment

import android.content.ComponentName
import android.content.Intent
import com.alnolix.dxmobile.library.idleUntil
import com.alnolix.ecrclient.EcrClientStandIn
import com.alnolix.ecrpayment.data.TransactionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PaymentServiceTest {

    @Test
    fun anEcrClientThatIsNotTheSignedWrapperIsRefused() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(EcrClientStandIn.ACTION_PAYMENT_SERVICE).setPackage(app.packageName)
        val service = Robolectric.buildService(PaymentService::class.java, intent).create().get()
        // Binding with this exact intent now reaches this service instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, PaymentService::class.java), service.onBind(intent))

        val client = EcrClientStandIn(app)
        // bind only reports that the bind was accepted; the interface arrives later on the looper,
        // hence the wait.
        assertTrue(client.bind())
        idleUntil { client.paymentService != null }

        val paymentService = client.paymentService!!
        // checkSign fails here, and every call after it is refused: invalid sale id, no
        // currencies, no types, no abort and nothing recovered.
        assertFalse(paymentService.checkSign())
        assertEquals(PaymentService.INVALID_VALUE, client.sale(1000, 840, TransactionType.SALE.value.toInt()))
        assertTrue(paymentService.availableCurrencies.isEmpty())
        assertEquals(0, paymentService.availableTransactionTypes.size)
        assertFalse(paymentService.abortTransaction())
        assertEquals(null, paymentService.recoverTransaction(1))
    }
}
