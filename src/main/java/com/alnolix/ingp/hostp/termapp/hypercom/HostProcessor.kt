/*
 * Declares the contract a terminal uses to turn typed message fields into request bytes for a
 * host, and to turn the host's reply bytes back into a HostIso8583Response. Each transaction kind
 * has a pack method, which takes an Int mti plus the field objects that message can carry, and a
 * matching unpack method, which takes the raw reply. The interface keeps no link between a request
 * and its reply, so the caller must keep track of which kind it sent and hand the reply to the
 * unpack method of that same kind. Nearly every field parameter is nullable and defaults to null,
 * so a caller passes by name only the fields one message needs. Two parameter shapes recur: one
 * built on posEntryMode, nii and the PrivateUse fields, and one built on posDataCode, functionCode
 * and the reconciliation fields.
 */
package com.alnolix.ingp.hostp.termapp.hypercom

import com.alnolix.ingp.hostp.termapp.pdu.fields.AccountIdentificationOne
import com.alnolix.ingp.hostp.termapp.pdu.fields.AccountIdentificationTwo
import com.alnolix.ingp.hostp.termapp.pdu.fields.AcquiringInstitutionIDCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.AdditionalAmounts
import com.alnolix.ingp.hostp.termapp.pdu.fields.AdditionalDataPrivate
import com.alnolix.ingp.hostp.termapp.pdu.fields.Amount
import com.alnolix.ingp.hostp.termapp.pdu.fields.AmountNetReconciliation
import com.alnolix.ingp.hostp.termapp.pdu.fields.AmountOriginal
import com.alnolix.ingp.hostp.termapp.pdu.fields.AmountOriginalFees
import com.alnolix.ingp.hostp.termapp.pdu.fields.AmountReconciliation
import com.alnolix.ingp.hostp.termapp.pdu.fields.AmountsFee
import com.alnolix.ingp.hostp.termapp.pdu.fields.ApprovalCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ApprovalCodeLength
import com.alnolix.ingp.hostp.termapp.pdu.fields.AuthorizationLifecycleCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.AuthorizationsNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.AuthorizationsReversalNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.AuthorizingAgentIdCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.CardAcquiredId
import com.alnolix.ingp.hostp.termapp.pdu.fields.ConversionRateReconciliation
import com.alnolix.ingp.hostp.termapp.pdu.fields.CreditsAmount
import com.alnolix.ingp.hostp.termapp.pdu.fields.CreditsFeeAmounts
import com.alnolix.ingp.hostp.termapp.pdu.fields.CreditsNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.CreditsReversalAmount
import com.alnolix.ingp.hostp.termapp.pdu.fields.CreditsReversalNumberCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.DateConversion
import com.alnolix.ingp.hostp.termapp.pdu.fields.DebitsAmount
import com.alnolix.ingp.hostp.termapp.pdu.fields.DebitsFeeAmounts
import com.alnolix.ingp.hostp.termapp.pdu.fields.DebitsNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.DebitsReversalAmount
import com.alnolix.ingp.hostp.termapp.pdu.fields.DebitsReversalNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.ExpiryDate
import com.alnolix.ingp.hostp.termapp.pdu.fields.ExtendPaymentData
import com.alnolix.ingp.hostp.termapp.pdu.fields.FunctionCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.IccData
import com.alnolix.ingp.hostp.termapp.pdu.fields.KeyManagementData
import com.alnolix.ingp.hostp.termapp.pdu.fields.LocalTransactionDateTime
import com.alnolix.ingp.hostp.termapp.pdu.fields.MessageAuthenticationCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.MessageReasonCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.NetworkInternationalIdentifier
import com.alnolix.ingp.hostp.termapp.pdu.fields.OriginalDataElements
import com.alnolix.ingp.hostp.termapp.pdu.fields.PanSequenceNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.Payee
import com.alnolix.ingp.hostp.termapp.pdu.fields.PinData
import com.alnolix.ingp.hostp.termapp.pdu.fields.PointOfServiceConditionCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.PosDataCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.PosEntryMode
import com.alnolix.ingp.hostp.termapp.pdu.fields.PrimaryAccountNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.PrivateUse60
import com.alnolix.ingp.hostp.termapp.pdu.fields.PrivateUse61
import com.alnolix.ingp.hostp.termapp.pdu.fields.PrivateUse62
import com.alnolix.ingp.hostp.termapp.pdu.fields.PrivateUse63
import com.alnolix.ingp.hostp.termapp.pdu.fields.ProcessingCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReceivingInstitutionIDCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationCurrencyCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationDate
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationIndicator
import com.alnolix.ingp.hostp.termapp.pdu.fields.ResponseCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.RetrievalRefNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.SecurityControlInformation
import com.alnolix.ingp.hostp.termapp.pdu.fields.ServiceCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.Stan
import com.alnolix.ingp.hostp.termapp.pdu.fields.TerminalId
import com.alnolix.ingp.hostp.termapp.pdu.fields.Track1
import com.alnolix.ingp.hostp.termapp.pdu.fields.Track2
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransactionCurrencyCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransactionDescription
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransmissionDateTime
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransportData

/**
 * Implementations supply both the byte layout and the failure reporting. Kotlin does not let an
 * overriding method declare its own default values, so every null default listed here is the
 * default callers get from any implementation. Changing a default here changes every call site
 * that omits that argument.
 */
