package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so a payload missing either key still decodes; content and
 * initialIndex can each be absent.
 */
@Serializable
public data class MenuSelectionContent(

    /**
     * A list of strings, each referencing the permitted selections.
     * For example, "Selection 1", "Selection 2", "Exit".
     */
    public val content: List<String>? = null,

    /**
     * The initial selection to display.
     */
    public val initialIndex: Long? = null,

)
