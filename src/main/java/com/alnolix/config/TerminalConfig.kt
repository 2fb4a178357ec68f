/*
 * Interface used only as a namespace for five enums of terminal setting choices; it declares no
 * members of its own, so implementing it adds no obligations.
 */
package com.alnolix.config

interface TerminalConfig {

    enum class TipProcessingMode {
        DISABLE,
        PROMPTED_PRINTED,
        PRINTED_ONLY
    }

    enum class AutoSettleType {
        NONE,
        REMIND_MERCHANT,
        AUTO_SETTLE
    }

    enum class PrintReceipt {
        MERCHANT,
        MERCHANT_CUSTOMER,
        MERCHANT_CUSTOMER_BANK
    }

    enum class PasswordLevel {
        MANAGER,
        SUPERVISOR,
        FREE
    }

    enum class PreAuthClearPolicy {
        NO_CLEARING,
        CLEARING,
        PROMPT_CLEAR
    }
}
