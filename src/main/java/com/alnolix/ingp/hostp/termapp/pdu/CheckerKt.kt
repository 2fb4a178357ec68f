/*
 * Factory functions that wrap a named value in a length checker; byte arrays are turned into lists
 * and checked like lists.
 */
package com.alnolix.ingp.hostp.termapp.pdu

fun checkArgument(name: String, value: ByteArray): LengthChecker {
    return checkArgument(name, value.toList())
}

fun checkArgument(name:String, value: List<Any>): LengthChecker {
    return ListChecker(name, value)
}

fun checkArgument(name: String, value: String): LengthChecker {
    return StringChecker(name, value)
}
