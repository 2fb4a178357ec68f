/*
 * Runs a terminal logon against an ISO 8583 host to fetch a new PIN key and load it into the
 * secure element. doLogon builds a network-management request in prepareLogonData and sends it
 * through the inherited processHost. The resulting triple then goes through handleHostResponse,
 * which looks at the transport outcome first. Only a received response reaches
 * handleReceivedResponse, which checks the echoed terminal id, decodes field 96 and loads the key
 * under the configured TMK. A null error code from this chain means success, and any other code is
 * turned into a LogonResult error.
 */
package com.alnolix.ingp.hostp.termapp.executor

import android.content.Context
import com.alnolix.ingp.comms.CommsError
import com.alnolix.ingp.comms.CommsResponse
import com.alnolix.ingp.comms.CommsStatus
import com.alnolix.ingp.dev.security.KeyStatus
import com.alnolix.ingp.dev.security.SecureElement
import com.alnolix.ingp.hostp.IdAllocator
import com.alnolix.ingp.hostp.LogonResult
import com.alnolix.ingp.hostp.termapp.HostError
import com.alnolix.ingp.hostp.termapp.TagError
import com.alnolix.ingp.hostp.termapp.batch.Transaction
import com.alnolix.ingp.hostp.termapp.batch.type.MtiClass
import com.alnolix.ingp.hostp.termapp.batch.type.MtiFunction
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionType
import com.alnolix.ingp.hostp.termapp.batch.type.buildMti
import com.alnolix.ingp.hostp.termapp.batch.type.processingCode
import com.alnolix.ingp.hostp.termapp.config.HostConfigIso8583
import com.alnolix.ingp.hostp.termapp.hypercom.HostIso8583Response
import com.alnolix.ingp.hostp.termapp.pdu.fields.FunctionCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.KeyManagementData
import com.alnolix.ingp.hostp.termapp.util.LogUtils
import com.alnolix.ingp.hostp.termapp.util.getTransmissionDateTime
import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.uikit.HostErrorCode
import com.alnolix.ingp.uikit.HostUiKit
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Class responsible for calling the host to get the keys
 */
