package com.alnolix.ingp.dev.security

internal fun usdkBlockMode(mode: BlockMode) = (
	when (mode) {
		BlockMode.ECB -> 0
		// CBC and OFB share code 1; only ECB maps to 0.
		BlockMode.CBC, BlockMode.OFB -> 1
	}
).toByte()