interface HostProcessor {
    /**
     * Takes a message String and returns nothing. The interface does not say which pack or unpack
     * methods invoke it, or whether they also throw, so callers cannot assume that a failure is
     * reported only through this callback.
     */
    val onFailCallBack: (String) -> Unit

    /**
     * Uses the posEntryMode/nii shape and is the only pack method here that accepts privateUse60.
     * It also takes retrievalRefNumber, approvalCode and responseCode together, which moto and
     * tips adjust do not. Every field has its own type, so a misordered positional argument fails
     * to compile. Named arguments still read best: packBatchUploadRequest(mti = m, stan = s, tid =
     * t) leaves the other nineteen field parameters at null.
     */
    fun packBatchUploadRequest(
        mti: Int,
        pan: PrimaryAccountNumber? = null,
        processingCode: ProcessingCode? = null,
        amount: Amount? = null,
        stan: Stan? = null,
        expiryDate: ExpiryDate? = null,
        posEntryMode: PosEntryMode? = null,
        nii: NetworkInternationalIdentifier? = null,
        posConditionCode: PointOfServiceConditionCode? = null,
        retrievalRefNumber: RetrievalRefNumber? = null,
        approvalCode: ApprovalCode? = null,
        responseCode: ResponseCode? = null,
        tid: TerminalId? = null,
        cardAcquirerId: CardAcquiredId? = null,
        securityControlInfo: SecurityControlInformation? = null,
        additionalAmounts: AdditionalAmounts? = null,
        iccData: IccData? = null,
        privateUse60: PrivateUse60? = null,
        privateUse61: PrivateUse61? = null,
        privateUse62: PrivateUse62? = null,
        privateUse63: PrivateUse63? = null,
        mac: MessageAuthenticationCode? = null
    ): ByteArray

    /**
     * Input is the whole reply as one ByteArray, with no streaming or partial variant, so the
     * complete reply must be read before calling. The return type is non-null, so an undecodable
     * reply must surface as an exception, through onFailCallBack, or inside the returned response.
     * The same holds for every unpack method below.
     */
    fun unpackBatchUploadResponse(data: ByteArray): HostIso8583Response

    /**
     * Same shape as packBatchUploadRequest but without retrievalRefNumber, approvalCode,
     * responseCode, iccData and privateUse60, so this message has no parameter for chip data. The
     * security parameter is named securityControlInformation here, not securityControlInfo as in
     * batch upload, so named-argument calls copied from one method to the other need that name
     * changed.
     */
    fun packMotoRequest(
        mti: Int,
        pan: PrimaryAccountNumber? = null,
        processingCode: ProcessingCode? = null,
        amount: Amount? = null,
        stan: Stan? = null,
        expiryDate: ExpiryDate? = null,
        posEntryMode: PosEntryMode? = null,
        nii: NetworkInternationalIdentifier? = null,
        posConditionCode: PointOfServiceConditionCode? = null,
        tid: TerminalId? = null,
        cardAcquirerId: CardAcquiredId? = null,
        securityControlInformation: SecurityControlInformation? = null,
        additionalAmounts: AdditionalAmounts? = null,
        privateUse61: PrivateUse61? = null,
        privateUse62: PrivateUse62? = null,
        privateUse63: PrivateUse63? = null,
        mac: MessageAuthenticationCode? = null
    ): ByteArray

    /**
     * Decodes the reply to packMotoRequest. It has the same whole-array input and non-null result
     * as the other unpack methods.
     */
    fun unpackMotoResponse(data: ByteArray): HostIso8583Response

    /**
     * Uses the posDataCode/functionCode shape and adds amountReconciliation,
     * conversionRateReconciliation, dateConversion and amountOriginalFees. Unlike packSaleRequest,
     * it takes no retrievalRefNumber, no transactionDescription and no MessageAuthenticationCode
     * parameter. The card acquirer argument is named acquiredId and the local date-time is named
     * localTransactionDateTime, so a named-argument call copied from packSaleRequest will not
     * compile until those names are changed.
     */
    fun packVoidRequest(
        mti: Int,
        pan: PrimaryAccountNumber? = null,
        processingCode: ProcessingCode? = null,
        amount: Amount? = null,
        amountReconciliation: AmountReconciliation? = null,
        transmissionDateTime: TransmissionDateTime? = null,
        conversionRateReconciliation: ConversionRateReconciliation? = null,
        stan: Stan? = null,
        localTransactionDateTime: LocalTransactionDateTime? = null,
        expiryDate: ExpiryDate? = null,
        dateConversion: DateConversion? = null,
        posDataCode: PosDataCode? = null,
        panSequenceNumber: PanSequenceNumber? = null,
        functionCode: FunctionCode? = null,
        messageReasonCode: MessageReasonCode? = null,
        approvalCodeLength: ApprovalCodeLength? = null,
        reconciliationDate: ReconciliationDate? = null,
        reconciliationIndicator: ReconciliationIndicator? = null,
        acquiringInstitutionIDCode: AcquiringInstitutionIDCode? = null,
        track2: Track2? = null,
        serviceCode: ServiceCode? = null,
        tid: TerminalId? = null,
        acquiredId: CardAcquiredId? = null,
        track1: Track1? = null,
        amountsFee: AmountsFee? = null,
        additionalDataPrivate: AdditionalDataPrivate? = null,
        tcc: TransactionCurrencyCode? = null,
        pinData: PinData? = null,
        securityControlInfo: SecurityControlInformation? = null,
        additionalAmounts: AdditionalAmounts? = null,
        iccData: IccData? = null,
        originalDataElements: OriginalDataElements? = null,
        transportData: TransportData? = null,
        amountOriginalFees: AmountOriginalFees? = null,
        extendPaymentData: ExtendPaymentData? = null,
        payee: Payee? = null,
        receivingInstitutionIDCode: ReceivingInstitutionIDCode? = null,
        accountIdentificationOne: AccountIdentificationOne? = null,
        accountIdentificationTwo: AccountIdentificationTwo? = null
    ): ByteArray