class LogonExecutor(context: Context,
                    idAllocator: IdAllocator,
                    hostConfiguration: HostConfigIso8583,
                    uiKit: HostUiKit,
                    secureElement: SecureElement?):TransactionExecutor(context, idAllocator, hostConfiguration, uiKit, secureElement) {

    /**
     * Method responsible for performing the logon
     *
     * @return the [LogonResult] with the logon result
     */
    override suspend fun doLogon(): LogonResult {
        LogUtils.d("doLogon()")
        // Check if the host need to logon
        if (!hostConfig.logonRequired || hostConfig.terminalId.isEmpty()) {
            uiKit.showErrorScreen(errorCode = HostErrorCode.LOGON_ERROR)
            return LogonResult(HostError.LOGON_FAILED)
        }

        val transaction: Transaction = prepareLogonData()
        val logonResponse: Triple<CommsResponse?, HostIso8583Response?, TagError>? =
            processHost(transaction)
        if (logonResponse != null) {
            // The non-null assertion relies on prepareLogonData having copied the non-empty
            // configured terminal id. It is trimmed because the echoed field 41 is trimmed before
            // comparison.
            val terminalId: String = transaction.terminalId!!.trim()
            val result: HostErrorCode? = handleHostResponse(logonResponse, terminalId)

            LogUtils.d("doLogon() | result = $result")
            // LOGON_ERROR returns without an error screen, while every other non-null code shows
            // its own screen and is reported as UNKNOWN_ERROR.
            if (result == HostErrorCode.LOGON_ERROR) {
                return LogonResult(HostError.LOGON_FAILED)
            } else if (result != null) {
                uiKit.showErrorScreen(errorCode = result)
                return LogonResult(HostError.UNKNOWN_ERROR)
            }

            return LogonResult()
        } else {
            // A null triple from processHost means no exchange result at all and is treated as a
            // communication failure.
            uiKit.showErrorScreen(errorCode = HostErrorCode.COMMUNICATION_ERROR)
            return LogonResult(HostError.COMMUNICATION_ERROR)
        }
    }

    /**
     * Method responsible for handling the host response for the logon
     * Check if the communication was ok (CommsStatus, CommsError and TagError).
     * If the response was received, validate it and load the keys
     *
     * @param logonResponse the [Triple] Logon response
     * @param terminalId transaction terminal id
     *
     * @return the [HostErrorCode] with the logon response or null if it was successful
     */
    private fun handleHostResponse(logonResponse: Triple<CommsResponse?, HostIso8583Response?, TagError>,
                                   terminalId: String): HostErrorCode? {
        val commsStatus: CommsStatus? = logonResponse.first?.connection?.status
        LogUtils.d("CommsStatus = ${commsStatus?.toString()}")

        // A communication error recorded in the TagError takes precedence over whatever connection
        // status was reported.
        if (logonResponse.third.error == HostError.COMMUNICATION_ERROR) {
            return HostErrorCode.COMMUNICATION_ERROR
        }

        // A null status, from a missing CommsResponse or connection, is grouped with the transport
        // failures. Only RECEIVE_RESPONSE_SUCCESS goes on to inspect the message, and any other
        // status maps to UNKNOWN_ERROR.
        val result: HostErrorCode? = when (logonResponse.first?.connection?.status) {
            CommsStatus.NO_CONNECTION,
            CommsStatus.CONNECT_FAIL,
            CommsStatus.SEND_FAIL,
            CommsStatus.RECEIVE_RESPONSE_FAIL,
            CommsStatus.CONNECTION_LOST,
            null -> {
                LogUtils.d("CommsError = ${logonResponse.first?.error?.toString()}")
                // Only a timeout gets its own code; CONFIG_NOT_FOUND and every other error become
                // COMMUNICATION_ERROR.
                when (logonResponse.first?.error) {
                    CommsError.CONFIG_NOT_FOUND -> HostErrorCode.COMMUNICATION_ERROR
                    CommsError.TIMEOUT -> HostErrorCode.TIME_OUT
                    else -> HostErrorCode.COMMUNICATION_ERROR
                }
            }
            CommsStatus.RECEIVE_RESPONSE_SUCCESS -> handleReceivedResponse(logonResponse, terminalId)
            else -> HostErrorCode.UNKNOWN_ERROR
        }

        return result
    }

    /**
     * Method responsible for handling the received response status
     */
    private fun handleReceivedResponse(logonResponse: Triple<CommsResponse?, HostIso8583Response?, TagError>,
                                       terminalId:String):HostErrorCode? {
        // Field 39 holds the host response code and field 41 the terminal id that the host echoes
        // back.
        val resCode: String? = logonResponse.second?.getProperty(39)?.value
        val resTerminalId: String? = logonResponse.second?.getProperty(41)?.value?.trim()

        var newKeysInjected = false

        // A missing field 41 gives null, which never equals the non-null terminal id, so it also
        // fails as LOGON_ERROR.
        if (resTerminalId != terminalId) {
            return HostErrorCode.LOGON_ERROR
        }

        val tmkLocation: String? = hostConfig.security.keyLocationConfig?.tmkLocation
        val pinKeyLocation: String? = hostConfig.security.keyLocationConfig?.pinKeyLocation
        // Both key slots must be configured before anything is decoded. isNullOrEmpty lets the
        // compiler treat the two locations as non-null below.
        if (tmkLocation.isNullOrEmpty() || pinKeyLocation.isNullOrEmpty()) {
            return HostErrorCode.ERROR_INJECT_KEY
        }

        val keyManagementData: String? = logonResponse.second?.getProperty(96)?.value
        if (keyManagementData.isNullOrEmpty()) {
            return HostErrorCode.ERROR_INJECT_KEY
        }

        // The KWP marker prefix is stripped when present, and the rest of field 96 is treated as
        // the hex-encoded PIN key block.
        val pinKeyBlock: String = if (keyManagementData.startsWith(KeyManagementData.KWP)) {
            keyManagementData.substringAfter(KeyManagementData.KWP)
        } else keyManagementData
        val kwp: ByteArray = hexToByteArray(pinKeyBlock)
        // With no secure element, newKeysInjected stays false. The pin key is decrypted under the
        // key-encryption key at tmkLocation and stored at pinKeyLocation, and only KeyStatus.OK
        // counts as injected.
        secureElement?.let {
            newKeysInjected = it
                .getKeyEncryptionKey(tmkLocation)
                .loadPinKey(pinKeyLocation, kwp) == KeyStatus.OK
        }
        LogUtils.d("Key inject: $newKeysInjected")

        // The key load runs before the response code is examined. A stored key can therefore still
        // end with LOGON_ERROR when field 39 differs from RES_LOGON_FINISH. Success requires both
        // the expected response code and a successful key load.
        return if (resCode != RES_LOGON_FINISH) {
            LogUtils.d("RES_LOGON_FINISH")
            HostErrorCode.LOGON_ERROR
        } else if (!newKeysInjected) {
            HostErrorCode.ERROR_INJECT_KEY
        } else {
            null
        }

    }

    /**
     * Method responsible for preparing the Logon message
     */
    private suspend fun prepareLogonData(): Transaction {
        val transaction = Transaction(TransactionType.LOGON)

        transaction.posConditionCode = RES_LOGON_FINISH
        // The current batch number is fetched through the suspending batch manager, which is why
        // this function suspends.
        transaction.batchNum = batchManagement.getCurrentBatchNumber()
        // The message type is a network-management request carrying the key-exchange function
        // code. Its key management data field holds only the KWP marker, which the host's field 96
        // answers.
        transaction.messageTypeId = buildMti(MtiClass.NETWORK_MANAGEMENT, MtiFunction.REQUEST)
        transaction.processingCode = TransactionType.LOGON.processingCode
        transaction.terminalId = hostConfig.terminalId
        transaction.nii = hostConfig.nii
        transaction.tpdu = hostConfig.tpdu
        transaction.cardAcquiredId = hostConfig.merchantId
        transaction.functionCode = FunctionCode.KEY_EXCHANGE
        transaction.keyManagementData = KeyManagementData.KWP
        transaction.transmissionDateTime = getTransmissionDateTime()
        transaction.reconciliationCurrencyCode = hostConfig.currency.numericCode.toString()
        val dateFormat = "yyMMdd"
        val timeFormat = "HHmmss"
        // Local date and time are formatted separately with Locale.US, as six digits each in
        // yyMMdd and HHmmss form.
        transaction.localTransactionDate = SimpleDateFormat(dateFormat, Locale.US).format(Calendar.getInstance().time)
        transaction.localTransactionTime = SimpleDateFormat(timeFormat, Locale.US).format(Calendar.getInstance().time)
        return transaction
    }


    private companion object {
        /**
         * The same value is sent as the POS condition code and expected back in field 39 of a
         * successful response.
         */
        const val RES_LOGON_FINISH = "800"
    }
}
