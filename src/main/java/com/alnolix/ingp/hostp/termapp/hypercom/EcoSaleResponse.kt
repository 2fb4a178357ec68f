/*
 * Holds the decoded fields of a sale response as one nullable typed value per ISO 8583 data
 * element, and serves them back by element number. A caller builds the object with named
 * arguments, passing only the fields it parsed, and later reads them through getProperty from the
 * HostIso8583Response interface, so code can handle this and other response types the same way.
 * Every field defaults to null, so an element the host left out and an element number with no slot
 * here both come back as null; only the second also writes a warning to the Android log. The
 * fields are read-only vals, so the object can be read any number of times.
 */
package com.alnolix.ingp.hostp.termapp.hypercom

import android.util.Log
import com.alnolix.ingp.hostp.termapp.pdu.fields.AccountIdentificationOne
import com.alnolix.ingp.hostp.termapp.pdu.fields.AccountIdentificationTwo
import com.alnolix.ingp.hostp.termapp.pdu.fields.AcquiringInstitutionIDCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.AdditionalAmounts
import com.alnolix.ingp.hostp.termapp.pdu.fields.AdditionalDataPrivate
import com.alnolix.ingp.hostp.termapp.pdu.fields.AdditionalResponseData
import com.alnolix.ingp.hostp.termapp.pdu.fields.Amount
import com.alnolix.ingp.hostp.termapp.pdu.fields.AmountReconciliation
import com.alnolix.ingp.hostp.termapp.pdu.fields.AmountsFee
import com.alnolix.ingp.hostp.termapp.pdu.fields.ApprovalCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.AuthorizingAgentIdCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.CardAcquiredId
import com.alnolix.ingp.hostp.termapp.pdu.fields.ConversionRateReconciliation
import com.alnolix.ingp.hostp.termapp.pdu.fields.DateConversion
import com.alnolix.ingp.hostp.termapp.pdu.fields.DisplayData
import com.alnolix.ingp.hostp.termapp.pdu.fields.ExpiryDate
import com.alnolix.ingp.hostp.termapp.pdu.fields.ExtendPaymentData
import com.alnolix.ingp.hostp.termapp.pdu.fields.IccData
import com.alnolix.ingp.hostp.termapp.pdu.fields.Iso8583Value
import com.alnolix.ingp.hostp.termapp.pdu.fields.LocalTransactionDateTime
import com.alnolix.ingp.hostp.termapp.pdu.fields.MessageAuthenticationCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.OriginalData
import com.alnolix.ingp.hostp.termapp.pdu.fields.PanSequenceNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.Payee
import com.alnolix.ingp.hostp.termapp.pdu.fields.PosDataCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.PrimaryAccountNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.ProcessingCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReceiptData
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReceivingInstitutionIDCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationCurrencyCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationDate
import com.alnolix.ingp.hostp.termapp.pdu.fields.ResponseCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.RetrievalRefNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.ServiceCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.Stan
import com.alnolix.ingp.hostp.termapp.pdu.fields.TermAppISOPrivateData
import com.alnolix.ingp.hostp.termapp.pdu.fields.TerminalId
import com.alnolix.ingp.hostp.termapp.pdu.fields.Track2
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransactionCurrencyCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransactionDescription
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransmissionDateTime
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransportData

/**
 * Each constructor parameter is paired with exactly one branch in getProperty, and the trailing
 * number on each parameter is the element it answers to; a parameter added without a matching
 * branch would be stored but never reachable, since every field is private.
 */
