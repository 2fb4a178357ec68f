/*
 * Turns the workflow input and the optional verification and ICC outputs into a host Transaction
 * wrapped in a Result. execute first checks that the required fields are present. It then resets
 * and fills the per-call PIN state and builds the POS entry bytes from whichever verification
 * output matches the entry mode. It assembles the POS data code from config and entry mode before
 * building the Transaction. A missing required workflow field or any missing POS data code part
 * ends the call with Result.Error.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.hostpreparation

import com.alnolix.ingp.dev.security.SecureElement
import com.alnolix.ingp.emv.LogUtils
import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostp.termapp.pdu.ExtendedData
import com.alnolix.ingp.types.bcdBytes
import com.alnolix.ingp.types.iso7813.Track2
import com.alnolix.ingp.uikit.PaymentLauncherErrorCode
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.seafworkflow.config.ActualCardAuthenticationMethod
import com.alnolix.seafworkflow.config.ActualCardInputMode
import com.alnolix.seafworkflow.config.CardholderAuthenticationEntity
import com.alnolix.seafworkflow.config.HostTransactionPreparationConfig
import com.alnolix.seafworkflow.config.IsCardHolderPresent
import com.alnolix.seafworkflow.config.IsCardPresent
import com.alnolix.seafworkflow.config.TerminalOperator
import com.alnolix.seafworkflow.config.TerminalType
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.emv.toOriginalType
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.magnetic.toOriginalType
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.workflow.Result
import com.alnolix.workflow.types.DateConverter
import com.alnolix.workflow.types.EntryMode
import com.alnolix.workflow.types.PanEntryMode
import com.alnolix.workflow.types.PinEntryMode
import com.alnolix.workflow.types.PosConditionCode
import com.alnolix.workflow.types.convertToHostEntryMode
import com.alnolix.workflow.types.encode
import com.alnolix.workflow.types.encoded
import com.alnolix.workflow.types.getIssuerIndex
import com.alnolix.workflow.types.minus
import com.alnolix.workflow.types.toPanEntryMode

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Class for converting the TransactionLogicInput objects into the host proprietary format called Transaction
 */
class HostTransactionPreparationStep(private val config: HostTransactionPreparationConfig, private val uiKit: PaymentLauncherUiKit, private val secureElement: SecureElement) {

    /**
     * These are kept on the instance, cleared at each execute and set only when the verification output
     * that matches the entry mode is present. preparePinData and prepareSecurityControlInformation
     * then read them.
     */
    private var pinData: ByteArray? = null
    private var pinEntryStatus: PinEntryMode? = null