    /**
     * Decodes the reply to packVoidRequest. The reply is passed whole as one array.
     */
    fun unpackVoidResponse(data: ByteArray): HostIso8583Response

    /**
     * Has the same parameter names, types and order as packSaleRequest, except at one position:
     * approvalCode of type ApprovalCode sits where sale has approvalCodeLength of type
     * ApprovalCodeLength. messageAuthenticationCode64 and messageAuthenticationCode128 share one
     * type, so the compiler cannot catch them being swapped when passed by position. Passing them
     * by name keeps each value in its own slot.
     */
    fun packBalanceRequest(
        mti: Int,
        pan: PrimaryAccountNumber? = null,
        processingCode: ProcessingCode? = null,
        amount: Amount? = null,
        transmissionDateTime: TransmissionDateTime? = null,
        stan: Stan? = null,
        transactionDateTime: LocalTransactionDateTime? = null,
        expiryDate: ExpiryDate? = null,
        posDataCode: PosDataCode? = null,
        panSequenceNumber: PanSequenceNumber? = null,
        functionCode: FunctionCode? = null,
        messageReasonCode: MessageReasonCode? = null,
        approvalCode: ApprovalCode? = null,
        reconciliationDate: ReconciliationDate? = null,
        reconciliationIndicator: ReconciliationIndicator? = null,
        acquiringInstitutionIDCode: AcquiringInstitutionIDCode? = null,
        track2: Track2? = null,
        retrievalRefNumber: RetrievalRefNumber? = null,
        serviceCode: ServiceCode? = null,
        tid: TerminalId? = null,
        cardAcquiredId: CardAcquiredId? = null,
        track1: Track1? = null,
        amountsFee: AmountsFee? = null,
        additionalDataPrivate: AdditionalDataPrivate? = null,
        tcc: TransactionCurrencyCode? = null,
        pinData: PinData? = null,
        securityControlInfo: SecurityControlInformation? = null,
        additionalAmounts: AdditionalAmounts? = null,
        iccData: IccData? = null,
        originalDataElements: OriginalDataElements? = null,
        transportData: TransportData? = null,
        messageAuthenticationCode64: MessageAuthenticationCode? = null,
        extendPaymentData: ExtendPaymentData? = null,
        payee: Payee? = null,
        receivingInstitutionIDCode: ReceivingInstitutionIDCode? = null,
        accountIdentificationOne: AccountIdentificationOne? = null,
        accountIdentificationTwo: AccountIdentificationTwo? = null,
        transactionDescription: TransactionDescription? = null,
        messageAuthenticationCode128: MessageAuthenticationCode? = null
    ): ByteArray

    /**
     * Decodes the reply to packBalanceRequest and returns the same HostIso8583Response type as
     * every other reply here.
     */
    fun unpackBalanceResponse(data: ByteArray): HostIso8583Response

    /**
     * Uses the posEntryMode/nii shape but has no pan, amount, expiryDate or pinData parameter, so
     * track2 is the only card data it can carry. The condition code is named posCodeCondition here
     * rather than posConditionCode as in the other methods of this shape, which matters for named
     * arguments.
     */
    fun packChangePinRequest(
        mti: Int,
        processingCode: ProcessingCode? = null,
        stan: Stan? = null,
        posEntryMode: PosEntryMode? = null,
        nii: NetworkInternationalIdentifier? = null,
        posCodeCondition: PointOfServiceConditionCode? = null,
        track2: Track2? = null,
        tid: TerminalId? = null,
        cardAcquirerId: CardAcquiredId? = null,
        tcc: TransactionCurrencyCode? = null
    ): ByteArray

    /**
     * Decodes the reply to packChangePinRequest. The input is the complete reply array.
     */
    fun unpackChangePinResponse(data: ByteArray): HostIso8583Response

    /**
     * Carries no card, amount or processing-code fields, only timing, identification and
     * reconciliation values. keyManagementData is accepted here and by no other method in the
     * interface. Like every pack method, the only argument without a default is mti, so
     * packLogonRequest(mti = m) is a legal call that leaves all nine field parameters null.
     */
    fun packLogonRequest(
        mti: Int,
        transmissionDateTime: TransmissionDateTime? = null,
        stan: Stan? = null,
        transactionDateTime: LocalTransactionDateTime? = null,
        functionCode: FunctionCode? = null,
        reconciliationIndicator: ReconciliationIndicator? = null,
        tid: TerminalId? = null,
        cardAcquiredId: CardAcquiredId? = null,
        reconciliationCurrencyCode: ReconciliationCurrencyCode? = null,
        keyManagementData: KeyManagementData? = null
    ): ByteArray

    /**
     * Decodes the reply to packLogonRequest. No other unpack method receives a reply to a message
     * carrying keyManagementData.
     */
    fun unpackLogonResponse(data: ByteArray): HostIso8583Response

