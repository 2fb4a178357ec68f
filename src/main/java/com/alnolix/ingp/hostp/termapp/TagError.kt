/*
 * Holds one optional error message, which is null when none is given.
 */
package com.alnolix.ingp.hostp.termapp

data class TagError(val error: String? = null)
