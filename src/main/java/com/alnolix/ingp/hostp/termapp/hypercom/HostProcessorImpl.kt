/*
 * Builds request bytes from per-transaction ISO 8583 field objects and parses host response bytes
 * into HostIso8583Response, with one pack method and one unpack method for each kind of
 * transaction. Every pack method puts its nullable field objects into an array in a fixed order
 * and passes it to packMessage. packMessage drops the nulls, wraps the int MTI, and runs
 * MessageBuilder with text encoding and a ParamsChecker for that request type. Every unpack method
 * builds a fresh unpacker for its message kind around the raw bytes. The only state shared across
 * calls is onFailCallBack, which the builder and every unpacker receive.
 */
package com.alnolix.ingp.hostp.termapp.hypercom

import com.alnolix.ingp.hostp.EntryMode
import com.alnolix.ingp.hostp.termapp.hypercom.messageunpackers.BalanceMessageUnpacker
import com.alnolix.ingp.hostp.termapp.hypercom.messageunpackers.BatchUploadMessageUnpacker
import com.alnolix.ingp.hostp.termapp.hypercom.messageunpackers.CashMessageUnpacker
import com.alnolix.ingp.hostp.termapp.hypercom.messageunpackers.ChangePinMessageUnpacker
import com.alnolix.ingp.hostp.termapp.hypercom.messageunpackers.LogonMessageUnpacker
import com.alnolix.ingp.hostp.termapp.hypercom.messageunpackers.MotoMessageUnpacker
import com.alnolix.ingp.hostp.termapp.hypercom.messageunpackers.PreAuthCompMessageUnpacker
import com.alnolix.ingp.hostp.termapp.hypercom.messageunpackers.PreAuthMessageUnpacker
import com.alnolix.ingp.hostp.termapp.hypercom.messageunpackers.PurchaseWithCashBackMessageUnpacker
import com.alnolix.ingp.hostp.termapp.hypercom.messageunpackers.RefundMessageUnpacker
import com.alnolix.ingp.hostp.termapp.hypercom.messageunpackers.ReversalAdviceMessageUnpacker
import com.alnolix.ingp.hostp.termapp.hypercom.messageunpackers.ReversalMessageUnpacker
import com.alnolix.ingp.hostp.termapp.hypercom.messageunpackers.SaleMessageUnpacker
import com.alnolix.ingp.hostp.termapp.hypercom.messageunpackers.SettlementAdviceMessageUnpacker
import com.alnolix.ingp.hostp.termapp.hypercom.messageunpackers.SettlementMessageUnpacker
import com.alnolix.ingp.hostp.termapp.hypercom.messageunpackers.TipsAdjustMessageUnpacker
import com.alnolix.ingp.hostp.termapp.hypercom.messageunpackers.TransactionAdviceMessageUnpacker
import com.alnolix.ingp.hostp.termapp.hypercom.messageunpackers.VoidMessageUnpacker
import com.alnolix.ingp.hostp.termapp.pdu.MessageBuilder
import com.alnolix.ingp.hostp.termapp.pdu.Mti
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
import com.alnolix.ingp.hostp.termapp.pdu.fields.Iso8583Value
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
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationDate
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
import com.alnolix.ingp.hostp.termapp.util.EncodeType
import com.alnolix.ingp.hostp.termapp.util.LogUtils

/**
 * The class holds no mutable fields. Each call creates its own element list, builder, checker or
 * unpacker, so calls made through this class share nothing but onFailCallBack. That callback is an
 * override, so it belongs to the HostProcessor contract. Pack and unpack failures both reach the
 * caller through this one handler.
 */
class HostProcessorImpl(override val onFailCallBack:(String)->Unit) : HostProcessor{

    /**
     * Packs a logon request from nine optional fields: the two date-times, stan, the function
     * code, the reconciliation indicator, the terminal and acquirer IDs, the reconciliation
     * currency and the key management data. Any of them may be null. For example, passing only
     * stan and tid leaves elements = [stan, tid] once packMessage drops the other seven nulls.
     */
    override fun packLogonRequest(
        mti: Int,
        transmissionDateTime: TransmissionDateTime?,
        stan: Stan?,
        transactionDateTime: LocalTransactionDateTime?,
        functionCode: FunctionCode?,
        reconciliationIndicator: com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationIndicator?,
        tid: TerminalId?,
        cardAcquiredId: CardAcquiredId?,
        reconciliationCurrencyCode: com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationCurrencyCode?,
        keyManagementData: KeyManagementData?
    ): ByteArray {
        // packLogonRequest is the only pack method here that writes a debug log entry before
        // packing. Every other pack method calls packMessage directly.
        LogUtils.d("#packLogonRequest")
        // RequestType.LOGON and the trackName text are what ParamsChecker receives for this
        // message. entryMode is null here, as it is in every packMessage call in this class, so
        // the checker never gets a non-null entry mode from HostProcessorImpl.
        return packMessage("Standalone LOGON request", RequestType.LOGON, null, mti,
            arrayOf(transmissionDateTime, stan, transactionDateTime, functionCode, reconciliationIndicator, tid, cardAcquiredId, reconciliationCurrencyCode, keyManagementData)
        )
    }

    /**
     * The bytes go to LogonMessageUnpacker unchanged, and nothing here checks that they are a
     * logon response. The caller must pair this method with a logon request. Parse failures are
     * reported through onFailCallBack.
     */
    override fun unpackLogonResponse(data: ByteArray): HostIso8583Response = LogonMessageUnpacker(data, onFailCallBack).unpack()

