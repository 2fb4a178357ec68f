/*
 * Lists nine PAN entry modes, and declaration order fixes each constant's ordinal.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

enum class PanEntryMode {
	UNKNOWN,
	MANUAL,
	MAGSTRIPE_STRIPE,
	ICC_READ,
	CTLESS_EMV,
	MAGSTRIPE_STRIPE_OPTION,
	FALLBACK_EMV,
	MAGSTRIPE_STRIPE_OPTION_2,
	CTLESS_MSD
}
