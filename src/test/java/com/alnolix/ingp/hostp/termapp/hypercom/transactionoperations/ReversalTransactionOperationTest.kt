/*
 * Checks that ReversalTransactionOperation fills field 56 of the original transaction from that
 * transaction's own STAN and transmission date-time. The original data elements are written back
 * into the sale while its request bytes are built.
 */
package com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations

import com.alnolix.ingp.hostp.termapp.batch.Transaction
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionType
import com.alnolix.ingp.hostp.termapp.hypercom.HostProcessorImpl
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReversalTransactionOperationTest {

    /** Field 56 names the original's STAN and transmission date-time, not the reversal's. */
    @Test
    fun originalDataElementsCarryTheOriginalTransmissionDateTime() {
        val sale = Transaction(TransactionType.SALE).apply {
            authorizationStan = 42
            transmissionDateTime = "0101120000"
            localTransactionDate = "260101"
            localTransactionTime = "120000"
        }

        // Building the request bytes sets originalDataElements on the transaction passed in. The
        // host processor's callback is left empty.
        ReversalTransactionOperation(sale, HostProcessorImpl { }).parseTransactionDataToByteArray()

        // The STAN 42 is padded to six digits, "000042", and followed by the ten-digit
        // "0101120000".
        assertTrue(sale.originalDataElements!!.contains("0000420101120000"))
    }
}
