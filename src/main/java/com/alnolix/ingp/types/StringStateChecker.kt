/*
 * String length checker that hands its failure text to illegalState.
 */
package com.alnolix.ingp.types

class StringStateChecker(name : String, value : String) : StringChecker(name, value) {
    override fun fail(text: String) {
        illegalState(text)
    }
}