    /**
     * Parameter names, types and order match packSaleRequest exactly, so the same named-argument
     * list compiles against either method. Which request is produced follows from the method
     * chosen, the mti passed and the field values.
     */
    fun packRefundRequest(
        mti: Int,
        pan: PrimaryAccountNumber? = null,
        processingCode: ProcessingCode? = null,
        amount: Amount? = null,
        transmissionDateTime: TransmissionDateTime? = null,
        stan: Stan? = null,
        transactionDateTime: LocalTransactionDateTime? = null,
        expiryDate: ExpiryDate? = null,
        posDataCode: PosDataCode? = null,
        panSequenceNumber: PanSequenceNumber? = null,
        functionCode: FunctionCode? = null,
        messageReasonCode: MessageReasonCode? = null,
        approvalCodeLength: ApprovalCodeLength? = null,
        reconciliationDate: ReconciliationDate? = null,
        reconciliationIndicator: ReconciliationIndicator? = null,
        acquiringInstitutionIDCode: AcquiringInstitutionIDCode? = null,
        track2: Track2? = null,
        retrievalRefNumber: RetrievalRefNumber? = null,
        serviceCode: ServiceCode? = null,
        tid: TerminalId? = null,
        cardAcquiredId: CardAcquiredId? = null,
        track1: Track1? = null,
        amountsFee: AmountsFee? = null,
        additionalDataPrivate: AdditionalDataPrivate? = null,
        tcc: TransactionCurrencyCode? = null,
        pinData: PinData? = null,
        securityControlInfo: SecurityControlInformation? = null,
        additionalAmounts: AdditionalAmounts? = null,
        iccData: IccData? = null,
        originalDataElements: OriginalDataElements? = null,
        transportData: TransportData? = null,
        messageAuthenticationCode64: MessageAuthenticationCode? = null,
        extendPaymentData: ExtendPaymentData? = null,
        payee: Payee? = null,
        receivingInstitutionIDCode: ReceivingInstitutionIDCode? = null,
        accountIdentificationOne: AccountIdentificationOne? = null,
        accountIdentificationTwo: AccountIdentificationTwo? = null,
        transactionDescription: TransactionDescription? = null,
        messageAuthenticationCode128: MessageAuthenticationCode? = null
    ): ByteArray

    /**
     * Decodes the reply to packRefundRequest. It has the same whole-array input contract as the
     * other unpack methods.
     */
    fun unpackRefundResponse(data: ByteArray): HostIso8583Response


    /**
     * Builds on packSaleRequest's list without pinData and securityControlInfo. It adds
     * amountReconciliation, conversionRateReconciliation, amountOriginal, approvalCode,
     * responseCode, reconciliationCurrencyCode and authorizingAgentIdCode. It accepts both
     * approvalCode and approvalCodeLength, which have different types, so each value can only go
     * to its own parameter. The two MessageAuthenticationCode parameters share a type and should
     * be passed by name.
     */
    fun packTransactionAdvice(
        mti: Int,
        pan: PrimaryAccountNumber? = null,
        processingCode: ProcessingCode? = null,
        amount: Amount? = null,
        amountReconciliation: AmountReconciliation? = null,
        transmissionDateTime: TransmissionDateTime? = null,
        conversionRateReconciliation: ConversionRateReconciliation? = null,
        stan: Stan? = null,
        transactionDateTime: LocalTransactionDateTime? = null,
        expiryDate: ExpiryDate? = null,
        posDataCode: PosDataCode? = null,
        panSequenceNumber: PanSequenceNumber? = null,
        functionCode: FunctionCode? = null,
        messageReasonCode: MessageReasonCode? = null,
        approvalCodeLength: ApprovalCodeLength? = null,
        reconciliationDate: ReconciliationDate? = null,
        reconciliationIndicator: ReconciliationIndicator? = null,
        amountOriginal: AmountOriginal? = null,
        acquiringInstitutionIDCode: AcquiringInstitutionIDCode? = null,
        track2: Track2? = null,
        retrievalRefNumber: RetrievalRefNumber? = null,
        approvalCode: ApprovalCode? = null,
        responseCode: ResponseCode? = null,
        serviceCode: ServiceCode? = null,
        tid: TerminalId? = null,
        cardAcquiredId: CardAcquiredId? = null,
        track1: Track1? = null,
        amountsFee: AmountsFee? = null,
        additionalDataPrivate: AdditionalDataPrivate? = null,
        tcc: TransactionCurrencyCode? = null,
        reconciliationCurrencyCode: ReconciliationCurrencyCode? = null,
        additionalAmounts: AdditionalAmounts? = null,
        iccData: IccData? = null,
        originalDataElements: OriginalDataElements? = null,
        authorizingAgentIdCode: AuthorizingAgentIdCode? = null,
        transportData: TransportData? = null,
        messageAuthenticationCode64: MessageAuthenticationCode? = null,
        extendPaymentData: ExtendPaymentData? = null,
        payee: Payee? = null,
        receivingInstitutionIDCode: ReceivingInstitutionIDCode? = null,
        accountIdentificationOne: AccountIdentificationOne? = null,
        accountIdentificationTwo: AccountIdentificationTwo? = null,
        transactionDescription: TransactionDescription? = null,
        messageAuthenticationCode128: MessageAuthenticationCode? = null
    ): ByteArray

    /**
     * Decodes the reply to packTransactionAdvice. This is the one unpack method whose name does
     * not repeat its pack method's name.
     */
    fun unpackTransactionAdviceResponse(data: ByteArray): HostIso8583Response

