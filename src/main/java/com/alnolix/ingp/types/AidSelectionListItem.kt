package com.alnolix.ingp.types

import com.alnolix.ingp.types.iso7816.Aid

/**
 * Represents an item of an Application Selection List.
 *
 * @param aid - the Aid value
 * @param label - the application name, optional
 * @param priorityIndicator - 0 means no priority assigned
 */
data class AidSelectionListItem (val aid: Aid = Aid(byteArrayOf()),
                                 val label: String = "",
                                 val priorityIndicator: Int = 0)
