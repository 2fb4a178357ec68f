/*
 * Holds the fields of a settlement response as typed ISO 8583 values and returns them by data
 * element number through the HostIso8583Response interface. The constructor fills one private slot
 * per element, and getProperty maps an element number to its slot with a fixed when table. Every
 * slot is nullable, so a caller can get null for two reasons: the element is in the table but was
 * not supplied, or the number is not in the table, which is also logged as a warning. Nothing
 * changes after construction.
 */
package com.alnolix.ingp.hostp.termapp.hypercom

import android.util.Log
import com.alnolix.ingp.hostp.termapp.pdu.fields.AdditionalDataPrivate
import com.alnolix.ingp.hostp.termapp.pdu.fields.AmountNetReconciliation
import com.alnolix.ingp.hostp.termapp.pdu.fields.AuthorizationsNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.AuthorizationsReversalNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.CardAcquiredId
import com.alnolix.ingp.hostp.termapp.pdu.fields.CreditsAmount
import com.alnolix.ingp.hostp.termapp.pdu.fields.CreditsFeeAmounts
import com.alnolix.ingp.hostp.termapp.pdu.fields.CreditsNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.CreditsReversalAmount
import com.alnolix.ingp.hostp.termapp.pdu.fields.CreditsReversalNumberCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.DebitsAmount
import com.alnolix.ingp.hostp.termapp.pdu.fields.DebitsFeeAmounts
import com.alnolix.ingp.hostp.termapp.pdu.fields.DebitsNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.DebitsReversalAmount
import com.alnolix.ingp.hostp.termapp.pdu.fields.DebitsReversalNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.Iso8583Value
import com.alnolix.ingp.hostp.termapp.pdu.fields.LocalTransactionDateTime
import com.alnolix.ingp.hostp.termapp.pdu.fields.MessageAuthenticationCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationCurrencyCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationIndicator
import com.alnolix.ingp.hostp.termapp.pdu.fields.ResponseCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.Stan
import com.alnolix.ingp.hostp.termapp.pdu.fields.TermAppISOPrivateData
import com.alnolix.ingp.hostp.termapp.pdu.fields.TerminalId
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransmissionDateTime
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransportData

/**
 * Each constructor argument is stored in a read-only private property that can only be reached
 * through getProperty; mti is the exception, because it overrides the interface property.
 */
class SettlementResponse(override val mti: Int? = null,
								  private val transmissionDateTime: TransmissionDateTime? = null,
								  private val stan: Stan? = null,
								  private val transactionDateTime: LocalTransactionDateTime?,
								  private val reconciliationIndicator: ReconciliationIndicator? = null,
								  private val responseCode: ResponseCode? = null,
								  private val terminalId: TerminalId? = null,
								  private val cardAcquiredId: CardAcquiredId? = null,
								  private val additionalDataPrivate: AdditionalDataPrivate? = null,
								  private val reconciliationCurrencyCode: ReconciliationCurrencyCode? = null,
								  private val transportData: TransportData? = null,
								  private val termAppISOPrivateData: TermAppISOPrivateData? = null,
								  private val messageAuthenticationCode: MessageAuthenticationCode? = null,
								  private val creditsNumber: CreditsNumber? = null,
								  private val creditsReversalNumberCode: CreditsReversalNumberCode? = null,
								  private val debitsNumber: DebitsNumber? = null,
								  private val debitsReversalNumber: DebitsReversalNumber? = null,
								  private val authorizationsNumber: AuthorizationsNumber? = null,
								  private val creditsAmount: CreditsAmount? = null,
								  private val creditsReversalAmount: CreditsReversalAmount? = null,
								  private val debitsAmount: DebitsAmount? = null,
								  private val debitsReversalAmount: DebitsReversalAmount? = null,
								  private val authorizationsReversalNumber: AuthorizationsReversalNumber? = null,
								  private val amountNetReconciliation: AmountNetReconciliation? = null,
								  private val creditsFeeAmounts: CreditsFeeAmounts? = null,
								  private val debitsFeeAmounts: DebitsFeeAmounts? = null,
								  private val messageAuthenticationCode128: MessageAuthenticationCode? = null
								 ) : HostIso8583Response
{
	// Lookup is by exact element number, and the arms are not in numeric order; since every number
	// appears only once, the order does not change the result. For example, 97 returns
	// amountNetReconciliation, while 64 and 128 return the two separate MAC values.
	override fun getProperty(element: Int): Iso8583Value? = when (element)
	{
		7 -> transmissionDateTime
		29 -> reconciliationIndicator
		39 -> responseCode
		48 -> additionalDataPrivate
		50 -> reconciliationCurrencyCode
		59 -> transportData
		81 -> authorizationsNumber
		97 -> amountNetReconciliation
		128 -> messageAuthenticationCode128
		11 -> stan
		12 -> transactionDateTime
		41 -> terminalId
		42 -> cardAcquiredId
		63 -> termAppISOPrivateData
		64 -> messageAuthenticationCode
		109 -> creditsFeeAmounts
		110 -> debitsFeeAmounts
		74 -> creditsNumber
		75 -> creditsReversalNumberCode
		76 -> debitsNumber
		77 -> debitsReversalNumber
		86 -> creditsAmount
		87 -> creditsReversalAmount
		88 -> debitsAmount
		89 -> debitsReversalAmount
		90 -> authorizationsReversalNumber
		else ->
		{
			// Reached only for numbers with no arm, for example 4 or 37. A listed number whose
			// value was not supplied returns null silently, without this warning.
			Log.w("seaf-hostp-termapp", "Element $element is not included in SETTLEMENT response")
			null
		}
	}
}
