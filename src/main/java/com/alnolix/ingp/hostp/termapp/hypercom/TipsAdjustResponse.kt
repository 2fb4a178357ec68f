/*
 * Holds the fields of a tips-adjust response as typed ISO 8583 values and returns each one by its
 * data element number through getProperty, in the same way as SettlementResponse. Values are fixed
 * at construction; numbers with no mapping log a warning and yield null.
 */
package com.alnolix.ingp.hostp.termapp.hypercom

import android.util.Log
import com.alnolix.ingp.hostp.termapp.pdu.fields.Amount
import com.alnolix.ingp.hostp.termapp.pdu.fields.Iso8583Value
import com.alnolix.ingp.hostp.termapp.pdu.fields.MessageAuthenticationCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.NetworkInternationalIdentifier
import com.alnolix.ingp.hostp.termapp.pdu.fields.PrivateUse63
import com.alnolix.ingp.hostp.termapp.pdu.fields.ProcessingCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ResponseCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.RetrievalRefNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.SecurityControlInformation
import com.alnolix.ingp.hostp.termapp.pdu.fields.Stan
import com.alnolix.ingp.hostp.termapp.pdu.fields.TerminalId

/**
 * Implementation TIPS_ADJUST Response Hypercom
 */
class TipsAdjustResponse(override val mti: Int? = null,
								  private val processingCode: ProcessingCode? = null,
								  private val amount: Amount? = null,
								  private val stan: Stan? = null,
								  private val nii: NetworkInternationalIdentifier? = null,
								  private val retrievalRefNumber: RetrievalRefNumber? = null,
								  private val responseCode: ResponseCode? = null,
								  private val tid: TerminalId? = null,
								  private val securityControlInformation: SecurityControlInformation? = null,
								  private val privateUse63: PrivateUse63? = null,
								  private val mac: MessageAuthenticationCode? = null) : HostIso8583Response
{
	// Covers ten element numbers from 3 to 64. Element 64 returns the MAC, and no arm handles 128,
	// so a request for 128 takes the warning branch. A listed element that was constructed as null
	// also returns null, but nothing is logged.
	override fun getProperty(element: Int): Iso8583Value?
	{
		return when (element)
		{
			3 -> processingCode
			4 -> amount
			11 -> stan
			24 -> nii
			37 -> retrievalRefNumber
			39 -> responseCode
			41 -> tid
			53 -> securityControlInformation
			63 -> privateUse63
			64 -> mac
			else ->
			{
				Log.w("seaf-hostp-termapp", "Element $element is not included in TIPS-ADJUST response")
				null
			}
		}
	}
}