class EcoSaleResponse(
    override val mti: Int? = null,
    private val pan: PrimaryAccountNumber? = null,              //2
    private val processingCode: ProcessingCode? = null,         //3
    private val amount: Amount? = null,                         //4
    private val amountReconciliation: AmountReconciliation? = null, //5
    private val transmissionDateTime: TransmissionDateTime? = null,//7
    private val conversionRateReconciliation: ConversionRateReconciliation? = null, //9
    private val stan: Stan? = null,                             //11
    private val localTransactionDateTime: LocalTransactionDateTime? = null, //12
    private val expiryDate: ExpiryDate? = null,                 //14
    private val dateConversion: DateConversion? = null,         //16
    private val posDataCode: PosDataCode? = null,               //22
    private val panSequenceNumber: PanSequenceNumber? = null,   //23
    private val reconciliationDate: ReconciliationDate? = null, //28
    private val acquiringInstitutionIDCode: AcquiringInstitutionIDCode? = null, //32
    private val track2: Track2? = null,                          //35
    private val retrievalRefNumber: RetrievalRefNumber? = null,  //37
    private val approvalCode: ApprovalCode? = null,              //38
    private val responseCode: ResponseCode? = null,              //39
    private val serviceCode: ServiceCode? = null,                //40
    private val tid: TerminalId? = null,                         //41
    private val cardAcquiredId: CardAcquiredId? = null,          //42
    private val additionalResponseData: AdditionalResponseData? = null, //44
    private val amountsFee: AmountsFee? = null,                 //46
    private val additionalDataPrivate: AdditionalDataPrivate? = null, //48
    private val transactionCurrencyCode: TransactionCurrencyCode? = null,   //49
    private val reconciliationCurrencyCode: ReconciliationCurrencyCode? = null, //50
    private val additionalAmounts: AdditionalAmounts? = null,   //54
    private val iccData: IccData? = null,                       //55
    private val originalData: OriginalData? = null,             //60
    private val authorizingAgentIdCode: AuthorizingAgentIdCode? = null, //58
    private val transportData: TransportData? = null,            //59
    private val termAppISOPrivateData: TermAppISOPrivateData? = null,//63
    private val messageAuthenticationCode: MessageAuthenticationCode? = null,//64
    private val extendPaymentData: ExtendPaymentData? = null,    //67
    private val payee: Payee? = null,                            //98
    private val receivingInstitutionIDCode: ReceivingInstitutionIDCode? = null,//100
    private val accountIdentificationOne: AccountIdentificationOne? = null,//102
    private val accountIdentificationTwo: AccountIdentificationTwo? = null,//103
    private val transactionDescription: TransactionDescription? = null,//104
    private val receiptData: ReceiptData? = null,                //123
    private val displayData: DisplayData? = null,                //124
    private val messageAuthenticationCode128: MessageAuthenticationCode? = null,//128
) : HostIso8583Response {


    // Looks up a single element with one when over constant keys, so the order of branches does
    // not affect the result; for example getProperty(39) returns responseCode, or null when the
    // response was built without it, while getProperty(6) has no branch and falls to the else
    // case.
    override fun getProperty(element: Int): Iso8583Value? {
        // The when is used as an expression, so each branch's field is returned directly and no
        // field is copied or changed on the way out.
        return when (element) {
            2 -> pan
            3 -> processingCode
            4 -> amount
            5 -> amountReconciliation
            7 -> transmissionDateTime
            9 -> conversionRateReconciliation
            11 -> stan
            12 -> localTransactionDateTime
            14 -> expiryDate
            16 -> dateConversion
            22 -> posDataCode
            23 -> panSequenceNumber
            28 -> reconciliationDate
            32 -> acquiringInstitutionIDCode
            35 -> track2
            37 -> retrievalRefNumber
            38 -> approvalCode
            39 -> responseCode
            40 -> serviceCode
            41 -> tid
            42 -> cardAcquiredId
            44 -> additionalResponseData
            46 -> amountsFee
            48 -> additionalDataPrivate
            49 -> transactionCurrencyCode
            50 -> reconciliationCurrencyCode
            54 -> additionalAmounts
            55 -> iccData
            // Keys stay in ascending element order here even though the constructor lists
            // originalData (60) before 58 and 59; since the when matches by value, either order
            // gives the same mapping.
            58 -> authorizingAgentIdCode
            59 -> transportData
            60 -> originalData
            63 -> termAppISOPrivateData
            64 -> messageAuthenticationCode
            67 -> extendPaymentData
            // Elements from 65 upward belong to the secondary range of ISO 8583 but are looked up
            // through the same when as the lower ones.
            98 -> payee
            100 -> receivingInstitutionIDCode
            102 -> accountIdentificationOne
            103 -> accountIdentificationTwo
            104 -> transactionDescription
            123 -> receiptData
            124 -> displayData
            // Elements 64 and 128 each hold their own instance of the same
            // MessageAuthenticationCode type and are kept apart only by their key.
            128 -> messageAuthenticationCode128
            else -> {
                // Any number without a branch, such as 6 or 150, takes this path: a warning naming
                // the number is logged under a fixed tag, which lets a caller who asks for the
                // wrong element find the mistake in the log.
                Log.w("seaf-hostp-termapp", "Element $element is not included in ECO SALE response")
                // This null is the same value an unset field returns, so a caller cannot tell an
                // element this response does not support from one the host left out without
                // checking the log.
                null
            }
        }
    }


}
