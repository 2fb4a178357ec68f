package com.alnolix.seafworkflow.config

/** Card table values used by the seaf workflow: card schemes and CVV prompting. */
interface CardsConfig {
    enum class CardScheme {
        VISA,
        MASTERCARD,
        UNIONPAY,
        JCB,
        AMEX,
        DISCOVER,
        PURE,
        MIR,
        RUPAY,
        NSICC,
        ECOSALE
    }

    enum class Cvv {
        NO_CVV,
        CVV_PROMPT_AND_ALLOW_BYPASS,
        CVV_PROMPT_AND_NO_BYPASS
    }
}
