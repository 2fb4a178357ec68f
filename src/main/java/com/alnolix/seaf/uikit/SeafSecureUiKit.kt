package com.alnolix.seaf.uikit

import com.alnolix.ingp.uikit.SecureUiKit

/** UI SDK layer interfaces for secure-uikit, see [SeafUiKit]. */
interface SeafSecureUiKit {
    /** [SecureUiKit]. */
    val secureUiKit: SecureUiKit
}