    /**
     * Packs a void request. Unlike packSaleRequest, it takes amountReconciliation,
     * conversionRateReconciliation, dateConversion and amountOriginalFees. It has no
     * retrievalRefNumber, transactionDescription or MAC parameters. Any argument left null is
     * simply omitted from the message.
     */
    override fun packVoidRequest(
        mti: Int,
        pan: PrimaryAccountNumber?,
        processingCode: ProcessingCode?,
        amount: Amount?,
        amountReconciliation: AmountReconciliation?,
        transmissionDateTime: TransmissionDateTime?,
        conversionRateReconciliation: ConversionRateReconciliation?,
        stan: Stan?,
        localTransactionDateTime: LocalTransactionDateTime?,
        expiryDate: ExpiryDate?,
        dateConversion: DateConversion?,
        posDataCode: PosDataCode?,
        panSequenceNumber: PanSequenceNumber?,
        functionCode: FunctionCode?,
        messageReasonCode: MessageReasonCode?,
        approvalCodeLength: ApprovalCodeLength?,
        reconciliationDate: ReconciliationDate?,
        reconciliationIndicator: com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationIndicator?,
        acquiringInstitutionIDCode: AcquiringInstitutionIDCode?,
        track2: Track2?,
        serviceCode: ServiceCode?,
        tid: TerminalId?,
        acquiredId: CardAcquiredId?,
        track1: Track1?,
        amountsFee: AmountsFee?,
        additionalDataPrivate: AdditionalDataPrivate?,
        tcc: TransactionCurrencyCode?,
        pinData: PinData?,
        securityControlInfo: SecurityControlInformation?,
        additionalAmounts: AdditionalAmounts?,
        iccData: IccData?,
        originalDataElements: OriginalDataElements?,
        transportData: TransportData?,
        amountOriginalFees: AmountOriginalFees?,
        extendPaymentData: ExtendPaymentData?,
        payee: Payee?,
        receivingInstitutionIDCode: ReceivingInstitutionIDCode?,
        accountIdentificationOne: AccountIdentificationOne?,
        accountIdentificationTwo: AccountIdentificationTwo?
    ): ByteArray {
        // The array follows the parameter list in order. A field added to the signature must also
        // be inserted here at the matching position. A parameter left out of the array still
        // compiles, but its value never reaches the message.
        return packMessage("SEAF VOID request", RequestType.VOID, null, mti,
            arrayOf(pan, processingCode, amount, amountReconciliation, transmissionDateTime, conversionRateReconciliation, stan, localTransactionDateTime, expiryDate,
                dateConversion, posDataCode, panSequenceNumber, functionCode, messageReasonCode, approvalCodeLength, reconciliationDate, reconciliationIndicator, acquiringInstitutionIDCode, track2, serviceCode,
                tid, acquiredId, track1, amountsFee, additionalDataPrivate, tcc, pinData, securityControlInfo, additionalAmounts, iccData, originalDataElements, transportData, amountOriginalFees,
                extendPaymentData, payee, receivingInstitutionIDCode, accountIdentificationOne, accountIdentificationTwo)
        )
    }

    /**
     * Void responses get their own unpacker. A new VoidMessageUnpacker is created on every call,
     * so no parse state carries over from one response to the next.
     */
    override fun unpackVoidResponse(data: ByteArray): HostIso8583Response = VoidMessageUnpacker(data, onFailCallBack).unpack()

    /**
     * Packs a settlement request from eight optional fields. These are the logon fields without
     * keyManagementData, with the terminal ID parameter named terminalId instead of tid.
     */
    override fun packSettlementRequest(
        mti: Int,
        transmissionDateTime: TransmissionDateTime?,
        stan: Stan?,
        transactionDateTime: LocalTransactionDateTime?,
        functionCode: FunctionCode?,
        reconciliationIndicator: com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationIndicator?,
        terminalId: TerminalId?,
        cardAcquiredId: CardAcquiredId?,
        reconciliationCurrencyCode: com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationCurrencyCode?
    ): ByteArray {

        // In this array, reconciliationIndicator comes before functionCode, which is the reverse
        // of the parameter order and of packLogonRequest's array. Elements reach MessageBuilder in
        // array order, so keep this in mind when comparing the two methods or moving entries.
        return packMessage("Seaf-app SETTLEMENT request", RequestType.SETTLEMENT, null, mti,
            arrayOf(transmissionDateTime, stan, transactionDateTime, reconciliationIndicator, functionCode, terminalId, cardAcquiredId, reconciliationCurrencyCode)
        )
    }

    /**
     * Packs a settlement advice. It takes the eight settlement fields, followed by the batch
     * totals: credit, debit and authorization counts, the credit and debit amounts and reversal
     * amounts, the net reconciliation amount, and the credit and debit fee amounts. The totals are
     * used as passed in; nothing here sums them or checks the net amount against them.
     */
    override fun packSettlementAdviceRequest(
        mti: Int,
        transmissionDateTime: TransmissionDateTime?,
        stan: Stan?,
        transactionDateTime: LocalTransactionDateTime?,
        functionCode: FunctionCode?,
        reconciliationIndicator: com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationIndicator?,
        terminalId: TerminalId?,
        cardAcquiredId: CardAcquiredId?,
        reconciliationCurrencyCode: com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationCurrencyCode?,
        creditsNumber: CreditsNumber?,
        creditsReversalNumber: CreditsReversalNumberCode?,
        debitsNumber: DebitsNumber?,
        debitsReversalNumber: DebitsReversalNumber?,
        authorizationsNumber: AuthorizationsNumber?,
        creditsAmount: CreditsAmount?,
        creditsReversalAmount: CreditsReversalAmount?,
        debitsAmount: DebitsAmount?,
        debitsReversalAmount: DebitsReversalAmount?,
        authorizationsReversalNumber: AuthorizationsReversalNumber?,
        amountNetReconciliation: AmountNetReconciliation?,
        creditsFeeAmounts: CreditsFeeAmounts?,
        debitsFeeAmounts: DebitsFeeAmounts?
    ): ByteArray {

        // The first eight entries match packSettlementRequest's array exactly, including
        // reconciliationIndicator before functionCode. The two requests therefore share a common
        // head and differ only in the trailing totals and in the request type given to the
        // checker.
        return packMessage("Seaf-app SETTLEMENT ADVICE request", RequestType.SETTLEMENT_ADVICE, null, mti,
            arrayOf(transmissionDateTime, stan, transactionDateTime, reconciliationIndicator, functionCode,
                terminalId, cardAcquiredId, reconciliationCurrencyCode, creditsNumber, creditsReversalNumber,
                debitsNumber, debitsReversalNumber, authorizationsNumber, creditsAmount,
                creditsReversalAmount, debitsAmount, debitsReversalAmount, authorizationsReversalNumber,
                amountNetReconciliation, creditsFeeAmounts, debitsFeeAmounts)
        )
    }

    /**
     * Settlement responses and settlement advice responses are parsed by different unpackers, even
     * though their requests start with the same fields. Call the method that matches the request
     * actually sent.
     */
    override fun unpackSettlementResponse(data: ByteArray): HostIso8583Response
            =  SettlementMessageUnpacker(data,onFailCallBack).unpack()

    /**
     * onFailCallBack is handed to SettlementAdviceMessageUnpacker, so a malformed advice response
     * is reported the same way as any other parse failure in this class.
     */
    override fun unpackSettlementAdviceResponse(data: ByteArray): HostIso8583Response
            =  SettlementAdviceMessageUnpacker(data,onFailCallBack).unpack()

