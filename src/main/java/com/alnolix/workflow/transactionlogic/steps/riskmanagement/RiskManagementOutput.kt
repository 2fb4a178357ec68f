/*
 * Holds risk-management results and EMV data, with every field nullable and defaulting to null so
 * callers set only what they have.
 */
package com.alnolix.workflow.transactionlogic.steps.riskmanagement

import com.alnolix.ingp.emv.EmvError
import com.alnolix.workflow.types.CardActionAnalysis

/**
 * As a data class with ByteArray fields, equals and hashCode compare array references, not
 * contents.
 */
data class RiskManagementOutput(
        val cardActionAnalysisResult: CardActionAnalysis? = null,
        val iccData: ByteArray? = null,
        val tvr: ByteArray? = null,
        val tsi: ByteArray? = null,
        val applicationTransactionCounter: ByteArray? = null,
        val unpredictableNumber: ByteArray? = null,
        val applicationCryptogram: ByteArray? = null,
        val errorCode: EmvError? = null
)
