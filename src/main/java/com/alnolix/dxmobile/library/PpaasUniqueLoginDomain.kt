package com.alnolix.dxmobile.library

/**
 *
 * Holds a PPaaS login domain.
 *
 * @property mPpaasLoginDomain (string) - the PPaaS login domain.
 */
data class PpaasUniqueLoginDomain(
	val mPpaasLoginDomain : String
)