    /**
     * Packs a balance enquiry. Its field list matches packSaleRequest except that it takes
     * approvalCode where sale takes approvalCodeLength. messageMessageReasonCode64 is an ordinary
     * MessageReasonCode. messageAuthenticationCode64 and messageAuthenticationCode128 share one
     * type, so passing them in swapped order still compiles.
     */
    override fun packBalanceRequest(
        mti: Int,
        pan: PrimaryAccountNumber?,
        processingCode: ProcessingCode?,
        amount: Amount?,
        transmissionDateTime: TransmissionDateTime?,
        stan: Stan?,
        transactionDateTime: LocalTransactionDateTime?,
        expiryDate: ExpiryDate?,
        posDataCode: PosDataCode?,
        panSequenceNumber: PanSequenceNumber?,
        functionCode: FunctionCode?,
        messageMessageReasonCode64: MessageReasonCode?,
        approvalCode: ApprovalCode?,
        reconciliationDate: ReconciliationDate?,
        reconciliationIndicator: com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationIndicator?,
        acquiringInstitutionIDCode: AcquiringInstitutionIDCode?,
        track2: Track2?,
        retrievalRefNumber: RetrievalRefNumber?,
        serviceCode: ServiceCode?,
        tid: TerminalId?,
        cardAcquiredId: CardAcquiredId?,
        track1: Track1?,
        amountsFee: AmountsFee?,
        additionalDataPrivate: AdditionalDataPrivate?,
        tcc: TransactionCurrencyCode?,
        pinData: PinData?,
        securityControlInfo: SecurityControlInformation?,
        additionalAmounts: AdditionalAmounts?,
        iccData: IccData?,
        originalDataElements: OriginalDataElements?,
        transportData: TransportData?,
        messageAuthenticationCode64: MessageAuthenticationCode?,
        extendPaymentData: ExtendPaymentData?,
        payee: Payee?,
        receivingInstitutionIDCode: ReceivingInstitutionIDCode?,
        accountIdentificationOne: AccountIdentificationOne?,
        accountIdentificationTwo: AccountIdentificationTwo?,
        transactionDescription: TransactionDescription?,
        messageAuthenticationCode128: MessageAuthenticationCode?
    ): ByteArray {
        // The 64 MAC sits between transportData and extendPaymentData, and the 128 MAC is the last
        // entry. Keep them in these positions when editing, because the compiler cannot tell the
        // two apart by type.
        return packMessage("SEAF BALANCE request", RequestType.BALANCE, null, mti,
            arrayOf(
                pan, processingCode, amount, transmissionDateTime, stan, transactionDateTime, expiryDate, posDataCode, panSequenceNumber,
                    functionCode, messageMessageReasonCode64, approvalCode, reconciliationDate, reconciliationIndicator, acquiringInstitutionIDCode,
                    track2, retrievalRefNumber, serviceCode, tid, cardAcquiredId, track1, amountsFee, additionalDataPrivate, tcc, pinData,
                    securityControlInfo, additionalAmounts, iccData, originalDataElements, transportData, messageAuthenticationCode64,
                    extendPaymentData, payee, receivingInstitutionIDCode, accountIdentificationOne, accountIdentificationTwo, transactionDescription,
                    messageAuthenticationCode128
            ))
    }

    /**
     * Balance responses use the same one-shot pattern as the other responses: a new
     * BalanceMessageUnpacker per call, with the shared failure callback.
     */
    override fun unpackBalanceResponse(data: ByteArray): HostIso8583Response = BalanceMessageUnpacker(data, onFailCallBack).unpack()

    /**
     * Packs a pre-authorization request. Compared with packSaleRequest, it adds
     * authorizationLifecycleCode, and its two MAC parameters are named mac and
     * messageAuthenticationCode. Both MAC parameters have type MessageAuthenticationCode, so the
     * compiler will not catch them being passed in swapped order.
     */
    override fun packPreAuthRequest(
        mti: Int,
        pan: PrimaryAccountNumber?,
        processingCode: ProcessingCode?,
        amount: Amount?,
        transmissionDateTime: TransmissionDateTime?,
        stan: Stan?,
        transactionDateTime: LocalTransactionDateTime?,
        expiryDate: ExpiryDate?,
        posDataCode: PosDataCode?,
        panSequenceNumber: PanSequenceNumber?,
        functionCode: FunctionCode?,
        messageReasonCode: MessageReasonCode?,
        approvalCodeLength: ApprovalCodeLength?,
        reconciliationDate: ReconciliationDate?,
        reconciliationIndicator: com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationIndicator?,
        acquiringInstitutionIDCode: AcquiringInstitutionIDCode?,
        track2: Track2?,
        retrievalRefNumber: RetrievalRefNumber?,
        serviceCode: ServiceCode?,
        tid: TerminalId?,
        cardAcquirerId: CardAcquiredId?,
        track1: Track1?,
        amountsFee: AmountsFee?,
        additionalDataPrivate: AdditionalDataPrivate?,
        tcc: TransactionCurrencyCode?,
        pinData: PinData?,
        securityControlInformation: SecurityControlInformation?,
        additionalAmounts: AdditionalAmounts?,
        iccData: IccData?,
        originalDataElements: OriginalDataElements?,
        authorizationLifecycleCode: AuthorizationLifecycleCode?,
        transportData: TransportData?,
        mac: MessageAuthenticationCode?,
        extendPaymentData: ExtendPaymentData?,
        payee: Payee?,
        receivingInstitutionIDCode: ReceivingInstitutionIDCode?,
        accountIdentificationOne: AccountIdentificationOne?,
        accountIdentificationTwo: AccountIdentificationTwo?,
        transactionDescription: TransactionDescription?,
        messageAuthenticationCode: MessageAuthenticationCode?
    ): ByteArray {
        // authorizationLifecycleCode comes right after originalDataElements, and mac follows
        // transportData. messageAuthenticationCode is the last element in this array.
        return packMessage("SEAF PRE-AUTH request", RequestType.PRE_AUTH, null, mti,
            arrayOf(pan, processingCode, amount, transmissionDateTime, stan, transactionDateTime, expiryDate, posDataCode, panSequenceNumber,
                functionCode, messageReasonCode, approvalCodeLength, reconciliationDate, reconciliationIndicator,
                acquiringInstitutionIDCode, track2, retrievalRefNumber, serviceCode, tid,
                cardAcquirerId, track1, amountsFee, additionalDataPrivate, tcc, pinData,
                securityControlInformation, additionalAmounts, iccData, originalDataElements, authorizationLifecycleCode,
                transportData, mac, extendPaymentData, payee, receivingInstitutionIDCode,
                accountIdentificationOne, accountIdentificationTwo, transactionDescription, messageAuthenticationCode)
        )
    }

    /**
     * Pre-auth responses are parsed by PreAuthMessageUnpacker. Completion responses have their own
     * unpacker, PreAuthCompMessageUnpacker.
     */
    override fun unpackPreAuthResponse(data: ByteArray): HostIso8583Response = PreAuthMessageUnpacker(data, onFailCallBack).unpack()