    /** transactionDateTime has no default and must always be given. */
    fun packSettlementRequest(
        mti: Int,
        transmissionDateTime: TransmissionDateTime? = null,
        stan: Stan? = null,
        transactionDateTime: LocalTransactionDateTime?,
        functionCode: FunctionCode? = null,
        reconciliationIndicator: ReconciliationIndicator? = null,
        terminalId: TerminalId? = null,
        cardAcquiredId: CardAcquiredId? = null,
        reconciliationCurrencyCode: ReconciliationCurrencyCode? = null
    ): ByteArray

    /**
     * Decodes the reply to packSettlementRequest. That request's transactionDateTime is declared
     * after three defaulted parameters, so a call must either name it or pass mti,
     * transmissionDateTime and stan positionally first. Its type is nullable, so null is still
     * accepted when passed explicitly. The terminal id parameter there is named terminalId, not
     * tid.
     */
    fun unpackSettlementResponse(data: ByteArray): HostIso8583Response

    /** transactionDateTime has no default and must always be given. */
    fun packSettlementAdviceRequest(
        mti: Int,
        transmissionDateTime: TransmissionDateTime? = null,
        stan: Stan? = null,
        transactionDateTime: LocalTransactionDateTime?,
        functionCode: FunctionCode? = null,
        reconciliationIndicator: ReconciliationIndicator? = null,
        terminalId: TerminalId? = null,
        cardAcquiredId: CardAcquiredId? = null,
        reconciliationCurrencyCode: ReconciliationCurrencyCode? = null,
        creditsNumber: CreditsNumber? = null,
        creditsReversalNumber: CreditsReversalNumberCode? = null,
        debitsNumber: DebitsNumber? = null,
        debitsReversalNumber: DebitsReversalNumber? = null,
        authorizationsNumber: AuthorizationsNumber? = null,
        creditsAmount: CreditsAmount? = null,
        creditsReversalAmount: CreditsReversalAmount? = null,
        debitsAmount: DebitsAmount? = null,
        debitsReversalAmount: DebitsReversalAmount? = null,
        authorizationsReversalNumber: AuthorizationsReversalNumber? = null,
        amountNetReconciliation: AmountNetReconciliation? = null,
        creditsFeeAmounts: CreditsFeeAmounts? = null,
        debitsFeeAmounts: DebitsFeeAmounts? = null
    ): ByteArray

    /**
     * Decodes the reply to packSettlementAdviceRequest. That request extends
     * packSettlementRequest's list with optional credit, debit and authorization counts, the
     * matching amounts, the fee amounts and amountNetReconciliation. It has the same required
     * transactionDateTime rule as settlement.
     */
    fun unpackSettlementAdviceResponse(data: ByteArray): HostIso8583Response

    /**
     * Close to packSaleRequest but not interchangeable by name. The card acquirer is
     * cardAcquirerId, the security field is securityControlInformation, and
     * authorizationLifecycleCode is added after originalDataElements. The two
     * MessageAuthenticationCode parameters are named mac and messageAuthenticationCode instead of
     * messageAuthenticationCode64 and messageAuthenticationCode128. Both share one type, so pass
     * them by name to keep them from being swapped.
     */
    fun packPreAuthRequest(
        mti: Int,
        pan: PrimaryAccountNumber? = null,
        processingCode: ProcessingCode? = null,
        amount: Amount? = null,
        transmissionDateTime: TransmissionDateTime? = null,
        stan: Stan? = null,
        transactionDateTime: LocalTransactionDateTime? = null,
        expiryDate: ExpiryDate? = null,
        posDataCode: PosDataCode? = null,
        panSequenceNumber: PanSequenceNumber? = null,
        functionCode: FunctionCode? = null,
        messageReasonCode: MessageReasonCode? = null,
        approvalCodeLength: ApprovalCodeLength? = null,
        reconciliationDate: ReconciliationDate? = null,
        reconciliationIndicator: ReconciliationIndicator? = null,
        acquiringInstitutionIDCode: AcquiringInstitutionIDCode? = null,
        track2: Track2? = null,
        retrievalRefNumber: RetrievalRefNumber? = null,
        serviceCode: ServiceCode? = null,
        tid: TerminalId? = null,
        cardAcquirerId: CardAcquiredId? = null,
        track1: Track1? = null,
        amountsFee: AmountsFee? = null,
        additionalDataPrivate: AdditionalDataPrivate? = null,
        tcc: TransactionCurrencyCode? = null,
        pinData: PinData? = null,
        securityControlInformation: SecurityControlInformation? = null,
        additionalAmounts: AdditionalAmounts? = null,
        iccData: IccData? = null,
        originalDataElements: OriginalDataElements? = null,
        authorizationLifecycleCode: AuthorizationLifecycleCode? = null,
        transportData: TransportData? = null,
        mac: MessageAuthenticationCode? = null,
        extendPaymentData: ExtendPaymentData? = null,
        payee: Payee? = null,
        receivingInstitutionIDCode: ReceivingInstitutionIDCode? = null,
        accountIdentificationOne: AccountIdentificationOne? = null,
        accountIdentificationTwo: AccountIdentificationTwo? = null,
        transactionDescription: TransactionDescription? = null,
        messageAuthenticationCode: MessageAuthenticationCode? = null
    ): ByteArray

    /**
     * Decodes the reply to packPreAuthRequest. The reply is passed whole as one array.
     */
    fun unpackPreAuthResponse(data: ByteArray): HostIso8583Response

