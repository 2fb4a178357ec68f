/*
 * Holds the data elements of a MOTO response from the host and serves them by ISO 8583 element
 * number through the HostIso8583Response interface. Each element is kept as a typed field value
 * given at construction, and getProperty maps an element number to the matching field. Numbers it
 * does not map return null and log a warning.
 */
package com.alnolix.ingp.hostp.termapp.hypercom

import android.util.Log
import com.alnolix.ingp.hostp.termapp.pdu.fields.AdditionalData
import com.alnolix.ingp.hostp.termapp.pdu.fields.Amount
import com.alnolix.ingp.hostp.termapp.pdu.fields.ApprovalCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.IccData
import com.alnolix.ingp.hostp.termapp.pdu.fields.Iso8583Value
import com.alnolix.ingp.hostp.termapp.pdu.fields.MessageAuthenticationCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.PanSequenceNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.PinData
import com.alnolix.ingp.hostp.termapp.pdu.fields.PrimaryAccountNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.PrivateUse63
import com.alnolix.ingp.hostp.termapp.pdu.fields.ProcessingCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ResponseCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.RetrievalRefNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.Stan
import com.alnolix.ingp.hostp.termapp.pdu.fields.TerminalId
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransactionCurrencyCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.WorkingKey

/**
 * MOTO response. Every element is optional; elements not listed in
 * [getProperty] are reported as absent.
 */
class MotoResponse
/**
 * Every parameter defaults to null, so a caller passes, usually by name, only the elements the
 * response carries; mti fulfils the interface property directly.
 */
constructor(override val mti: Int? = null,
                    private val pan: PrimaryAccountNumber? = null,
                    private val processingCode: ProcessingCode? = null,
                    private val amount: Amount? = null,
                    private val stan: Stan? = null,
                    private val panSequenceNumber: PanSequenceNumber? = null,
                    private val retrievalRefNumber: RetrievalRefNumber? = null,
                    private val approvalCode: ApprovalCode? = null,
                    private val responseCode: ResponseCode? = null,
                    private val tid: TerminalId? = null,
                    private val workingKey: WorkingKey? = null,
                    private val tcc: TransactionCurrencyCode? = null,
                    private val pinData: PinData? = null,
                    private val iccData: IccData? = null,
                    private val additionalData: AdditionalData? = null,
                    private val privateUse63: PrivateUse63? = null,
                    private val mac: MessageAuthenticationCode? = null)
  : HostIso8583Response {

  // Returns the field stored for the element number. A mapped element that was never supplied also
  // yields null, but without any warning.
  override fun getProperty(element: Int): Iso8583Value? {

    // Branch order has no effect because each branch is a distinct constant; adding an element
    // needs both a constructor field and a branch here.
    return when (element) {
      2   -> pan
      3   -> processingCode
      4   -> amount
      11  -> stan
      23  -> panSequenceNumber
      41  -> tid
      52  -> pinData
      55  -> iccData
      57  -> additionalData
      48  -> workingKey
      49  -> tcc
      63  -> privateUse63
      64  -> mac
      37  -> retrievalRefNumber
      38  -> approvalCode
      39  -> responseCode
      else -> {
        // Only unmapped numbers reach this branch. For example, element 12 logs a warning and
        // returns null, while element 39 never logs even when responseCode was left null.
        Log.w("seaf-hostp-termapp", "Element $element is not included in MOTO response")
        null
      }
    };

  }


}