    /**
     * Packs a pre-authorization completion with exactly the field list and order of
     * packSaleRequest. Only the trackName and the PRE_AUTH_COMP request type differ. These are the
     * only inputs that change when the same arguments are packed by the two methods.
     */
    override fun packPreAuthCompRequest(
        mti: Int,
        pan: PrimaryAccountNumber?,
        processingCode: ProcessingCode?,
        amount: Amount?,
        transmissionDateTime: TransmissionDateTime?,
        stan: Stan?,
        transactionDateTime: LocalTransactionDateTime?,
        expiryDate: ExpiryDate?,
        posDataCode: PosDataCode?,
        panSequenceNumber: PanSequenceNumber?,
        functionCode: FunctionCode?,
        messageReasonCode: MessageReasonCode?,
        approvalCodeLength: ApprovalCodeLength?,
        reconciliationDate: ReconciliationDate?,
        reconciliationIndicator: com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationIndicator?,
        acquiringInstitutionIDCode: AcquiringInstitutionIDCode?,
        track2: Track2?,
        retrievalRefNumber: RetrievalRefNumber?,
        serviceCode: ServiceCode?,
        tid: TerminalId?,
        cardAcquiredId: CardAcquiredId?,
        track1: Track1?,
        amountsFee: AmountsFee?,
        additionalDataPrivate: AdditionalDataPrivate?,
        tcc: TransactionCurrencyCode?,
        pinData: PinData?,
        securityControlInfo: SecurityControlInformation?,
        additionalAmounts: AdditionalAmounts?,
        iccData: IccData?,
        originalDataElements: OriginalDataElements?,
        transportData: TransportData?,
        messageAuthenticationCode64: MessageAuthenticationCode?,
        extendPaymentData: ExtendPaymentData?,
        payee: Payee?,
        receivingInstitutionIDCode: ReceivingInstitutionIDCode?,
        accountIdentificationOne: AccountIdentificationOne?,
        accountIdentificationTwo: AccountIdentificationTwo?,
        transactionDescription: TransactionDescription?,
        messageAuthenticationCode128: MessageAuthenticationCode?
    ): ByteArray {
        // Unlike packPreAuthRequest, there is no authorizationLifecycleCode here;
        // originalDataElements is followed directly by transportData.
        return packMessage("Standalone PRE-AUTH COMP request", RequestType.PRE_AUTH_COMP, null, mti,
            arrayOf(pan, processingCode, amount, transmissionDateTime, stan, transactionDateTime, expiryDate, posDataCode, panSequenceNumber,
                functionCode, messageReasonCode, approvalCodeLength, reconciliationDate, reconciliationIndicator,
                acquiringInstitutionIDCode, track2, retrievalRefNumber, serviceCode, tid,
                cardAcquiredId, track1, amountsFee, additionalDataPrivate, tcc, pinData,
                securityControlInfo, additionalAmounts, iccData, originalDataElements, transportData,
                messageAuthenticationCode64, extendPaymentData, payee, receivingInstitutionIDCode,
                accountIdentificationOne, accountIdentificationTwo, transactionDescription, messageAuthenticationCode128)
        )
    }

    /**
     * The completion response gets its own unpacker instance per call, independent of any pre-auth
     * response parsed earlier.
     */
    override fun unpackPreAuthCompResponse(data: ByteArray): HostIso8583Response = PreAuthCompMessageUnpacker(data, onFailCallBack).unpack()

    /**
     * Packs a MOTO request, which uses a different field set from the sale-style methods. It takes
     * posEntryMode, nii and posConditionCode, plus privateUse61 to privateUse63. It has no
     * posDataCode, transmission or local date-time, track or PIN fields. The mac value is the last
     * entry.
     */
    override fun packMotoRequest(
        mti: Int,
        pan: PrimaryAccountNumber?,
        processingCode: ProcessingCode?,
        amount: Amount?,
        stan: Stan?,
        expiryDate: ExpiryDate?,
        posEntryMode: PosEntryMode?,
        nii: NetworkInternationalIdentifier?,
        posConditionCode: PointOfServiceConditionCode?,
        tid: TerminalId?,
        cardAcquirerId: CardAcquiredId?,
        securityControlInformation: SecurityControlInformation?,
        additionalAmounts: AdditionalAmounts?,
        privateUse61: PrivateUse61?,
        privateUse62: PrivateUse62?,
        privateUse63: PrivateUse63?,
        mac: MessageAuthenticationCode?
    ): ByteArray {

        // The array keeps parameter order. For example, if only pan, amount and tid are supplied,
        // the element list becomes [pan, amount, tid], because packMessage keeps the surviving
        // values in their original relative order.
        return packMessage("Standalone MOTO request", RequestType.MOTO, null, mti,
            arrayOf(pan, processingCode, amount, stan, expiryDate, posEntryMode, nii, posConditionCode, tid, cardAcquirerId,
                securityControlInformation, additionalAmounts, privateUse61, privateUse62, privateUse63, mac)
        )
    }

    /**
     * MOTO responses are parsed by MotoMessageUnpacker, with failures reported through
     * onFailCallBack.
     */
    override fun unpackMotoResponse(data: ByteArray): HostIso8583Response = MotoMessageUnpacker(data, onFailCallBack).unpack()

    /**
     * Packs a tip adjustment using the same field set as MOTO. It adds approvalCode and iccData,
     * and drops additionalAmounts and privateUse61.
     */
    override fun packTipsAdjustRequest(
        mti: Int,
        pan: PrimaryAccountNumber?,
        processingCode: ProcessingCode?,
        amount: Amount?,
        stan: Stan?,
        expiryDate: ExpiryDate?,
        posEntryMode: PosEntryMode?,
        nii: NetworkInternationalIdentifier?,
        posConditionCode: PointOfServiceConditionCode?,
        approvalCode: ApprovalCode?,
        tid: TerminalId?,
        cardAcquirerId: CardAcquiredId?,
        securityControlInformation: SecurityControlInformation?,
        iccData: IccData?,
        privateUse62: PrivateUse62?,
        privateUse63: PrivateUse63?,
        mac: MessageAuthenticationCode?
    ): ByteArray {
        // approvalCode comes right after posConditionCode and before tid. Moving it changes the
        // order in which elements reach MessageBuilder.
        return packMessage("Standalone TIPS ADJUST request", RequestType.TIPS_ADJUST, null, mti,
            arrayOf(pan, processingCode, amount, stan, expiryDate, posEntryMode, nii, posConditionCode, approvalCode,
                tid, cardAcquirerId, securityControlInformation, iccData, privateUse62, privateUse63, mac)
        )
    }

    /**
     * Tip-adjust responses are parsed by their own unpacker, created fresh on each call.
     */
    override fun unpackTipsAdjustResponse(data: ByteArray): HostIso8583Response = TipsAdjustMessageUnpacker(data, onFailCallBack).unpack()

    /**
     * Packs a batch upload request, the widest method in the posEntryMode/nii family. It adds
     * retrievalRefNumber, approvalCode and responseCode, iccData and all four privateUse fields 60
     * to 63. One call produces one message.
     */
    override fun packBatchUploadRequest(
        mti: Int,
        pan: PrimaryAccountNumber?,
        processingCode: ProcessingCode?,
        amount: Amount?,
        stan: Stan?,
        expiryDate: ExpiryDate?,
        posEntryMode: PosEntryMode?,
        nii: NetworkInternationalIdentifier?,
        posConditionCode: PointOfServiceConditionCode?,
        retrievalRefNumber: RetrievalRefNumber?,
        approvalCode: ApprovalCode?,
        responseCode: ResponseCode?,
        tid: TerminalId?,
        cardAcquirerId: CardAcquiredId?,
        securityControlInfo: SecurityControlInformation?,
        additionalAmounts: AdditionalAmounts?,
        iccData: IccData?,
        privateUse60: PrivateUse60?,
        privateUse61: PrivateUse61?,
        privateUse62: PrivateUse62?,
        privateUse63: PrivateUse63?,
        mac: MessageAuthenticationCode?
    ): ByteArray {
        // responseCode is a request field here, supplied by the caller and not read from any
        // response by this method. packMessage treats it like any other non-null value.
        return packMessage("RoadMap BATCH UPLOAD request", RequestType.BATCH_UPLOAD, null, mti,
            arrayOf(pan, processingCode, amount, stan, expiryDate, posEntryMode, nii, posConditionCode, retrievalRefNumber,
                approvalCode, responseCode, tid, cardAcquirerId, securityControlInfo, additionalAmounts, iccData,
                privateUse60, privateUse61, privateUse62, privateUse63, mac)
        )
    }

