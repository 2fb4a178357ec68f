/*
 * Wraps an existing SecureUiKit as a SeafSecureUiKit: any SecureUiKit member not overridden here
 * is forwarded to the delegate by Kotlin interface delegation. The UI handler and a mutable
 * UiKitConfig, null until assigned, are held alongside.
 */
package com.alnolix.seaf.uikit.impl

import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.CardConfig
import com.alnolix.ingp.uikit.CvvEntryResult
import com.alnolix.ingp.uikit.ManualEntryResult
import com.alnolix.ingp.uikit.PinEntryResult
import com.alnolix.ingp.uikit.SecureErrorCode
import com.alnolix.ingp.uikit.SecureErrorResult
import com.alnolix.ingp.uikit.SecureProgress
import com.alnolix.ingp.uikit.SecureProgressResult
import com.alnolix.ingp.uikit.SecureUiKit
import com.alnolix.ingp.uikit.TimeoutResult
import com.alnolix.ingp.uikit.UiKitConfig
import com.alnolix.seaf.uikit.SeafSecureUiKit
import com.alnolix.seaf.uikit.view.UIHandler

import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * Seaf implementation of a SecureUiKit
 */
@ExperimentalCoroutinesApi
class SeafSecureUiKitImpl(
        private val delegate: SecureUiKit,
        private val uiHandler: UIHandler,
        var uiKitConfig: UiKitConfig? = null) : SeafSecureUiKit, SecureUiKit by delegate {

    /**
     * Returns the wrapper rather than the delegate, so callers going through this property still
     * reach this class first.
     */
    override val secureUiKit: SecureUiKit
        get() = this
}
