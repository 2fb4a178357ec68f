package com.alnolix.ingp.types

/**
 * Fails with an IllegalArgumentException with the provided [text].
 */
fun illegalArgument(text: String) {
    // Always throws. The Unit return type lets it sit on the right of an elvis, as in
    // illegalNullState.
    throw IllegalArgumentException(text)
}

/**
 * Fails with an IllegalStateException with the provided [text].
 */
fun illegalState(text: String) {
    throw IllegalStateException(text)
}

/**
 * Checks an integer argument of a function with an [IntArgumentChecker] object.
 *
 * @param name The name of the argument under check.
 * @param value The value of the argument under check.
 * @return An IntChecker to perform further checks on the value.
 */
fun checkArgument(name: String, value: Int): IntChecker =
    IntArgumentChecker(name, value)

/**
 * Checks a long argument of a function with a [LongArgumentChecker] object.
 *
 * @param name The name of the argument under check.
 * @param value The value of the argument under check.
 * @return An LongChecker to perform further checks on the value.
 */
fun checkArgument(name: String, value: Long): LongChecker =
    LongArgumentChecker(name, value)

/**
 * Checks a string argument of a function with a [StringArgumentChecker] object.
 *
 * @param name The name of the argument under check.
 * @param value The value of the argument under check.
 * @return An StringChecker to perform further checks on the value.
 */
fun checkArgument(name: String, value: String): StringChecker =
    StringArgumentChecker(name, value)

/**
 * Fails with an IllegalStateException if the property is null.
 *
 * @param name The name of the property expecting a value.
 * @param value The value of the property expecting a value.
 */
fun <T> illegalNullState(name: String, value: T?) {
    // For null, illegalState throws here, so callers may treat the value as non-null afterwards.
    value ?: illegalState("$name should have a value")
}

/**
 * Checks an integer mutable property of a class with an [IntStateChecker] object.
 *
 * @param name The name of the property under check.
 * @param value The value of the property under check.
 * @return An IntChecker to perform further checks on the value.
 */
fun checkState(name: String, value: Int?): IntChecker {
    illegalNullState(name, value)

    // The non-null assertion cannot fail: a null value has already thrown IllegalStateException
    // with the property name, not a NullPointerException.
    return IntStateChecker(name, value!!)
}

/**
 * Checks a string mutable property of a class with a [StringStateChecker] object.
 *
 * @param name The name of the property under check.
 * @param value The value of the property under check.
 * @return A StringChecker to perform further checks on the value.
 */
fun checkState(name: String, value: String?): StringChecker {
    illegalNullState(name, value)

    // As for Int, the null check must come first so a missing string reports its name instead of a
    // NullPointerException.
    return StringStateChecker(name, value!!)
}