    /**
     * Batch upload responses are parsed by BatchUploadMessageUnpacker.
     */
    override fun unpackBatchUploadResponse(data: ByteArray): HostIso8583Response = BatchUploadMessageUnpacker(data, onFailCallBack).unpack()

    /**
     * Packs a sale. packCashRequest, packRefundRequest, packPurchaseWithCashBackRequest and
     * packPreAuthCompRequest use the same field list and order. A change to one of these methods
     * should be checked against the others. The two MAC parameters share a type, so only their
     * positions keep them apart.
     */
    override fun packSaleRequest(
        mti: Int,
        pan: PrimaryAccountNumber?,
        processingCode: ProcessingCode?,
        amount: Amount?,
        transmissionDateTime: TransmissionDateTime?,
        stan: Stan?,
        transactionDateTime: LocalTransactionDateTime?,
        expiryDate: ExpiryDate?,
        posDataCode: PosDataCode?,
        panSequenceNumber: PanSequenceNumber?,
        functionCode: FunctionCode?,
        messageReasonCode: MessageReasonCode?,
        approvalCodeLength: ApprovalCodeLength?,
        reconciliationDate: ReconciliationDate?,
        reconciliationIndicator: com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationIndicator?,
        acquiringInstitutionIDCode: AcquiringInstitutionIDCode?,
        track2: Track2?,
        retrievalRefNumber: RetrievalRefNumber?,
        serviceCode: ServiceCode?,
        tid: TerminalId?,
        cardAcquiredId: CardAcquiredId?,
        track1: Track1?,
        amountsFee: AmountsFee?,
        additionalDataPrivate: AdditionalDataPrivate?,
        tcc: TransactionCurrencyCode?,
        pinData: PinData?,
        securityControlInfo: SecurityControlInformation?,
        additionalAmounts: AdditionalAmounts?,
        iccData: IccData?,
        originalDataElements: OriginalDataElements?,
        transportData: TransportData?,
        messageAuthenticationCode64: MessageAuthenticationCode?,
        extendPaymentData: ExtendPaymentData?,
        payee: Payee?,
        receivingInstitutionIDCode: ReceivingInstitutionIDCode?,
        accountIdentificationOne: AccountIdentificationOne?,
        accountIdentificationTwo: AccountIdentificationTwo?,
        transactionDescription: TransactionDescription?,
        messageAuthenticationCode128: MessageAuthenticationCode?
    ): ByteArray {
        // Worked example: with pan, amount and stan set and every other argument null, the message
        // is packed from [pan, amount, stan], and the other 35 nulls in this array are dropped.
        return packMessage("SEAF SALE request", RequestType.SALE, null, mti,
            arrayOf(pan, processingCode, amount, transmissionDateTime, stan, transactionDateTime, expiryDate, posDataCode, panSequenceNumber,
                functionCode, messageReasonCode, approvalCodeLength, reconciliationDate, reconciliationIndicator, acquiringInstitutionIDCode,
                track2, retrievalRefNumber, serviceCode, tid, cardAcquiredId, track1, amountsFee, additionalDataPrivate, tcc, pinData,
                securityControlInfo, additionalAmounts, iccData, originalDataElements, transportData, messageAuthenticationCode64,
                extendPaymentData, payee, receivingInstitutionIDCode, accountIdentificationOne, accountIdentificationTwo, transactionDescription,
                messageAuthenticationCode128
            ))
    }

    /**
     * Sale responses go to SaleMessageUnpacker. Each call creates a new instance and shares only
     * onFailCallBack.
     */
    override fun unpackSaleResponse(data: ByteArray): HostIso8583Response = SaleMessageUnpacker(data, onFailCallBack).unpack()

    /**
     * Packs a purchase with cash back using the sale field list. At this level, the only
     * differences from packSaleRequest are the trackName and RequestType.PURCHASE_WITH_CASHBACK,
     * which ParamsChecker receives.
     */
    override fun packPurchaseWithCashBackRequest(
        mti: Int,
        pan: PrimaryAccountNumber?,
        processingCode: ProcessingCode?,
        amount: Amount?,
        transmissionDateTime: TransmissionDateTime?,
        stan: Stan?,
        transactionDateTime: LocalTransactionDateTime?,
        expiryDate: ExpiryDate?,
        posDataCode: PosDataCode?,
        panSequenceNumber: PanSequenceNumber?,
        functionCode: FunctionCode?,
        messageReasonCode: MessageReasonCode?,
        approvalCodeLength: ApprovalCodeLength?,
        reconciliationDate: ReconciliationDate?,
        reconciliationIndicator: com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationIndicator?,
        acquiringInstitutionIDCode: AcquiringInstitutionIDCode?,
        track2: Track2?,
        retrievalRefNumber: RetrievalRefNumber?,
        serviceCode: ServiceCode?,
        tid: TerminalId?,
        cardAcquiredId: CardAcquiredId?,
        track1: Track1?,
        amountsFee: AmountsFee?,
        additionalDataPrivate: AdditionalDataPrivate?,
        tcc: TransactionCurrencyCode?,
        pinData: PinData?,
        securityControlInfo: SecurityControlInformation?,
        additionalAmounts: AdditionalAmounts?,
        iccData: IccData?,
        originalDataElements: OriginalDataElements?,
        transportData: TransportData?,
        messageAuthenticationCode64: MessageAuthenticationCode?,
        extendPaymentData: ExtendPaymentData?,
        payee: Payee?,
        receivingInstitutionIDCode: ReceivingInstitutionIDCode?,
        accountIdentificationOne: AccountIdentificationOne?,
        accountIdentificationTwo: AccountIdentificationTwo?,
        transactionDescription: TransactionDescription?,
        messageAuthenticationCode128: MessageAuthenticationCode?
    ): ByteArray {
        // This array matches packPreAuthCompRequest's line for line, with
        // messageAuthenticationCode64 before extendPaymentData and messageAuthenticationCode128
        // last.
        return packMessage("SEAF Purchase With Cash Back request", RequestType.PURCHASE_WITH_CASHBACK, null, mti,
            arrayOf(pan, processingCode, amount, transmissionDateTime, stan, transactionDateTime, expiryDate, posDataCode, panSequenceNumber,
                functionCode, messageReasonCode, approvalCodeLength, reconciliationDate, reconciliationIndicator,
                acquiringInstitutionIDCode, track2, retrievalRefNumber, serviceCode, tid,
                cardAcquiredId, track1, amountsFee, additionalDataPrivate, tcc, pinData,
                securityControlInfo, additionalAmounts, iccData, originalDataElements, transportData,
                messageAuthenticationCode64, extendPaymentData, payee, receivingInstitutionIDCode,
                accountIdentificationOne, accountIdentificationTwo, transactionDescription, messageAuthenticationCode128)
        )
    }

