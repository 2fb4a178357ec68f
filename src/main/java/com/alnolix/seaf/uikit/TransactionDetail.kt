package com.alnolix.seaf.uikit

import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.impl.type.InProgressStatus
import java.io.Serializable

/**
 * Equality and hashCode cover every field, including the mutable name, so renaming an entry
 * already held in a hash set or map breaks lookup.
 */
data class TransactionDetail(
	/** Transaction ID*/
	val id: String,

	/** Transaction name*/
	var name: String,

	/** Invoice number*/
	val invoiceNumber: Int,

	/** Transaction amount*/
	val amount: Amount?,

	/** Transaction the date & time*/
	val datetime: String,

	/** The PAN*/
	val pan: String,

	/** Transaction type*/
	val transactionType: String? = null,

	/** Is transaction voided */
	val isVoided: Boolean? = null,

	/** Transaction approval code*/
	val approvalCode: String? = null,

	/** Transaction in-progress status */
	val inProgressStatus: InProgressStatus? = null
) : Serializable
