package com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv

import com.alnolix.ingp.emv.CvmAction
import com.alnolix.workflow.types.EntryMode
import com.alnolix.workflow.types.PanEntryMode
import com.alnolix.workflow.types.PinEntryMode

/**
 * Output for the cardholder verification step (EMV).
 *
 * @property entryMode The [EntryMode] used.
 * @property pinEntryMode The [PinEntryMode] used.
 * @property panEntryMode The [PanEntryMode] used.
 * @property cvm The [CvmAction].
 * @property isVerifyPin Boolean to indicate a PIN verification.
 * @property pinData The PIN data.
 * @property issuerID The issuer ID.
 */
data class CardholderVerificationEMVOutput(
    val entryMode: EntryMode? = null,
    val pinEntryMode: PinEntryMode? = null,
    val panEntryMode: PanEntryMode? = null,
    val cvm: CvmAction? = null,
    val isVerifyPin: Boolean? = null,
    val pinData: ByteArray? = null,
    val issuerID: Long? = null
)