    /**
     * Cash-back responses use their own unpacker, created fresh on each call.
     */
    override fun unpackPurchaseWithCashBackResponse(data: ByteArray): HostIso8583Response = PurchaseWithCashBackMessageUnpacker(data, onFailCallBack).unpack()

    /**
     * Packs a transaction advice under RequestType.OFFLINE_SALE with the trackName "Offline sale
     * message request". Besides the sale fields, it carries amountReconciliation,
     * conversionRateReconciliation, amountOriginal, approvalCode, responseCode,
     * reconciliationCurrencyCode and authorizingAgentIdCode. It has no pinData or
     * securityControlInfo parameters, and it takes both approvalCodeLength and approvalCode.
     */
    override fun packTransactionAdvice(
        mti: Int,
        pan: PrimaryAccountNumber?,
        processingCode: ProcessingCode?,
        amount: Amount?,
        amountReconciliation: AmountReconciliation?,
        transmissionDateTime: TransmissionDateTime?,
        conversionRateReconciliation: ConversionRateReconciliation?,
        stan: Stan?,
        transactionDateTime: LocalTransactionDateTime?,
        expiryDate: ExpiryDate?,
        posDataCode: PosDataCode?,
        panSequenceNumber: PanSequenceNumber?,
        functionCode: FunctionCode?,
        messageMessageReasonCode: MessageReasonCode?,
        approvalCodeLength: ApprovalCodeLength?,
        reconciliationDate: ReconciliationDate?,
        reconciliationIndicator: com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationIndicator?,
        amountOriginal: AmountOriginal?,
        acquiringInstitutionIDCode: AcquiringInstitutionIDCode?,
        track2: Track2?,
        retrievalRefNumber: RetrievalRefNumber?,
        approvalCode: ApprovalCode?,
        responseCode: ResponseCode?,
        serviceCode: ServiceCode?,
        tid: TerminalId?,
        cardAcquiredId: CardAcquiredId?,
        track1: Track1?,
        amountsFee: AmountsFee?,
        additionalDataPrivate: AdditionalDataPrivate?,
        tcc: TransactionCurrencyCode?,
        reconciliationCurrencyCode: com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationCurrencyCode?,
        additionalAmounts: AdditionalAmounts?,
        iccData: IccData?,
        originalDataElements: OriginalDataElements?,
        authorizingAgentIdCode: AuthorizingAgentIdCode?,
        transportData: TransportData?,
        messageAuthenticationCode64: MessageAuthenticationCode?,
        extendPaymentData: ExtendPaymentData?,
        payee: Payee?,
        receivingInstitutionIDCode: ReceivingInstitutionIDCode?,
        accountIdentificationOne: AccountIdentificationOne?,
        accountIdentificationTwo: AccountIdentificationTwo?,
        transactionDescription: TransactionDescription?,
        messageAuthenticationCode128: MessageAuthenticationCode?
    ): ByteArray {
        // amountOriginal sits between reconciliationIndicator and acquiringInstitutionIDCode.
        // authorizingAgentIdCode sits between originalDataElements and transportData.
        // reconciliationCurrencyCode follows tcc.
        return packMessage("Offline sale message request", RequestType.OFFLINE_SALE, null, mti,
            arrayOf(pan, processingCode, amount, amountReconciliation, transmissionDateTime, conversionRateReconciliation, stan, transactionDateTime,
                expiryDate, posDataCode, panSequenceNumber, functionCode, messageMessageReasonCode, approvalCodeLength, reconciliationDate, reconciliationIndicator,
                amountOriginal, acquiringInstitutionIDCode, track2, retrievalRefNumber, approvalCode, responseCode, serviceCode, tid,
                cardAcquiredId, track1, amountsFee, additionalDataPrivate, tcc, reconciliationCurrencyCode,
                additionalAmounts, iccData, originalDataElements, authorizingAgentIdCode, transportData, messageAuthenticationCode64,
                extendPaymentData, payee, receivingInstitutionIDCode, accountIdentificationOne, accountIdentificationTwo,
                transactionDescription, messageAuthenticationCode128)
        )
    }

    /**
     * The advice response is parsed by TransactionAdviceMessageUnpacker, even though the request
     * was packed with RequestType.OFFLINE_SALE. The unpacker is chosen by which method the caller
     * invokes, not by any request type.
     */
    override fun unpackTransactionAdviceResponse(data: ByteArray): HostIso8583Response = TransactionAdviceMessageUnpacker(data, onFailCallBack).unpack()

    /**
     * Packs a cash request with the sale field list. At this level, only the trackName and
     * RequestType.CASH set it apart from packSaleRequest.
     */
    override fun packCashRequest(
        mti: Int,
        pan: PrimaryAccountNumber?,
        processingCode: ProcessingCode?,
        amount: Amount?,
        transmissionDateTime: TransmissionDateTime?,
        stan: Stan?,
        transactionDateTime: LocalTransactionDateTime?,
        expiryDate: ExpiryDate?,
        posDataCode: PosDataCode?,
        panSequenceNumber: PanSequenceNumber?,
        functionCode: FunctionCode?,
        messageReasonCode: MessageReasonCode?,
        approvalCodeLength: ApprovalCodeLength?,
        reconciliationDate: ReconciliationDate?,
        reconciliationIndicator: com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationIndicator?,
        acquiringInstitutionIDCode: AcquiringInstitutionIDCode?,
        track2: Track2?,
        retrievalRefNumber: RetrievalRefNumber?,
        serviceCode: ServiceCode?,
        tid: TerminalId?,
        cardAcquiredId: CardAcquiredId?,
        track1: Track1?,
        amountsFee: AmountsFee?,
        additionalDataPrivate: AdditionalDataPrivate?,
        tcc: TransactionCurrencyCode?,
        pinData: PinData?,
        securityControlInfo: SecurityControlInformation?,
        additionalAmounts: AdditionalAmounts?,
        iccData: IccData?,
        originalDataElements: OriginalDataElements?,
        transportData: TransportData?,
        messageAuthenticationCode64: MessageAuthenticationCode?,
        extendPaymentData: ExtendPaymentData?,
        payee: Payee?,
        receivingInstitutionIDCode: ReceivingInstitutionIDCode?,
        accountIdentificationOne: AccountIdentificationOne?,
        accountIdentificationTwo: AccountIdentificationTwo?,
        transactionDescription: TransactionDescription?,
        messageAuthenticationCode128: MessageAuthenticationCode?
    ): ByteArray {
        // Same array order as packSaleRequest. The 64 MAC comes before extendPaymentData and the
        // 128 MAC is last.
        return packMessage("SEAF CASH request", RequestType.CASH, null, mti,
            arrayOf(pan, processingCode, amount, transmissionDateTime, stan, transactionDateTime, expiryDate, posDataCode, panSequenceNumber,
                functionCode, messageReasonCode, approvalCodeLength, reconciliationDate, reconciliationIndicator,
                acquiringInstitutionIDCode, track2, retrievalRefNumber, serviceCode, tid,
                cardAcquiredId, track1, amountsFee, additionalDataPrivate, tcc, pinData,
                securityControlInfo, additionalAmounts, iccData, originalDataElements, transportData,
                messageAuthenticationCode64, extendPaymentData, payee, receivingInstitutionIDCode,
                accountIdentificationOne, accountIdentificationTwo, transactionDescription, messageAuthenticationCode128)
        )
    }

