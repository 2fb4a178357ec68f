package com.alnolix.ingp.uikit.impl.type

/**
 * This class contains a list of keys related to the [com.alnolix.ingp.uikit.impl.fragment.input.InputApprovalFragment].
 */
object InputApprovalScreen : Screen() {
    /**
     * This key can be used to get whether proceed input approval code again or not.
     */
    val IS_RETRY_APPROVAL_CODE = BooleanKey("is_retry_approval_code")

    /**
     * This key can be used to get input approval code.
     */
    val APPROVAL_CODE = StringKey("approval_code")

    /**
     * This key can be used to get input approval code max length.
     */
    val APPROVAL_CODE_MAX_LENGTH = IntegerKey("approval_code_max_length")
}