    /**
     * TransactionLogicInput, CardholderVerificationMagneticOutput and CardholderVerificationEMVOutput objects are
     * parsed into a Transaction object which will be used to create the host request
     *
     * @param input the parameters grouped into the HostTransactionPreparationInput
     */
    @Suppress("ComplexMethod")
    suspend fun execute(input: HostTransactionPreparationInput): Result<HostTransactionPreparationOutput> {
        val workflowInput = input.workflowInput
        val cardholderVerificationMagneticOutput = input.cardholderVerificationMagneticOutput
        val cardholderVerificationEMVOutput = input.cardholderVerificationEMVOutput
        val iccDataPreparationOutput = input.iccDataPreparationOutput

        val entryMode = workflowInput.entryMode
        val totalAmount = workflowInput.totalAmount
        val transactionType = workflowInput.transactionType

        // These three fields are mandatory: if any is null the step fails at once, with no error
        // screen, unlike the POS data code failure further down.
        if (entryMode == null || totalAmount == null || transactionType == null) {
            LogUtils.e("Either entryMode=$entryMode or totalAmount=$totalAmount or transactionType=$transactionType is null")

            return Result.Error()
        }

        val track2EquivalentData = workflowInput.track2EquivalentData
        // A Track2 object is rebuilt field by field from the track 2 equivalent data. When that
        // data is absent, track2 stays null while the raw track2EquivalentData is still passed on
        // unchanged.
        val track2eqData = if (track2EquivalentData == null) null else
            Track2(track2EquivalentData.pan.value, track2EquivalentData.expirationDate, track2EquivalentData.serviceCode, track2EquivalentData.discretionaryData)

        val otherAmount = workflowInput.otherAmount
        // Both the authorised amount and the transaction amount use this value. With an other
        // amount present it is totalAmount minus otherAmount through the imported minus operator;
        // without one it is simply totalAmount.
        val specifiedAmount = if (otherAmount == null) totalAmount else totalAmount - otherAmount

        // When the workflow gives no date or time, the current ones are formatted as yyMMdd and
        // HHmmss. Their concatenation later forms the 12-character unchangedLocalDateTime.
        val transactionDate = workflowInput.transactionDate ?: DateConverter.getCurrentDateTime("yyMMdd")
        val transactionTime = workflowInput.transactionTime ?: DateConverter.getCurrentDateTime("HHmmss")

        // Because these fields live on the instance, resetting them here stops a PIN or PIN status
        // from an earlier execute carrying over when the matching verification output is null this
        // time.
        pinEntryStatus = null
        pinData = null
        // The POS entry bytes are the encoded PAN entry mode followed by the encoded PIN entry
        // mode, packed with bcdBytes. The magnetic path derives the PAN part from the workflow
        // entry mode, while the EMV path takes it from the output. Missing parts encode as
        // UNKNOWN, and a missing output leaves pinBlock null.
        val pinBlock = when (entryMode) {
            // magnetic stripe, fallback and manual entry take their data from the magnetic verification output
            EntryMode.MAGSTRIPE, EntryMode.FALLBACK, EntryMode.MANUAL -> cardholderVerificationMagneticOutput?.let {
                pinEntryStatus = it.pinEntryMode
                pinData = it.pinData
                (entryMode.toPanEntryMode().encoded() + (it.pinEntryMode ?: PinEntryMode.UNKNOWN).encoded()).bcdBytes()
            }
            // all other entry modes take their data from the EMV verification output
            else -> cardholderVerificationEMVOutput?.let {
                pinEntryStatus = it.pinEntryMode
                pinData = it.pinData
                ((it.panEntryMode ?: PanEntryMode.UNKNOWN).encoded() + (it.pinEntryMode ?: PinEntryMode.UNKNOWN).encoded()).bcdBytes()
            }
        }

        // A null POS data code means some required config value or entry mode mapping was missing.
        // The user then sees an INVALID_PARAMETER error screen before the step fails.
        val posDataCode = preparePosDataCode(input) ?: run {
            uiKit.showErrorScreen(
                errorCode = PaymentLauncherErrorCode.INVALID_PARAMETER
            )
            return Result.Error()
        }

        // The EMV verification output is converted once here so it can be passed to getIssuerIndex
        // alongside the converted magnetic output.
        val cvmResultsOriginal = cardholderVerificationEMVOutput?.let { it.toOriginalType() }

        // The EMV output's KSN is preferred over the magnetic one. The first two bytes are
        // dropped, so a 12-byte value becomes 10 bytes before it goes into
        // securityControlInformation.
        val rawKsn = cardholderVerificationEMVOutput?.dukptKSN ?: cardholderVerificationMagneticOutput?.dukptKSN
        val ksn = rawKsn?.copyOfRange(2, rawKsn.size)

        // The host entry mode comes from the EMV output's entry mode when that output exists,
        // otherwise from the workflow entry mode. PIN data and security control information pass
        // through the PIN_CANOT_BE_ENTERED filters using the instance fields set above.
        return Result.Success(HostTransactionPreparationOutput(
            transaction = Transaction(
                transactionType = transactionType.name,
                amountAuthorizedNumeric = specifiedAmount,
                amountOtherNumeric = otherAmount,
                applicationCryptogram = iccDataPreparationOutput?.applicationCryptogram,
                applicationExpirationDate = workflowInput.aidExpiryDate,
                applicationIdentifierTerminal = workflowInput.aid,
                applicationUsageControl = workflowInput.auc,
                applicationTransactionCounter = iccDataPreparationOutput?.applicationTransactionCounter,
                applicationVersionNumber = workflowInput.aidVersionNumber,
                authorisationCode = workflowInput.approveCode,
                cardHolderName = workflowInput.cardHolderName,
                expiredDate = workflowInput.expiredDate,
                primaryAccountNumber = workflowInput.pan,
                panSequenceNumber = workflowInput.panSequenceNumber,
                entryMode = (cardholderVerificationEMVOutput?.entryMode ?: entryMode).convertToHostEntryMode(),
                posEntryMode = pinBlock,
                pinData = preparePinData(pinEntryStatus, pinData),

                tvr = iccDataPreparationOutput?.tvr,
                tsi = iccDataPreparationOutput?.tsi,
                track2EquivalentData = workflowInput.track2EquivalentData,
                track2 = track2eqData,
                transactionAmount = specifiedAmount,

                transactionDate = transactionDate,
                transactionTime = transactionTime,
                iccData = iccDataPreparationOutput?.iccData,
                posConditionCode = PosConditionCode.NORMAL.encode(),

                issuerID = getIssuerIndex(entryMode, cardholderVerificationMagneticOutput?.let { it.toOriginalType() },
                    cvmResultsOriginal).toString(),

                extData = ExtendedData(
                    posDataCode = posDataCode,
                    securityControlInformation = prepareSecurityControlInformation(pinEntryStatus, ksn),
                    unchangedLocalDateTime = transactionDate + transactionTime,
                    transmissionDateTime = getTransmissionDateTime()
                ),
                unpredictableNumber = iccDataPreparationOutput?.unpredictableNumber
            )
        ))
    }

