package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so payloads that omit any of them still decode.
 */
@Serializable
public data class Currency(
    /**
     * Three-letter description of the currency
     */
    public val code: kotlin.String? = null,
    /**
     * Number of decimals used in the currency
     */
    public val minorUnit: kotlin.Long? = null,
    /**
     * ISO 4217 3-digit numeric ISO currency code.
     */
    public val numericCode: kotlin.Long? = null,
)
