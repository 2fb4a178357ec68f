package com.alnolix.ingp.uikit

/**
 * The type of password
 */
enum class PasswordType {
    /**
     * valueOf matches exact constant names, so renaming a constant breaks existing lookups.
     */
    SUPERVISOR,
    MANAGER
}