    /**
     * Matches packSaleRequest's names, types and order rather than packPreAuthRequest's. A
     * named-argument list written for a pre-auth call therefore has to rename cardAcquirerId,
     * securityControlInformation, mac and messageAuthenticationCode, and drop
     * authorizationLifecycleCode, before it compiles here.
     */
    fun packPreAuthCompRequest(
        mti: Int,
        pan: PrimaryAccountNumber? = null,
        processingCode: ProcessingCode? = null,
        amount: Amount? = null,
        transmissionDateTime: TransmissionDateTime? = null,
        stan: Stan? = null,
        transactionDateTime: LocalTransactionDateTime? = null,
        expiryDate: ExpiryDate? = null,
        posDataCode: PosDataCode? = null,
        panSequenceNumber: PanSequenceNumber? = null,
        functionCode: FunctionCode? = null,
        messageReasonCode: MessageReasonCode? = null,
        approvalCodeLength: ApprovalCodeLength? = null,
        reconciliationDate: ReconciliationDate? = null,
        reconciliationIndicator: ReconciliationIndicator? = null,
        acquiringInstitutionIDCode: AcquiringInstitutionIDCode? = null,
        track2: Track2? = null,
        retrievalRefNumber: RetrievalRefNumber? = null,
        serviceCode: ServiceCode? = null,
        tid: TerminalId? = null,
        cardAcquiredId: CardAcquiredId? = null,
        track1: Track1? = null,
        amountsFee: AmountsFee? = null,
        additionalDataPrivate: AdditionalDataPrivate? = null,
        tcc: TransactionCurrencyCode? = null,
        pinData: PinData? = null,
        securityControlInfo: SecurityControlInformation? = null,
        additionalAmounts: AdditionalAmounts? = null,
        iccData: IccData? = null,
        originalDataElements: OriginalDataElements? = null,
        transportData: TransportData? = null,
        messageAuthenticationCode64: MessageAuthenticationCode? = null,
        extendPaymentData: ExtendPaymentData? = null,
        payee: Payee? = null,
        receivingInstitutionIDCode: ReceivingInstitutionIDCode? = null,
        accountIdentificationOne: AccountIdentificationOne? = null,
        accountIdentificationTwo: AccountIdentificationTwo? = null,
        transactionDescription: TransactionDescription? = null,
        messageAuthenticationCode128: MessageAuthenticationCode? = null
    ): ByteArray

    /**
     * Decodes the reply to packPreAuthCompRequest. It has the same input and result contract as
     * the other unpack methods.
     */
    fun unpackPreAuthCompResponse(data: ByteArray): HostIso8583Response

    /**
     * Uses the posEntryMode/nii shape and includes approvalCode and iccData. It has no
     * retrievalRefNumber, responseCode, additionalAmounts or privateUse61 parameter, so those
     * fields cannot be set through this method. The security parameter is named
     * securityControlInformation, as in packMotoRequest.
     */
    fun packTipsAdjustRequest(
        mti: Int,
        pan: PrimaryAccountNumber? = null,
        processingCode: ProcessingCode? = null,
        amount: Amount? = null,
        stan: Stan? = null,
        expiryDate: ExpiryDate? = null,
        posEntryMode: PosEntryMode? = null,
        nii: NetworkInternationalIdentifier? = null,
        posConditionCode: PointOfServiceConditionCode? = null,
        approvalCode: ApprovalCode? = null,
        tid: TerminalId? = null,
        cardAcquirerId: CardAcquiredId? = null,
        securityControlInformation: SecurityControlInformation? = null,
        iccData: IccData? = null,
        privateUse62: PrivateUse62? = null,
        privateUse63: PrivateUse63? = null,
        mac: MessageAuthenticationCode? = null
    ): ByteArray

    /**
     * Decodes the reply to packTipsAdjustRequest. The input is the complete reply array.
     */
    fun unpackTipsAdjustResponse(data: ByteArray): HostIso8583Response

    /**
     * Same parameter names, types and order as packSaleRequest. It declares no field of its own
     * for the cash-back part, so everything it sends comes through the shared fields.
     */
    fun packPurchaseWithCashBackRequest(
        mti: Int,
        pan: PrimaryAccountNumber? = null,
        processingCode: ProcessingCode? = null,
        amount: Amount? = null,
        transmissionDateTime: TransmissionDateTime? = null,
        stan: Stan? = null,
        transactionDateTime: LocalTransactionDateTime? = null,
        expiryDate: ExpiryDate? = null,
        posDataCode: PosDataCode? = null,
        panSequenceNumber: PanSequenceNumber? = null,
        functionCode: FunctionCode? = null,
        messageReasonCode: MessageReasonCode? = null,
        approvalCodeLength: ApprovalCodeLength? = null,
        reconciliationDate: ReconciliationDate? = null,
        reconciliationIndicator: ReconciliationIndicator? = null,
        acquiringInstitutionIDCode: AcquiringInstitutionIDCode? = null,
        track2: Track2? = null,
        retrievalRefNumber: RetrievalRefNumber? = null,
        serviceCode: ServiceCode? = null,
        tid: TerminalId? = null,
        cardAcquiredId: CardAcquiredId? = null,
        track1: Track1? = null,
        amountsFee: AmountsFee? = null,
        additionalDataPrivate: AdditionalDataPrivate? = null,
        tcc: TransactionCurrencyCode? = null,
        pinData: PinData? = null,
        securityControlInfo: SecurityControlInformation? = null,
        additionalAmounts: AdditionalAmounts? = null,
        iccData: IccData? = null,
        originalDataElements: OriginalDataElements? = null,
        transportData: TransportData? = null,
        messageAuthenticationCode64: MessageAuthenticationCode? = null,
        extendPaymentData: ExtendPaymentData? = null,
        payee: Payee? = null,
        receivingInstitutionIDCode: ReceivingInstitutionIDCode? = null,
        accountIdentificationOne: AccountIdentificationOne? = null,
        accountIdentificationTwo: AccountIdentificationTwo? = null,
        transactionDescription: TransactionDescription? = null,
        messageAuthenticationCode128: MessageAuthenticationCode? = null
    ): ByteArray

