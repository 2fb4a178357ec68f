/*
 * Adds a string key for the approval code and an integer key for its maximum length.
 */
package com.alnolix.seaf.uikit.type.screen

import com.alnolix.seaf.uikit.type.key.IntegerKey
import com.alnolix.seaf.uikit.type.key.StringKey

object InputApprovalScreen : Screen() {
    val approvalCode = StringKey("approval_code")
    val approvalCodeMaxLength = IntegerKey("approval_code_max_length")
}
