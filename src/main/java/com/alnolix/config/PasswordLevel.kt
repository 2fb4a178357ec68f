package com.alnolix.config

/**
 * The password level.
 */
enum class PasswordLevel {
    /**
     * A new level needs a branch in convertToUIKitPasswordLevel, or its when fails to compile.
     */
    FREELY,
    SUPERVISOR,
    MANAGER,
}