    /**
     * Decodes the reply to packPurchaseWithCashBackRequest. The input is the complete reply array.
     */
    fun unpackPurchaseWithCashBackResponse(data: ByteArray): HostIso8583Response

    /**
     * Same parameter names, types and order as packSaleRequest, so one named-argument list serves
     * both methods.
     */
    fun packCashRequest(
        mti: Int,
        pan: PrimaryAccountNumber? = null,
        processingCode: ProcessingCode? = null,
        amount: Amount? = null,
        transmissionDateTime: TransmissionDateTime? = null,
        stan: Stan? = null,
        transactionDateTime: LocalTransactionDateTime? = null,
        expiryDate: ExpiryDate? = null,
        posDataCode: PosDataCode? = null,
        panSequenceNumber: PanSequenceNumber? = null,
        functionCode: FunctionCode? = null,
        messageReasonCode: MessageReasonCode? = null,
        approvalCodeLength: ApprovalCodeLength? = null,
        reconciliationDate: ReconciliationDate? = null,
        reconciliationIndicator: ReconciliationIndicator? = null,
        acquiringInstitutionIDCode: AcquiringInstitutionIDCode? = null,
        track2: Track2? = null,
        retrievalRefNumber: RetrievalRefNumber? = null,
        serviceCode: ServiceCode? = null,
        tid: TerminalId? = null,
        cardAcquiredId: CardAcquiredId? = null,
        track1: Track1? = null,
        amountsFee: AmountsFee? = null,
        additionalDataPrivate: AdditionalDataPrivate? = null,
        tcc: TransactionCurrencyCode? = null,
        pinData: PinData? = null,
        securityControlInfo: SecurityControlInformation? = null,
        additionalAmounts: AdditionalAmounts? = null,
        iccData: IccData? = null,
        originalDataElements: OriginalDataElements? = null,
        transportData: TransportData? = null,
        messageAuthenticationCode64: MessageAuthenticationCode? = null,
        extendPaymentData: ExtendPaymentData? = null,
        payee: Payee? = null,
        receivingInstitutionIDCode: ReceivingInstitutionIDCode? = null,
        accountIdentificationOne: AccountIdentificationOne? = null,
        accountIdentificationTwo: AccountIdentificationTwo? = null,
        transactionDescription: TransactionDescription? = null,
        messageAuthenticationCode128: MessageAuthenticationCode? = null
    ): ByteArray

    /**
     * Decodes the reply to packCashRequest. The input is the complete reply array.
     */
    fun unpackCashResponse(data: ByteArray): HostIso8583Response

    /**
     * Reference list for the posDataCode/functionCode shape. Refund, cash, purchaseWithCashBack
     * and preAuthComp declare exactly these names and types in this order, and balance differs
     * only at approvalCode. Any parameter added here must be added to those methods too if they
     * are meant to stay interchangeable. The reply is decoded by unpackSaleResponse, declared near
     * the end of the interface.
     */
    fun packSaleRequest(
        mti: Int,
        pan: PrimaryAccountNumber? = null,
        processingCode: ProcessingCode? = null,
        amount: Amount? = null,
        transmissionDateTime: TransmissionDateTime? = null,
        stan: Stan? = null,
        transactionDateTime: LocalTransactionDateTime? = null,
        expiryDate: ExpiryDate? = null,
        posDataCode: PosDataCode? = null,
        panSequenceNumber: PanSequenceNumber? = null,
        functionCode: FunctionCode? = null,
        messageReasonCode: MessageReasonCode? = null,
        approvalCodeLength: ApprovalCodeLength? = null,
        reconciliationDate: ReconciliationDate? = null,
        reconciliationIndicator: ReconciliationIndicator? = null,
        acquiringInstitutionIDCode: AcquiringInstitutionIDCode? = null,
        track2: Track2? = null,
        retrievalRefNumber: RetrievalRefNumber? = null,
        serviceCode: ServiceCode? = null,
        tid: TerminalId? = null,
        cardAcquiredId: CardAcquiredId? = null,
        track1: Track1? = null,
        amountsFee: AmountsFee? = null,
        additionalDataPrivate: AdditionalDataPrivate? = null,
        tcc: TransactionCurrencyCode? = null,
        pinData: PinData? = null,
        securityControlInfo: SecurityControlInformation? = null,
        additionalAmounts: AdditionalAmounts? = null,
        iccData: IccData? = null,
        originalDataElements: OriginalDataElements? = null,
        transportData: TransportData? = null,
        messageAuthenticationCode64: MessageAuthenticationCode? = null,
        extendPaymentData: ExtendPaymentData? = null,
        payee: Payee? = null,
        receivingInstitutionIDCode: ReceivingInstitutionIDCode? = null,
        accountIdentificationOne: AccountIdentificationOne? = null,
        accountIdentificationTwo: AccountIdentificationTwo? = null,
        transactionDescription: TransactionDescription? = null,
        messageAuthenticationCode128: MessageAuthenticationCode? = null
    ): ByteArray

