/*
 * Top-level constants for timeouts, an invalid-index marker and a gratuity length limit.
 */
package com.alnolix.ingp.uikit

const val DEFAULT_TIME_OUT = 30000L
const val DEFAULT_SUCCESSFUL_SCREEN_TIME_OUT = 2000L
const val INVALID_INDEX = -1
const val DEFAULT_MAX_LENGTH_GRATUITY = 12
const val NO_TIME_OUT_VALUE = 0L
