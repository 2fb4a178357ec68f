/*
 * Validates a named string against length, hexadecimal, numeric and date or time rules, reporting
 * each violation through fail with a message that includes the name and the value found. Every hex
 * overload goes through the lambda-taking isHexString, which runs the basic hex check first and
 * then passes the counted length to a rule supplied by the caller. Date and time checks wrap the
 * StringPredicates functions in matches, so text that cannot be parsed is reported as a format
 * failure instead of escaping as an exception. Most checks return the value, so they can be used
 * inline.
 */
package com.alnolix.ingp.types

abstract class StringChecker(name: String, value: String) : Checker<String>(name, value) {
    /**
     * Bounds are inclusive and maxLength defaults to minLength, so hasLength(4) demands exactly
     * four characters.
     */
    fun hasLength(minLength: Int, maxLength: Int = minLength) {
        if ((minLength > value.length) || (maxLength < value.length))
            fail("$name should have length in [$minLength, $maxLength] - found ${value.length}")
    }

    fun isHexString() {
        if (!isHexOrSpaces(value)) {
            fail("$name should be a hexadecimal string - found \"$value\"")
        }
    }

    /**
     * The hex-format check runs before checkLength, and checkLength receives
     * hexStringLength(value) rather than value.length.
     */
    fun isHexString(checkLength: (Int) -> Unit): String {
        isHexString()
        checkLength(hexStringLength(value))
        return value
    }

    fun isHexString(countBytes: Int): String  {
        return isHexString { count ->
            if (count != countBytes) fail("$name should encode $countBytes bytes - found $count")
        }
    }

    /**
     * Both bounds are inclusive, so isHexString(2, 4) accepts counts of 2, 3 or 4.
     */
    fun isHexString(minBytes: Int, maxBytes: Int): String  {
        return isHexString { count ->
            if ((minBytes > count) || (maxBytes < count)) fail("$name should encode [$minBytes, $maxBytes] bytes - found $count")
        }
    }

    fun isHexString(allowedLengths: List<Int>): String {
        return isHexString { count ->
            if (!allowedLengths.contains(count)) fail("$name should encode one of $allowedLengths bytes - found $count")
        }
    }

    /**
     * The predicates call toInt on substrings, which throws for text such as "AB". Catching
     * NumberFormatException turns that into false, so the caller reports a format failure.
     */
    private fun matches(check: (String) -> Boolean): Boolean =
        try { check(value) } catch (e: NumberFormatException) { false }

    fun isYyyyMmDd(): String {
        if (!matches { it.isYyyyMmDd() })
            fail("$name must be in YYYYMMDD format - found \"$value\"")
        return value
    }

    fun isYyMmDd(): String {
        if (!matches { it.isYyMmDd() })
            fail("$name must be in YYMMDD format - found \"$value\"")
        return value
    }

    fun isHhMmSs(): String {
        if (!matches { it.isHhMmSs() })
            fail("$name must be in HHMMSS format - found \"$value\"")
        return value
    }

    fun isYyMm(): String {
        if (!matches { it.isYyMm() })
            fail("$name must be in YYMM format - found \"$value\"")
        return value
    }

    fun isMmDd(): String {
        if (!matches { it.isMmDd() })
            fail("$name must be in MMDD format - found \"$value\"")
        return value
    }

    /**
     * all is true for an empty string, so "" passes this check.
     */
    fun isNumeric(): String {
        if (!value.isNumeric())
            fail("$name must a number - found \"$value\"")
        return value
    }

    /**
     * Digits are checked before the length, so "12a" gets the "must a number" message and not the
     * digit-count message.
     */
    fun isNumeric(size: Int): String {
        isNumeric()
        if (value.length != size)
            fail("$name must a number with $size digits - found ${value.length}")
        return value
    }
}
