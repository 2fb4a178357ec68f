package com.alnolix.ingp.types.iso7813

/**
 * iso7813 (ISO Standard for Financial transaction card originated messages)
 * Track 3
 *
 * @property data track 3 data
 */
data class Track3(val data: String)