    /**
     * Cash responses are parsed by CashMessageUnpacker, a new instance per call.
     */
    override fun unpackCashResponse(data: ByteArray): HostIso8583Response = CashMessageUnpacker(data, onFailCallBack).unpack()

    /**
     * Packs a refund with the sale field list. The sequence number parameter is named
     * cardSequenceNumber and the reason code is named messageMessageReasonCode, but their types
     * are PanSequenceNumber and MessageReasonCode as elsewhere.
     */
    override fun packRefundRequest(
        mti: Int,
        pan: PrimaryAccountNumber?,
        processingCode: ProcessingCode?,
        amount: Amount?,
        transmissionDateTime: TransmissionDateTime?,
        stan: Stan?,
        transactionDateTime: LocalTransactionDateTime?,
        expiryDate: ExpiryDate?,
        posDataCode: PosDataCode?,
        cardSequenceNumber: PanSequenceNumber?,
        functionCode: FunctionCode?,
        messageMessageReasonCode: MessageReasonCode?,
        approvalCodeLength: ApprovalCodeLength?,
        reconciliationDate: ReconciliationDate?,
        reconciliationIndicator: com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationIndicator?,
        acquiringInstitutionIDCode: AcquiringInstitutionIDCode?,
        track2: Track2?,
        retrievalRefNumber: RetrievalRefNumber?,
        serviceCode: ServiceCode?,
        tid: TerminalId?,
        cardAcquiredId: CardAcquiredId?,
        track1: Track1?,
        amountsFee: AmountsFee?,
        additionalDataPrivate: AdditionalDataPrivate?,
        tcc: TransactionCurrencyCode?,
        pinData: PinData?,
        securityControlInfo: SecurityControlInformation?,
        additionalAmounts: AdditionalAmounts?,
        iccData: IccData?,
        originalDataElements: OriginalDataElements?,
        transportData: TransportData?,
        messageAuthenticationCode64: MessageAuthenticationCode?,
        extendPaymentData: ExtendPaymentData?,
        payee: Payee?,
        receivingInstitutionIDCode: ReceivingInstitutionIDCode?,
        accountIdentificationOne: AccountIdentificationOne?,
        accountIdentificationTwo: AccountIdentificationTwo?,
        transactionDescription: TransactionDescription?,
        messageAuthenticationCode128: MessageAuthenticationCode?
    ): ByteArray {
        // cardSequenceNumber is the ninth entry, in the slot the other sale-style methods use for
        // panSequenceNumber, so the element order matches theirs.
        return packMessage("SEAF REFUND request", RequestType.REFUND, null, mti,
            arrayOf(pan, processingCode, amount, transmissionDateTime, stan, transactionDateTime, expiryDate, posDataCode, cardSequenceNumber,
                functionCode, messageMessageReasonCode, approvalCodeLength, reconciliationDate, reconciliationIndicator,
                acquiringInstitutionIDCode, track2, retrievalRefNumber, serviceCode, tid,
                cardAcquiredId, track1, amountsFee, additionalDataPrivate, tcc, pinData,
                securityControlInfo, additionalAmounts, iccData, originalDataElements, transportData,
                messageAuthenticationCode64, extendPaymentData, payee, receivingInstitutionIDCode,
                accountIdentificationOne, accountIdentificationTwo, transactionDescription, messageAuthenticationCode128)
        )
    }

    /**
     * Refund responses use RefundMessageUnpacker.
     */
    override fun unpackRefundResponse(data: ByteArray): HostIso8583Response = RefundMessageUnpacker(data, onFailCallBack).unpack()

    /**
     * Packs a reversal request. It has no functionCode, reconciliationIndicator or cardAcquiredId
     * parameters, so those fields can never appear in this message. It takes dateConversion,
     * amountOriginalFees, retrievalRefNumber and approvalCode, and it has no MAC or
     * transactionDescription parameters.
     */
    override fun packReversalRequest(
        mti: Int,
        pan: PrimaryAccountNumber?,
        processingCode: ProcessingCode?,
        amount: Amount?,
        amountReconciliation: AmountReconciliation?,
        transmissionDateTime: TransmissionDateTime?,
        conversionRateReconciliation: ConversionRateReconciliation?,
        stan: Stan?,
        localTransactionDateTime: LocalTransactionDateTime?,
        expiryDate: ExpiryDate?,
        dateConversion: DateConversion?,
        posDataCode: PosDataCode?,
        panSequenceNumber: PanSequenceNumber?,
        messageMessageReasonCode: MessageReasonCode?,
        approvalCodeLength: ApprovalCodeLength?,
        reconciliationDate: ReconciliationDate?,
        acquiringInstitutionIDCode: AcquiringInstitutionIDCode?,
        track2: Track2?,
        retrievalRefNumber: RetrievalRefNumber?,
        approvalCode: ApprovalCode?,
        serviceCode: ServiceCode?,
        tid: TerminalId?,
        track1: Track1?,
        amountsFee: AmountsFee?,
        additionalDataPrivate: AdditionalDataPrivate?,
        tcc: TransactionCurrencyCode?,
        pinData: PinData?,
        securityControlInfo: SecurityControlInformation?,
        additionalAmounts: AdditionalAmounts?,
        iccData: IccData?,
        originalDataElements: OriginalDataElements?,
        transportData: TransportData?,
        amountOriginalFees: AmountOriginalFees?,
        extendPaymentData: ExtendPaymentData?,
        payee: Payee?,
        receivingInstitutionIDCode: ReceivingInstitutionIDCode?,
        accountIdentificationOne: AccountIdentificationOne?,
        accountIdentificationTwo: AccountIdentificationTwo?
    ): ByteArray {
        // After panSequenceNumber, the array goes straight to messageMessageReasonCode, because
        // there is no functionCode. retrievalRefNumber and approvalCode sit between track2 and
        // serviceCode.
        return packMessage("SEAF REVERSAL Request", RequestType.REVERSAL, null, mti,
            arrayOf(pan, processingCode, amount, amountReconciliation, transmissionDateTime, conversionRateReconciliation, stan, localTransactionDateTime,
                expiryDate, dateConversion, posDataCode, panSequenceNumber, messageMessageReasonCode, approvalCodeLength, reconciliationDate, acquiringInstitutionIDCode,
                track2, retrievalRefNumber, approvalCode, serviceCode, tid,
                track1, amountsFee, additionalDataPrivate, tcc, pinData,
                securityControlInfo, additionalAmounts, iccData, originalDataElements, transportData,
                amountOriginalFees, extendPaymentData, payee, receivingInstitutionIDCode,
                accountIdentificationOne, accountIdentificationTwo)
        )
    }

