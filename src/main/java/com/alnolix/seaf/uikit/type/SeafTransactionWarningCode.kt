package com.alnolix.seaf.uikit.type

/** Warnings of a transaction, mapped to a title by the warning screen. */
enum class SeafTransactionWarningCode {
    OTHER
}
