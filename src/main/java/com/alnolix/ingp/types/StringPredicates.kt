/*
 * Boolean string predicates. Each date and time predicate checks the exact length first, so
 * substring stays in range. It then parses each two-digit field with toInt and range-checks it,
 * and lets NumberFormatException escape when a field is not numeric.
 */
package com.alnolix.ingp.types

internal fun String.isNumeric(): Boolean = all { it.isDigit() }

internal fun String.isNumeric(size: Int): Boolean = (length == size) && isNumeric()

internal fun String.hasLength(minLength: Int, maxLength: Int = minLength) =
        (minLength <= length) && (maxLength >= length)

/**
 * Only the month is range-checked and the year digits are never parsed, so "2413" fails because 13
 * is above 12.
 */
internal fun String.isYyMm() = (length == 4) && (substring(2, 4).toInt().let { (1 <= it) && (12 >= it) })

internal fun String.isMmDd() = (length == 4) && (substring(0, 2).toInt().let { (1 <= it) && (12 >= it) })
        && (substring(2, 4).toInt().let { (1 <= it) && (31 >= it) })

/**
 * Days accept 1 to 31 whatever the month, so "20240231" passes. The first four characters are
 * never parsed.
 */
internal fun String.isYyyyMmDd() = (length == 8) && (substring(4, 6).toInt().let { (1 <= it) && (12 >= it) })
        && (substring(6, 8).toInt().let { (1 <= it) && (31 >= it) })

internal fun String.isYyMmDd() = (length == 6) && (substring(2, 4).toInt().let { (1 <= it) && (12 >= it) })
        && (substring(4, 6).toInt().let { (1 <= it) && (31 >= it) })

internal fun String.isHhMmSs() = (length == 6) && (substring(0, 2).toInt().let { (0 <= it) && (23 >= it) })
        && (substring(2, 4).toInt().let { (0 <= it) && (59 >= it) })
        && (substring(4, 6).toInt().let { (0 <= it) && (59 >= it) })