    /**
     * Shares void's reconciliation and conversion fields, namely amountReconciliation,
     * conversionRateReconciliation, dateConversion and amountOriginalFees. It has no functionCode,
     * reconciliationIndicator, card acquirer id or MessageAuthenticationCode parameter. It adds
     * retrievalRefNumber and approvalCode, which void lacks, alongside approvalCodeLength. The
     * reply is decoded by unpackReversalResponse.
     */
    fun packReversalRequest(
        mti: Int,
        pan: PrimaryAccountNumber? = null,
        processingCode: ProcessingCode? = null,
        amount: Amount? = null,
        amountReconciliation: AmountReconciliation? = null,
        transmissionDateTime: TransmissionDateTime? = null,
        conversionRateReconciliation: ConversionRateReconciliation? = null,
        stan: Stan? = null,
        localTransactionDateTime: LocalTransactionDateTime? = null,
        expiryDate: ExpiryDate? = null,
        dateConversion: DateConversion? = null,
        posDataCode: PosDataCode? = null,
        panSequenceNumber: PanSequenceNumber? = null,
        messageReasonCode: MessageReasonCode? = null,
        approvalCodeLength: ApprovalCodeLength? = null,
        reconciliationDate: ReconciliationDate? = null,
        acquiringInstitutionIDCode: AcquiringInstitutionIDCode? = null,
        track2: Track2? = null,
        retrievalRefNumber: RetrievalRefNumber? = null,
        approvalCode: ApprovalCode? = null,
        serviceCode: ServiceCode? = null,
        tid: TerminalId? = null,
        track1: Track1? = null,
        amountsFee: AmountsFee? = null,
        additionalDataPrivate: AdditionalDataPrivate? = null,
        tcc: TransactionCurrencyCode? = null,
        pinData: PinData? = null,
        securityControlInfo: SecurityControlInformation? = null,
        additionalAmounts: AdditionalAmounts? = null,
        iccData: IccData? = null,
        originalDataElements: OriginalDataElements? = null,
        transportData: TransportData? = null,
        amountOriginalFees: AmountOriginalFees? = null,
        extendPaymentData: ExtendPaymentData? = null,
        payee: Payee? = null,
        receivingInstitutionIDCode: ReceivingInstitutionIDCode? = null,
        accountIdentificationOne: AccountIdentificationOne? = null,
        accountIdentificationTwo: AccountIdentificationTwo? = null
    ): ByteArray

    /** reconciliationIndicator has no default and must always be given. */
    fun packReversalAdviceRequest(
        mti: Int,
        pan: PrimaryAccountNumber? = null,
        processingCode: ProcessingCode? = null,
        amount: Amount? = null,
        amountReconciliation: AmountReconciliation? = null,
        transmissionDateTime: TransmissionDateTime? = null,
        conversionRateReconciliation: ConversionRateReconciliation? = null,
        stan: Stan? = null,
        localTransactionDateTime: LocalTransactionDateTime? = null,
        expiryDate: ExpiryDate? = null,
        posDataCode: PosDataCode? = null,
        panSequenceNumber: PanSequenceNumber? = null,
        functionCode: FunctionCode? = null,
        reconciliationDate: ReconciliationDate? = null,
        reconciliationIndicator: ReconciliationIndicator?,
        amountOriginal: AmountOriginal? = null,
        acquiringInstitutionIDCode: AcquiringInstitutionIDCode? = null,
        track2: Track2? = null,
        approvalCode: ApprovalCode? = null,
        responseCode: ResponseCode? = null,
        tid: TerminalId? = null,
        cardAcquiredId: CardAcquiredId? = null,
        amountsFee: AmountsFee? = null,
        additionalDataPrivate: AdditionalDataPrivate? = null,
        transactionCurrencyCode: TransactionCurrencyCode? = null,
        reconciliationCurrencyCode: ReconciliationCurrencyCode? = null,
        additionalAmounts: AdditionalAmounts? = null,
        iccData: IccData? = null,
        originalDataElements: OriginalDataElements? = null,
        authorizingAgentIdCode: AuthorizingAgentIdCode? = null,
        amountOriginalFees: AmountOriginalFees? = null,
        extendPaymentData: ExtendPaymentData? = null,
        payee: Payee? = null,
        accountIdentificationOne: AccountIdentificationOne? = null,
        accountIdentificationTwo: AccountIdentificationTwo? = null,
        transactionDescription: TransactionDescription? = null
    ): ByteArray

    /**
     * The sale, reversal and reversal-advice decoders are declared together here, away from their
     * pack methods. Each still pairs with the pack method of the same transaction kind.
     */
    fun unpackSaleResponse(data: ByteArray): HostIso8583Response
    /**
     * Kept separate from unpackReversalAdviceResponse, so a reversal reply and a reversal-advice
     * reply go through different entry points even though both return HostIso8583Response.
     */
    fun unpackReversalResponse(data: ByteArray): HostIso8583Response
    /**
     * Decodes the reply to packReversalAdviceRequest. In that request, reconciliationIndicator
     * follows fourteen defaulted parameters, so a call must either name it or pass all fourteen
     * positionally first. That request names the currency parameter transactionCurrencyCode rather
     * than tcc. It has no retrievalRefNumber, serviceCode, track1, pinData or
     * receivingInstitutionIDCode parameter, so argument lists from packReversalRequest need
     * trimming before they compile there.
     */
    fun unpackReversalAdviceResponse(data: ByteArray): HostIso8583Response


}
