package com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.emv

import com.alnolix.ingp.emv.CvmAction
import com.alnolix.workflow.types.EntryMode
import com.alnolix.workflow.types.PanEntryMode
import com.alnolix.workflow.types.PinEntryMode

/**
 * Generated equals and hashCode compare pinData and dukptKSN by array reference, so two outputs
 * holding equal bytes in separate arrays are not equal. Every field defaults to null, so an
 * instance with no arguments is valid.
 */
data class CardholderVerificationEMVOutput(


	  /** Defines an entry mode  */
	  val entryMode: EntryMode? = null,


	  /** Indicates the pin Entry mode used  */
	  val pinEntryMode: PinEntryMode? = null,


	  /** Indicates what kind of PAN (Primary Account Number) used  */
	  val panEntryMode: PanEntryMode? = null,


	  /** CVM Action  */
	  val cvm: CvmAction? = null,


	  /** True if pin verification required  */
        val isVerifyPin: Boolean? = null,


	  /** Pin data  */
	  val pinData: ByteArray? = null,

	  val issuerID: Long? = null,

	  val dukptKSN: ByteArray? = null
)

/** Converts to the workflow type; dukptKSN is not carried over. */
fun CardholderVerificationEMVOutput.toOriginalType(): com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.CardholderVerificationEMVOutput {
    /**
     * Values pass through unchanged, including nulls; nothing is defaulted or checked here.
     */
    return com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.CardholderVerificationEMVOutput(
        entryMode = entryMode,
        pinEntryMode = pinEntryMode,
        panEntryMode = panEntryMode,
        cvm = cvm,
        isVerifyPin = isVerifyPin,
        pinData = pinData,
        issuerID = issuerID
    )
}