    /**
     * Packs a reversal advice. Compared with packReversalRequest, it adds functionCode,
     * reconciliationIndicator, amountOriginal, responseCode, cardAcquiredId,
     * reconciliationCurrencyCode, authorizingAgentIdCode and transactionDescription. It lacks
     * dateConversion, messageReasonCode, approvalCodeLength, retrievalRefNumber, serviceCode,
     * track1, pinData, securityControlInfo, transportData and receivingInstitutionIDCode.
     */
    override fun packReversalAdviceRequest(
        mti: Int,
        pan: PrimaryAccountNumber?,
        processingCode: ProcessingCode?,
        amount: Amount?,
        amountReconciliation: AmountReconciliation?,
        transmissionDateTime: TransmissionDateTime?,
        conversionRateReconciliation: ConversionRateReconciliation?,
        stan: Stan?,
        localTransactionDateTime: LocalTransactionDateTime?,
        expiryDate: ExpiryDate?,
        posDataCode: PosDataCode?,
        panSequenceNumber: PanSequenceNumber?,
        functionCode: FunctionCode?,
        reconciliationDate: ReconciliationDate?,
        reconciliationIndicator: com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationIndicator?,
        amountOriginal: AmountOriginal?,
        acquiringInstitutionIDCode: AcquiringInstitutionIDCode?,
        track2: Track2?,
        approvalCode: ApprovalCode?,
        responseCode: ResponseCode?,
        tid: TerminalId?,
        cardAcquiredId: CardAcquiredId?,
        amountsFee: AmountsFee?,
        additionalDataPrivate: AdditionalDataPrivate?,
        transactionCurrencyCode: TransactionCurrencyCode?,
        reconciliationCurrencyCode: com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationCurrencyCode?,
        additionalAmounts: AdditionalAmounts?,
        iccData: IccData?,
        originalDataElements: OriginalDataElements?,
        authorizingAgentIdCode: AuthorizingAgentIdCode?,
        amountOriginalFees: AmountOriginalFees?,
        extendPaymentData: ExtendPaymentData?,
        payee: Payee?,
        accountIdentificationOne: AccountIdentificationOne?,
        accountIdentificationTwo: AccountIdentificationTwo?,
        transactionDescription: TransactionDescription?
    ): ByteArray {
        // transactionDescription is the last entry. accountIdentificationOne follows payee
        // directly, because there is no receivingInstitutionIDCode in this message.
        return packMessage("SEAF REVERSAL ADVICE Request", RequestType.REVERSAL_ADVICE, null, mti,
            arrayOf(pan, processingCode, amount, amountReconciliation, transmissionDateTime, conversionRateReconciliation, stan, localTransactionDateTime,
                expiryDate, posDataCode, panSequenceNumber, functionCode, reconciliationDate, reconciliationIndicator, amountOriginal, acquiringInstitutionIDCode,
                track2, approvalCode, responseCode, tid,
                cardAcquiredId, amountsFee, additionalDataPrivate, transactionCurrencyCode, reconciliationCurrencyCode,
                additionalAmounts, iccData, originalDataElements, authorizingAgentIdCode,
                amountOriginalFees, extendPaymentData, payee, accountIdentificationOne,
                accountIdentificationTwo, transactionDescription)
        )
    }

    /**
     * Reversal advice responses are parsed by ReversalAdviceMessageUnpacker, separately from plain
     * reversal responses.
     */
    override fun unpackReversalAdviceResponse(data: ByteArray): HostIso8583Response = ReversalAdviceMessageUnpacker(data, onFailCallBack).unpack()

    /**
     * Pairs with packReversalRequest. Each call builds its own ReversalMessageUnpacker,
     * independent of any advice parsed before it.
     */
    override fun unpackReversalResponse(data: ByteArray): HostIso8583Response = ReversalMessageUnpacker(data, onFailCallBack).unpack()

    /**
     * Packs a PIN change request from nine optional fields. It takes no pan, amount or pinData
     * parameter, and track2 is its only track field. Like MOTO, it uses posEntryMode, nii and a
     * point-of-service condition code.
     */
    override fun packChangePinRequest(
        mti: Int,
        processingCode: ProcessingCode?,
        stan: Stan?,
        posEntryMode: PosEntryMode?,
        nii: NetworkInternationalIdentifier?,
        posCodeCondition: PointOfServiceConditionCode?,
        track2: Track2?,
        tid: TerminalId?,
        cardAcquirerId: CardAcquiredId?,
        tcc: TransactionCurrencyCode?
    ): ByteArray {
        // The array lists the nine values in parameter order. If only track2 and tid are given,
        // elements = [track2, tid].
        return packMessage("Standalone CHANGE PIN Request", RequestType.CHANGE_PIN, null, mti,
            arrayOf(processingCode, stan, posEntryMode, nii, posCodeCondition, track2, tid, cardAcquirerId, tcc)
        )
    }

    /**
     * PIN change responses are parsed by ChangePinMessageUnpacker.
     */
    override fun unpackChangePinResponse(data: ByteArray): HostIso8583Response = ChangePinMessageUnpacker(data, onFailCallBack).unpack()

    /**
     * This is the single path every pack method goes through. trackName, requestType and entryMode
     * are not added to the element list by this method; they go only to ParamsChecker. The int mti
     * is wrapped in Mti, and the encoding is always EncodeType.TEXT.
     */
    private fun packMessage(trackName:String, requestType: RequestType, entryMode: EntryMode?, mti:Int, values:Array<Iso8583Value?>?) : ByteArray{
        // null fields are left out of the message
        val elements = ArrayList<Iso8583Value>().apply {
            // values may itself be null. In that case, forEach is skipped through the safe call,
            // and an empty element list is still passed to MessageBuilder and ParamsChecker.
            values?.forEach {
                // Inside run, it still refers to forEach's element, now smart-cast to non-null.
                // Survivors keep their relative order: arrayOf(a, null, b) gives [a, b].
                it?.run {
                    add(it)
                }
            }
        }

        // The same elements list instance goes to both MessageBuilder and ParamsChecker, so the
        // checker sees exactly the values the builder encodes. setChecker is chained before build,
        // and build receives onFailCallBack, so packing failures reach the same handler as
        // unpacking failures.
        return MessageBuilder(
            EncodeType.TEXT,
            Mti(mti),
            elements
        ).setChecker(
            ParamsChecker(elements,trackName, requestType, entryMode)
        ).build(onFailCallBack)
    }
}
