package com.alnolix.seaf.uikit.type

/** Which buttons a seaf warning screen shows. */
enum class SeafWarningType {
    NO_ACTION, CONFIRM_ONLY, CONFIRM_AND_CANCEL
}
