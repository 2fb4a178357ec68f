package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

/**
 * Defaults to null, so a result without returnedIndex decodes instead of failing.
 */
@Serializable
public data class MenuSelectionResult(

    /**
     * Value referencing the selected index.
     */
    public val returnedIndex: Long? = null,

)
