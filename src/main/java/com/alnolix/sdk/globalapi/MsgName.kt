/*
 * Maps each message type of the API to the dotted text name used for it on the wire, and
 * serializes the type as that bare string. Writing goes from a constant straight to its `value`.
 * Reading goes through a hand-written `when` in the companion that turns each known string back
 * into its constant and throws on anything else. The two directions are kept separately, so every
 * constant's string must also appear as a branch in `deserialize` for a value to survive a round
 * trip.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * The annotation sends kotlinx.serialization to the companion object instead of a generated enum
 * serializer, so the wire form is `value` rather than the constant's Kotlin name.
 */
@Serializable(with = MsgName.Companion::class)
public enum class MsgName(
  public val `value`: String,
) {
  /**
   * Entries are grouped by a dotted area prefix such as "apiManagement." and end in Request,
   * Response or Event, and requests here sit next to their matching response.
   */
  APIManagementAccessControlRequest(`value` = "apiManagement.accessControlRequest"),
  APIManagementAccessControlResponse(`value` = "apiManagement.accessControlResponse"),
  APIManagementClearControlRequest(`value` = "apiManagement.clearControlRequest"),
  APIManagementClearControlResponse(`value` = "apiManagement.clearControlResponse"),
  APIManagementGetParamRequest(`value` = "apiManagement.getParamRequest"),
  APIManagementGetParamResponse(`value` = "apiManagement.getParamResponse"),
  BYODAuthenticationGetRandomRequest(`value` = "byodAuthentication.getRandomRequest"),
  BYODAuthenticationGetRandomResponse(`value` = "byodAuthentication.getRandomResponse"),
  BYODAuthenticationSendPinCodeRequest(`value` = "byodAuthentication.sendPinCodeRequest"),
  BYODAuthenticationSendPinCodeResponse(`value` = "byodAuthentication.sendPinCodeResponse"),
  BYODAuthenticationValidateAuthentRequest(`value` = "byodAuthentication.validateAuthentRequest"),
  BYODAuthenticationValidateAuthentResponse(`value` = "byodAuthentication.validateAuthentResponse"),
  /**
   * Event names such as "cfscreen.basket.doneEvent" are listed without a matching request, and
   * they share the same lookup as the request and response names.
   */
  CfscreenBasketDoneEvent(`value` = "cfscreen.basket.doneEvent"),
  CfscreenBasketHideRequest(`value` = "cfscreen.basket.hideRequest"),
  CfscreenBasketHideResponse(`value` = "cfscreen.basket.hideResponse"),
  CfscreenBasketSetContentRequest(`value` = "cfscreen.basket.setContentRequest"),
  CfscreenBasketSetContentResponse(`value` = "cfscreen.basket.setContentResponse"),
  CfscreenBasketShowRequest(`value` = "cfscreen.basket.showRequest"),
  CfscreenBasketShowResponse(`value` = "cfscreen.basket.showResponse"),
  CfscreenSurveyAbortRequest(`value` = "cfscreen.survey.abortRequest"),
  CfscreenSurveyAbortResponse(`value` = "cfscreen.survey.abortResponse"),
  CfscreenSurveyDoneEvent(`value` = "cfscreen.survey.doneEvent"),
  CfscreenSurveyStartRequest(`value` = "cfscreen.survey.startRequest"),
  CfscreenSurveyStartResponse(`value` = "cfscreen.survey.startResponse"),
  EcruiMessageResultEvent(`value` = "ecrui.messageResultEvent"),
  EcruiSendMessageRequest(`value` = "ecrui.sendMessageRequest"),
  EcruiSendMessageResponse(`value` = "ecrui.sendMessageResponse"),
  /**
   * These three names carry no dotted area prefix, so they are matched as whole top-level strings
   * like the rest.
   */
  ErrorMessageEvent(`value` = "errorMessageEvent"),
  GetGAPIInformationRequest(`value` = "getGApiInformationRequest"),
  GetGAPIInformationResponse(`value` = "getGApiInformationResponse"),
  KeyManagementCommonLoadKeyEncryptionKeyRequest(`value` = "keyManagement.common.loadKeyEncryptionKeyRequest"),
  KeyManagementCommonLoadKeyEncryptionKeyResponse(`value` = "keyManagement.common.loadKeyEncryptionKeyResponse"),
  KeyManagementDataKeyDecryptRequest(`value` = "keyManagement.dataKey.decryptRequest"),
  KeyManagementDataKeyDecryptResponse(`value` = "keyManagement.dataKey.decryptResponse"),
  KeyManagementDataKeyEncryptRequest(`value` = "keyManagement.dataKey.encryptRequest"),
  KeyManagementDataKeyEncryptResponse(`value` = "keyManagement.dataKey.encryptResponse"),
  /**
   * Although the literal wraps onto the next line it is one string, and the branch in
   * `deserialize` must spell it exactly the same.
   */
  KeyManagementDataKeyGenerateRandomAESKeyRequest(`value` =
      "keyManagement.dataKey.generateRandomAESKeyRequest"),
  KeyManagementDataKeyGenerateRandomAESKeyResponse(`value` =
      "keyManagement.dataKey.generateRandomAESKeyResponse"),
  PrinterConfigRequest(`value` = "printer.configRequest"),
  PrinterConfigResponse(`value` = "printer.configResponse"),
  PrinterPrintEvent(`value` = "printer.printEvent"),
  PrinterPrintRequest(`value` = "printer.printRequest"),
  PrinterPrintResponse(`value` = "printer.printResponse"),
  PrinterStateRequest(`value` = "printer.stateRequest"),
  PrinterStateResponse(`value` = "printer.stateResponse"),
  TerminalGetTerminalInfoRequest(`value` = "terminal.getTerminalInfoRequest"),
  TerminalGetTerminalInfoResponse(`value` = "terminal.getTerminalInfoResponse"),
  TransactionAbortOngoingTransactionRequest(`value` = "transaction.abortOngoingTransactionRequest"),
  TransactionAbortOngoingTransactionResponse(`value` =
      "transaction.abortOngoingTransactionResponse"),
  TransactionDoneEvent(`value` = "transaction.doneEvent"),
  TransactionGetAvailableCurrenciesRequest(`value` = "transaction.getAvailableCurrenciesRequest"),
  TransactionGetAvailableCurrenciesResponse(`value` = "transaction.getAvailableCurrenciesResponse"),
  TransactionGetAvailablePaymentMeansRequest(`value` =
      "transaction.getAvailablePaymentMeansRequest"),
  TransactionGetAvailablePaymentMeansResponse(`value` =
      "transaction.getAvailablePaymentMeansResponse"),
  TransactionGetAvailableTransactionTypesRequest(`value` =
      "transaction.getAvailableTransactionTypesRequest"),
  TransactionGetAvailableTransactionTypesResponse(`value` =
      "transaction.getAvailableTransactionTypesResponse"),
  TransactionRecoverRequest(`value` = "transaction.recoverRequest"),
  TransactionRecoverResponse(`value` = "transaction.recoverResponse"),
  TransactionStartRequest(`value` = "transaction.startRequest"),
  /**
   * The semicolon closes the entry list, which Kotlin requires before an enum body can declare the
   * companion.
   */
  TransactionStartResponse(`value` = "transaction.startResponse");

  /**
   * The companion itself is the serializer for MsgName, so both directions live beside the
   * constants they map, and new constants need changes in the entry list and in `deserialize`
   * together.
   */
  internal companion object : KSerializer<MsgName> {
    /**
     * A STRING primitive descriptor makes formats write a plain string rather than an object, so
     * in JSON a value appears as "printer.printRequest", and the fully qualified serial name keeps
     * this descriptor apart from other descriptors.
     */
    public override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "com.alnolix.sdk.globalapi.MsgName", PrimitiveKind.STRING)

    /**
     * Decoding reads one string and resolves it only through the `when` below, never through
     * `value`, so the entry list and this table must be kept in step by hand.
     */
    public override fun deserialize(decoder: Decoder): MsgName {
      // Whatever text the format holds is taken as is, with no trimming or case folding before the
      // match.
      val type = decoder.decodeString()
      // Matching is exact and case sensitive: "printer.stateResponse" gives PrinterStateResponse,
      // while "Printer.StateResponse", an empty string or a name with no branch falls to `else`
      // and throws IllegalArgumentException quoting the text. A constant added to the entry list
      // without a branch here would still encode fine but fail when read back.
      return when (type) {
        "apiManagement.accessControlRequest" -> APIManagementAccessControlRequest
        "apiManagement.accessControlResponse" -> APIManagementAccessControlResponse
        "apiManagement.clearControlRequest" -> APIManagementClearControlRequest
        "apiManagement.clearControlResponse" -> APIManagementClearControlResponse
        "apiManagement.getParamRequest" -> APIManagementGetParamRequest
        "apiManagement.getParamResponse" -> APIManagementGetParamResponse
        "byodAuthentication.getRandomRequest" -> BYODAuthenticationGetRandomRequest
        "byodAuthentication.getRandomResponse" -> BYODAuthenticationGetRandomResponse
        "byodAuthentication.sendPinCodeRequest" -> BYODAuthenticationSendPinCodeRequest
        "byodAuthentication.sendPinCodeResponse" -> BYODAuthenticationSendPinCodeResponse
        "byodAuthentication.validateAuthentRequest" -> BYODAuthenticationValidateAuthentRequest
        "byodAuthentication.validateAuthentResponse" -> BYODAuthenticationValidateAuthentResponse
        "cfscreen.basket.doneEvent" -> CfscreenBasketDoneEvent
        "cfscreen.basket.hideRequest" -> CfscreenBasketHideRequest
        "cfscreen.basket.hideResponse" -> CfscreenBasketHideResponse
        "cfscreen.basket.setContentRequest" -> CfscreenBasketSetContentRequest
        "cfscreen.basket.setContentResponse" -> CfscreenBasketSetContentResponse
        "cfscreen.basket.showRequest" -> CfscreenBasketShowRequest
        "cfscreen.basket.showResponse" -> CfscreenBasketShowResponse
        "cfscreen.survey.abortRequest" -> CfscreenSurveyAbortRequest
        "cfscreen.survey.abortResponse" -> CfscreenSurveyAbortResponse
        "cfscreen.survey.doneEvent" -> CfscreenSurveyDoneEvent
        "cfscreen.survey.startRequest" -> CfscreenSurveyStartRequest
        "cfscreen.survey.startResponse" -> CfscreenSurveyStartResponse
        "ecrui.messageResultEvent" -> EcruiMessageResultEvent
        "ecrui.sendMessageRequest" -> EcruiSendMessageRequest
        "ecrui.sendMessageResponse" -> EcruiSendMessageResponse
        "errorMessageEvent" -> ErrorMessageEvent
        "getGApiInformationRequest" -> GetGAPIInformationRequest
        "getGApiInformationResponse" -> GetGAPIInformationResponse
        "keyManagement.common.loadKeyEncryptionKeyRequest" ->
            KeyManagementCommonLoadKeyEncryptionKeyRequest
        "keyManagement.common.loadKeyEncryptionKeyResponse" ->
            KeyManagementCommonLoadKeyEncryptionKeyResponse
        "keyManagement.dataKey.decryptRequest" -> KeyManagementDataKeyDecryptRequest
        "keyManagement.dataKey.decryptResponse" -> KeyManagementDataKeyDecryptResponse
        "keyManagement.dataKey.encryptRequest" -> KeyManagementDataKeyEncryptRequest
        "keyManagement.dataKey.encryptResponse" -> KeyManagementDataKeyEncryptResponse
        "keyManagement.dataKey.generateRandomAESKeyRequest" ->
            KeyManagementDataKeyGenerateRandomAESKeyRequest
        "keyManagement.dataKey.generateRandomAESKeyResponse" ->
            KeyManagementDataKeyGenerateRandomAESKeyResponse
        "printer.configRequest" -> PrinterConfigRequest
        "printer.configResponse" -> PrinterConfigResponse
        "printer.printEvent" -> PrinterPrintEvent
        "printer.printRequest" -> PrinterPrintRequest
        "printer.printResponse" -> PrinterPrintResponse
        "printer.stateRequest" -> PrinterStateRequest
        "printer.stateResponse" -> PrinterStateResponse
        "terminal.getTerminalInfoRequest" -> TerminalGetTerminalInfoRequest
        "terminal.getTerminalInfoResponse" -> TerminalGetTerminalInfoResponse
        "transaction.abortOngoingTransactionRequest" -> TransactionAbortOngoingTransactionRequest
        "transaction.abortOngoingTransactionResponse" -> TransactionAbortOngoingTransactionResponse
        "transaction.doneEvent" -> TransactionDoneEvent
        "transaction.getAvailableCurrenciesRequest" -> TransactionGetAvailableCurrenciesRequest
        "transaction.getAvailableCurrenciesResponse" -> TransactionGetAvailableCurrenciesResponse
        "transaction.getAvailablePaymentMeansRequest" -> TransactionGetAvailablePaymentMeansRequest
        "transaction.getAvailablePaymentMeansResponse" ->
            TransactionGetAvailablePaymentMeansResponse
        "transaction.getAvailableTransactionTypesRequest" ->
            TransactionGetAvailableTransactionTypesRequest
        "transaction.getAvailableTransactionTypesResponse" ->
            TransactionGetAvailableTransactionTypesResponse
        "transaction.recoverRequest" -> TransactionRecoverRequest
        "transaction.recoverResponse" -> TransactionRecoverResponse
        "transaction.startRequest" -> TransactionStartRequest
        "transaction.startResponse" -> TransactionStartResponse
        else -> throw IllegalArgumentException("MsgName could not parse: $type")
      }
    }

    /**
     * Encoding writes `value` unchanged, so PrinterPrintEvent becomes "printer.printEvent", which
     * the `when` above maps back to PrinterPrintEvent.
     */
    public override fun serialize(encoder: Encoder, `value`: MsgName) {
      encoder.encodeString(value.`value`)
    }
  }
}
