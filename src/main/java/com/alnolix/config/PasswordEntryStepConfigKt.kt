@file:JvmName("PasswordEntryStepConfigKt")

package com.alnolix.config

import com.alnolix.ingp.uikit.PasswordType

/**
 * Return [PasswordType] to access the UIKIt.
 *
 * @return [PasswordType] The password level
 */
internal fun PasswordLevel.convertToUIKitPasswordLevel() =
    when (this) {
        PasswordLevel.SUPERVISOR -> PasswordType.SUPERVISOR
        PasswordLevel.MANAGER -> PasswordType.MANAGER
        // FREELY also yields SUPERVISOR; this when is exhaustive, so every level needs a branch.
        PasswordLevel.FREELY -> PasswordType.SUPERVISOR
    }