    /**
     * This timestamp is formatted in UTC as MMddHHmmss, a 10-character string such as 0315142530,
     * unlike the transaction date and time, which come from the workflow or DateConverter.
     */
    private fun getTransmissionDateTime(): String {
        val sdf = SimpleDateFormat(FORMAT_DATE, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        return sdf.format(Calendar.getInstance().time)
    }

    /**
     * PIN data is withheld when the PIN cannot be entered. Otherwise it is returned as is, which
     * may itself be null when no verification output supplied one.
     */
    private fun preparePinData(pinEntryMode: PinEntryMode?, pinData: ByteArray?) =
        if (pinEntryMode == PinEntryMode.PIN_CANOT_BE_ENTERED) null else pinData

    /**
     * No security control information is sent when the PIN cannot be entered; otherwise the given
     * information (the DUKPT KSN) is passed through unchanged.
     */
    private fun prepareSecurityControlInformation(pinEntryMode: PinEntryMode?, securityControlInformation: ByteArray?) =
        if (pinEntryMode == PinEntryMode.PIN_CANOT_BE_ENTERED) null else securityControlInformation

    companion object {
        private const val EMPTY_STRING = ""
        /**
         * This is the pattern used by getTransmissionDateTime.
         */
        private const val FORMAT_DATE = "MMddHHmmss"
    }

    /**
     * The code is built by appending one fixed-width piece per position in a fixed order.
     * Positions 1 to 4 and 10 to 12 come from config, position 6 from the entry mode, and the rest
     * are constants. Each return null inside the let blocks leaves the whole function, so a partly
     * built string is discarded.
     */
    private fun preparePosDataCode(input: HostTransactionPreparationInput): String? {
        Logger.d("#preparePostDataCode")

        return StringBuilder().apply {
            val cardDataInputCapability = config.cardDataInputCapability ?: let {
                Logger.d("missing position 1")
                return null
            }

            append(cardDataInputCapability.data)

            val cardholderAuthenticationCapability = config.cardholderAuthenticationCapability ?: let {
                Logger.d("missing position 2")
                return null
            }

            append(cardholderAuthenticationCapability.data)

            val cardCaptureCapability = config.cardCaptureCapability ?: let {
                Logger.d("missing position 3")
                return null
            }

            append(cardCaptureCapability.data)

            // Position 4
            val operatingEnvironment = config.operatingEnvironment ?: let {
                Logger.d("missing position 4")
                return null
            }

            append(operatingEnvironment.data)

            // Position 5
            append(IsCardHolderPresent.CARDHOLDER_PRESENT.data)
            // Cardholder present and card present are always reported, whatever the entry mode.
            append(IsCardPresent.CARD_PRESENT.data)

            // Position 6
            append(when (input.workflowInput.entryMode) {
                EntryMode.MAGSTRIPE, EntryMode.FALLBACK -> {
                    ActualCardInputMode.MAGNETIC_STRIPE_READ.data
                }
                EntryMode.MANUAL -> {
                    ActualCardInputMode.KEY_ENTERED.data
                }
                // Contactless ICC is chosen only when the EMV verification output itself reports
                // CLESS_EMV. A workflow entry of CLESS_EMV with no EMV output, or CLESS_MSD,
                // yields contactless magnetic stripe.
                EntryMode.CLESS_EMV, EntryMode.CLESS_MSD -> {
                    if (input.cardholderVerificationEMVOutput?.entryMode == EntryMode.CLESS_EMV) {
                        ActualCardInputMode.CONTACTLESS_ICC.data
                    } else {
                        ActualCardInputMode.CONTACTLESS_MAGNETIC_STRIPE.data
                    }
                }
                EntryMode.CONTACT, EntryMode.FALL_FORWARD -> {
                    ActualCardInputMode.ICC.data
                }
                else -> {
                    // Any entry mode without a mapping above makes the whole POS data code null,
                    // which in turn fails execute.
                    Logger.d("missing position 6")
                    return null
                }
            })

            // The authentication method and entity are fixed as PIN and not authenticated,
            // independent of the PIN entry mode gathered in execute.
            append(ActualCardAuthenticationMethod.PIN.data)
            append(CardholderAuthenticationEntity.NOT_AUTHENTICATED.data)

            // Position 10
            val cardDataOutputCapability = config.cardDataOutputCapability ?: let {
                Logger.d("missing position 10")
                return null
            }

            append(cardDataOutputCapability.data)

            // Position 11
            val terminalOutputCapability = config.terminalOutputCapability ?: let {
                Logger.d("missing position 11")
                return null
            }

            append(terminalOutputCapability.data)

            // Position 12
            val pinCaptureCapability = config.pinCaptureCapability ?: let {
                Logger.d("missing position 12")
                return null
            }

            append(pinCaptureCapability.data)

            // Position 13
            append(TerminalOperator.CARD_ACCEPTOR_OPERATED.data)

            // Position 14
            append(TerminalType.POS_TERMINAL.data)
        }.toString()
    }
}
