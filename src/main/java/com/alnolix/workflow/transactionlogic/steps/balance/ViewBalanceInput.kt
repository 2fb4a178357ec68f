/*
 * Bundles what the balance view needs: the transaction, the response amount and the host index are
 * required. Issuer scripts are held as two byte-array lists, one for before and one for after. The
 * preferred application name, the entry mode and either the EMV or the magnetic cardholder
 * verification output are optional and default to null.
 */
package com.alnolix.workflow.transactionlogic.steps.balance

import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.types.Amount
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.CardholderVerificationEMVOutput
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.magnetic.CardholderVerificationMagneticOutput
import com.alnolix.workflow.types.EntryMode

data class ViewBalanceInput(
    /**
     * The transaction for the viewBalance flow.
     */
    val transaction: Transaction,
    val responseAmount: Amount,

    /*
     * Hosts
     */
    val hostIndex: Int,

    /*
     * EMV Data
     */
    val issuerScriptsBefore: List<ByteArray>? = null,
    val issuerScriptsAfter: List<ByteArray>? = null,

    /*
     * Acquisition
     */
    val appPreferredName: String? = null,

    val entryMode: EntryMode? = null,
    val cardholderVerificationEMVOutput: CardholderVerificationEMVOutput? = null,
    val cardholderVerificationMagneticOutput: CardholderVerificationMagneticOutput? = null
)
