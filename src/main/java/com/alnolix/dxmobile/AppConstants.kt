/*
 * Defines shared string constants: one intent bundle key and three values paired with it.
 */
package com.alnolix.dxmobile

object AppConstants {
    const val INTENT_BUNDLE_FRAGMENT_KEY = "LAUNCH_FRAGMENT"
    const val INTENT_BUNDLE_TERM_DIAG_VALUE = "TERM_DIAG"
    const val INTENT_BUNDLE_TEM_CALL_VALUE = "TEM_CALL"
    const val INTENT_BUNDLE_HELPDESK_VALUE = "HELPDESK"
}
