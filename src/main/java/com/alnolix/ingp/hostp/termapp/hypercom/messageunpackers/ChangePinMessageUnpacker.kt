/*
 * Builds a `ChangePinResponse` from the field map of a decoded change-PIN reply, reading eight
 * fields: MTI, processing code, STAN, NII, retrieval reference, approval code, response code and
 * terminal ID. Fields 0, 3, 11, 24 and 39 must also pass `isNumeric` with a per-field argument of
 * 4, 6, 6, 4 or 3 before they are wrapped. Any field that is absent or fails that check becomes
 * null instead of reaching its constructor.
 */
package com.alnolix.ingp.hostp.termapp.hypercom.messageunpackers

import com.alnolix.ingp.hostp.termapp.hypercom.ChangePinResponse
import com.alnolix.ingp.hostp.termapp.pdu.Mti
import com.alnolix.ingp.hostp.termapp.pdu.fields.ApprovalCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.NetworkInternationalIdentifier
import com.alnolix.ingp.hostp.termapp.pdu.fields.toProcessingCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ResponseCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.RetrievalRefNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.Stan
import com.alnolix.ingp.hostp.termapp.pdu.fields.TerminalId
import com.alnolix.ingp.types.isNumeric

internal class ChangePinMessageUnpacker(data: ByteArray, override val onFail: (String) -> Unit) : MessageUnpacker<ChangePinResponse>(data, onFail) {
  override fun toMessageObject(elementMap: Map<Int, String>): ChangePinResponse {
    // Named arguments let these be listed in any order. Fields 37, 38 and 41 are wrapped with no
    // format check, so any text present reaches their constructors.
    val changePinResponse = ChangePinResponse(
      mti = if (elementMap.containsKey(0) && (elementMap.getValue(0)).isNumeric(4)) Mti(
        elementMap.getValue(
          0
        )
      ).toInt() else null,
      processingCode = if (elementMap.containsKey(3) && (elementMap.getValue(3)).isNumeric(6)) elementMap.getValue(3).toProcessingCode() else null,
      stan = if (elementMap.containsKey(11) && (elementMap.getValue(11)).isNumeric(6)) Stan(
        elementMap.getValue(11)
      ) else null,
      nii = if (elementMap.containsKey(24) && (elementMap.getValue(24)).isNumeric(4)) NetworkInternationalIdentifier(
        elementMap.getValue(24)
      ) else null,
      retrievalRefNumber = if (elementMap.containsKey(37)) RetrievalRefNumber(
        elementMap.getValue(37)
      ) else null,
      approvalCode = if (elementMap.containsKey(38)) ApprovalCode(
        elementMap.getValue(38)
      ) else null,
      responseCode = if (elementMap.containsKey(39) && (elementMap.getValue(39)).isNumeric(3)) ResponseCode(
        elementMap.getValue(39)
      ) else null,
      terminalId = if (elementMap.containsKey(41)) TerminalId(
        elementMap.getValue(41)
      ) else null
    )
    return changePinResponse
  }
}
