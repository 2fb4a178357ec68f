/*
 * Int checks whose failures are reported through illegalArgument.
 */
package com.alnolix.ingp.types

class IntArgumentChecker(name : String, value : Int) : IntChecker(name, value) {
    override fun fail(text: String) {
        illegalArgument(text)
    }
}
