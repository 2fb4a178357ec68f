/*
 * Base class that checks that a set of ISO 8583 values covers every field number a subclass marks
 * as mandatory. It collects the field numbers present in elements and compares them with
 * getMandatoryElements. Any gaps are logged through onFail and passed to the caller's callback.
 */
package com.alnolix.ingp.hostp.termapp.pdu

import com.alnolix.ingp.hostp.termapp.pdu.fields.Iso8583Value
import com.alnolix.ingp.hostp.termapp.util.LogUtils

abstract class IsoElementsChecker(
    private val trackName: String,
    protected val elements: List<Iso8583Value>
) : ParamsChecker {
    override fun onFail(text: String) {
        LogUtils.e(text)
    }

    override fun checkMandatoryParams(onFailCallBack: (String) -> Unit): Boolean {
        // For example, mandatory [2, 3, 4] and present [3] gives missing [2, 4]; a duplicated
        // mandatory number is reported twice.
        val listElement = getListElementNumber()
        val missingParams = getMandatoryElements().filter { !listElement.contains(it) }
        if (missingParams.isNotEmpty()) {
            "$trackName: Not enough mandatory data elements to build a message. Please add the following elements: $missingParams".let { error ->
                onFail(error)
                onFailCallBack(error)
                return false
            }
        }
        return true
    }

    private fun getListElementNumber(): List<Int> = elements.map { it.fieldSpec.fieldNumber }

    protected abstract fun getMandatoryElements(): List<Int>
}
