/*
 * Decides which ISO 8583 element numbers must be present in a request and hands them to the
 * IsoElementsChecker base class, which receives the values and the track name.
 * getMandatoryElements picks a list builder from the request type. Most builders start from a
 * fixed base list and then append card-data elements chosen by the entry mode. For chip and
 * contactless EMV entries, element 23 is added only when the ICC data holds a non-empty value for
 * EMV_TAG_IC_PANSN. That value is found by dropping two leading bytes from the IccData element and
 * parsing the rest as BER data objects.
 */
package com.alnolix.ingp.hostp.termapp.hypercom

import com.alnolix.ingp.hostp.EntryMode
import com.alnolix.ingp.hostp.termapp.pdu.IsoElementsChecker
import com.alnolix.ingp.hostp.termapp.pdu.fields.IccData
import com.alnolix.ingp.hostp.termapp.pdu.fields.IccDataField
import com.alnolix.ingp.hostp.termapp.pdu.fields.Iso8583Value
import com.alnolix.ingp.hostp.termapp.util.Constants.EMV_TAG_IC_PANSN
import com.alnolix.ingp.hostp.termapp.util.LogUtils
import com.alnolix.ingp.types.ber.toBerDataObjects

/**
 * values and trackName go straight to the base checker. requestType selects the builder. entryMode
 * defaults to null, and null falls into each builder's else branch, so only the base list is
 * returned; BATCH_UPLOAD also logs it.
 */
class ParamsChecker(
    values: List<Iso8583Value>,
    trackName: String,
    private val requestType: RequestType,
    private val entryMode: EntryMode? = null
) : IsoElementsChecker(trackName, values) {

    companion object {
        const val FORMAT_LLLVAR = 2
    }

    /**
     * The when has no else branch, so every RequestType must be mapped here or the code won't
     * compile. Each call builds a new list, so a caller may change the result without affecting
     * later calls.
     */
    override fun getMandatoryElements(): MutableList<Int> {
        return when (requestType) {
            RequestType.LOGON -> getLogonElements()
            RequestType.VOID -> getVoidElements()
            RequestType.SETTLEMENT -> getSettlementElements()
            // Settlement and its advice share one list of eight elements.
            RequestType.SETTLEMENT_ADVICE -> getSettlementElements()
            RequestType.BALANCE -> getBalanceElements()
            RequestType.PRE_AUTH -> getPreAuthElements()
            RequestType.VOID_PRE_AUTH -> getVoidPreAuthElements()
            RequestType.PRE_AUTH_COMP -> getPreAuthCompElements()
            RequestType.MOTO -> getMotoElements()
            RequestType.TIPS_ADJUST -> getTipsAdjustElements()
            RequestType.SALE -> getSaleElements()
            RequestType.CASH -> getCashElements()
            RequestType.REFUND -> getRefundElements()
            RequestType.REVERSAL -> getReversalElements()
            RequestType.REVERSAL_ADVICE -> getReversalAdviceElements()
            RequestType.BATCH_UPLOAD -> getBatchUploadElements()
            RequestType.CHANGE_PIN -> getChangPinElements()
            RequestType.OFFLINE_SALE -> getOfflineSaleElements()
            RequestType.PURCHASE_WITH_CASHBACK -> getPurchaseWithCashBackElements()
            RequestType.ECO_SALE -> getEcoSaleElements()
        }
    }

    private fun getOfflineSaleElements(): ArrayList<Int> {
        return arrayListOf(3, 4, 7, 11, 12, 22, 24, 29, 39, 41, 42, 48, 49)
    }

    private fun getLogonElements(): ArrayList<Int> {
        return arrayListOf(7, 11, 12, 24, 41, 42)
    }

    /**
     * Trace for VOID: the base list has 10 elements. INSERT with the tag present adds 23, 55 and
     * 35, giving 13. INSERT with the tag absent gives 12. MANUAL adds 2 and 14, giving 12. SWIPE
     * adds 35, giving 11. A null entry mode leaves 10.
     */
    private fun getVoidElements(): MutableList<Int> {
        val listMandatoryElement = mutableListOf(3, 4, 7, 11, 12, 22, 41, 48, 49, 56)
        when (entryMode) {
            EntryMode.INSERT, EntryMode.CLESS_EMV -> {
                // The tag lookup runs only for the two chip-based modes, so non-chip entries never
                // parse ICC data.
                if (isNotContainTagValue(EMV_TAG_IC_PANSN)) {

                }else{
                    listMandatoryElement.add(23)
                }
                // Chip entries require both 55 and 35, whether or not 23 was added above.
                listMandatoryElement.addAll(listOf(55, 35))
            }

            EntryMode.MANUAL -> {
                listMandatoryElement.addAll(listOf(2, 14))
            }

            EntryMode.SWIPE, EntryMode.CLESS_MSD -> {
                listMandatoryElement.add(35)
            }

            else -> {

            }
        }
        return listMandatoryElement
    }

    /**
     * Uses the same 12-element base and the same entry-mode branches as PRE_AUTH, VOID_PRE_AUTH,
     * CASH, REFUND and PURCHASE_WITH_CASHBACK, so a change here may need repeating in those
     * builders.
     */
    private fun getPreAuthCompElements(): MutableList<Int> {
        val listMandatoryElement = mutableListOf(3, 4, 7, 11, 12, 22, 24, 29, 41, 42, 48, 49)
        when (entryMode) {
            EntryMode.INSERT, EntryMode.CLESS_EMV -> {
                if (isNotContainTagValue(EMV_TAG_IC_PANSN)) {

                }else{
                    listMandatoryElement.add(23)
                }
                listMandatoryElement.addAll(listOf(55, 35))
            }

            EntryMode.MANUAL -> {
                listMandatoryElement.addAll(listOf(2, 14))
            }

            EntryMode.SWIPE, EntryMode.CLESS_MSD -> {
                listMandatoryElement.add(35)
            }

            else -> {

            }
        }
        return listMandatoryElement
    }

    /**
     * Has no entry-mode branch, so the list is fixed whatever the card entry was.
     */
    private fun getSettlementElements(): ArrayList<Int> {
        return arrayListOf(7, 11, 12, 24, 29, 41, 42, 50)
    }

    private fun getBalanceElements(): ArrayList<Int> {
        return arrayListOf(3, 4, 7, 11, 12, 22, 24, 29, 41, 42, 48, 49)
    }

    private fun getPreAuthElements(): MutableList<Int> {
        val listMandatoryElement = mutableListOf(3, 4, 7, 11, 12, 22, 24, 29, 41, 42, 48, 49)
        when (entryMode) {
            EntryMode.INSERT, EntryMode.CLESS_EMV -> {
                if (isNotContainTagValue(EMV_TAG_IC_PANSN)) {

                }else{
                    listMandatoryElement.add(23)
                }
                listMandatoryElement.addAll(listOf(55, 35))
            }

            EntryMode.MANUAL -> {
                listMandatoryElement.addAll(listOf(2, 14))
            }

            EntryMode.SWIPE, EntryMode.CLESS_MSD -> {
                listMandatoryElement.add(35)
            }

            else -> {

            }
        }
        return listMandatoryElement
    }

    private fun getVoidPreAuthElements(): MutableList<Int> {
        // Unlike VOID, this base list includes 24, 29 and 42 and leaves out 56.
        val listMandatoryElement = mutableListOf(3, 4, 7, 11, 12, 22, 24, 29, 41, 42, 48, 49)
        when (entryMode) {
            EntryMode.INSERT, EntryMode.CLESS_EMV -> {
                if (isNotContainTagValue(EMV_TAG_IC_PANSN)) {

                }else{
                    listMandatoryElement.add(23)
                }
                listMandatoryElement.addAll(listOf(55, 35))
            }

            EntryMode.MANUAL -> {
                listMandatoryElement.addAll(listOf(2, 14))
            }

            EntryMode.SWIPE, EntryMode.CLESS_MSD -> {
                listMandatoryElement.add(35)
            }

            else -> {

            }
        }
        return listMandatoryElement
    }

    /**
     * MOTO requires neither 4 nor 7, and its list does not depend on entry mode.
     */
    private fun getMotoElements(): ArrayList<Int> {
        return arrayListOf(3, 11, 22, 25, 41)
    }

    private fun getTipsAdjustElements(): ArrayList<Int> {
        return arrayListOf(3, 4, 11, 22, 24, 25, 38, 41, 42)
    }

    /**
     * Differs from the other card builders: the base has no 48, and chip entries add 35 but not
     * 55. Example: INSERT with the tag present gives 11 + 23 + 35, which is 13 elements.
     */
    private fun getSaleElements(): MutableList<Int> {
        val listMandatoryElement = mutableListOf(3, 4, 7, 11, 12, 22, 24, 29, 41, 42, 49)

        when (entryMode) {
            EntryMode.INSERT, EntryMode.CLESS_EMV -> {
                if (isNotContainTagValue(EMV_TAG_IC_PANSN)) {

                }else{
                    listMandatoryElement.add(23)
                }
                listMandatoryElement.addAll(listOf(35))
            }

            EntryMode.MANUAL -> {
                listMandatoryElement.addAll(listOf(2, 14))
            }

            EntryMode.SWIPE, EntryMode.CLESS_MSD -> {
                listMandatoryElement.add(35)
            }

            else -> {

            }
        }
        return listMandatoryElement
    }

    private fun getPurchaseWithCashBackElements(): MutableList<Int> {
        val listMandatoryElement = mutableListOf(3, 4, 7, 11, 12, 22, 24, 29, 41, 42, 48, 49)

        when (entryMode) {
            EntryMode.INSERT, EntryMode.CLESS_EMV -> {
                if (isNotContainTagValue(EMV_TAG_IC_PANSN)) {

                }else{
                    listMandatoryElement.add(23)
                }
                listMandatoryElement.addAll(listOf(55, 35))
            }

            EntryMode.MANUAL -> {
                listMandatoryElement.addAll(listOf(2, 14))
            }

            EntryMode.SWIPE, EntryMode.CLESS_MSD -> {
                listMandatoryElement.add(35)
            }

            else -> {

            }
        }
        return listMandatoryElement
    }

    private fun getCashElements(): MutableList<Int> {
        val listMandatoryElement = mutableListOf(3, 4, 7, 11, 12, 22, 24, 29, 41, 42, 48, 49)
        when (entryMode) {
            EntryMode.INSERT, EntryMode.CLESS_EMV -> {
                if (isNotContainTagValue(EMV_TAG_IC_PANSN)) {

                }else{
                    listMandatoryElement.add(23)
                }
                listMandatoryElement.addAll(listOf(55, 35))
            }

            EntryMode.MANUAL -> {
                listMandatoryElement.addAll(listOf(2, 14))
            }

            EntryMode.SWIPE, EntryMode.CLESS_MSD -> {
                listMandatoryElement.add(35)
            }

            else -> {

            }
        }
        return listMandatoryElement
    }

    private fun getRefundElements(): MutableList<Int> {
        val listMandatoryElement = mutableListOf(3, 4, 7, 11, 12, 22, 24, 29, 41, 42, 48, 49)
        when (entryMode) {
            EntryMode.INSERT, EntryMode.CLESS_EMV -> {
                if (isNotContainTagValue(EMV_TAG_IC_PANSN)) {

                }else{
                    listMandatoryElement.add(23)
                }
                listMandatoryElement.addAll(listOf(55, 35))
            }

            EntryMode.MANUAL -> {
                listMandatoryElement.addAll(listOf(2, 14))
            }

            EntryMode.SWIPE, EntryMode.CLESS_MSD -> {
                listMandatoryElement.add(35)
            }

            else -> {

            }
        }
        return listMandatoryElement
    }

    private fun getReversalElements(): MutableList<Int> {
        // Same base list as VOID, including 56.
        val listMandatoryElement = mutableListOf(3, 4, 7, 11, 12, 22, 41, 48, 49, 56)
        when (entryMode) {
            EntryMode.INSERT, EntryMode.CLESS_EMV -> {
                if (isNotContainTagValue(EMV_TAG_IC_PANSN)) {

                }else{
                    listMandatoryElement.add(23)
                }
                listMandatoryElement.addAll(listOf( 55, 35))
            }

            EntryMode.MANUAL -> {
                listMandatoryElement.addAll(listOf(2, 14))
            }

            EntryMode.SWIPE, EntryMode.CLESS_MSD -> {
                listMandatoryElement.add(35)
            }

            else -> {

            }
        }
        return listMandatoryElement
    }

    private fun getReversalAdviceElements(): MutableList<Int> {
        // Base list includes 39 on top of the pre-auth base. With INSERT and the tag present,
        // adding 23, 55 and 35 gives 16 elements.
        val listMandatoryElement = mutableListOf(3, 4, 7, 11, 12, 22, 24, 29, 39, 41, 42, 48, 49)
        when (entryMode) {
            EntryMode.INSERT, EntryMode.CLESS_EMV -> {
                if (isNotContainTagValue(EMV_TAG_IC_PANSN)) {

                }else{
                    listMandatoryElement.add(23)
                }
                listMandatoryElement.addAll(listOf(55, 35))
            }

            EntryMode.MANUAL -> {
                listMandatoryElement.addAll(listOf(2, 14))
            }

            EntryMode.SWIPE, EntryMode.CLESS_MSD -> {
                listMandatoryElement.add(35)
            }

            else -> {

            }
        }
        return listMandatoryElement
    }

    private fun getBatchUploadElements(): MutableList<Int> {
        // Has no 7 or 12 but requires 25 and 37. Chip entries add only 55, and no tag lookup is
        // done.
        val listMandatoryElement = mutableListOf(3, 4, 11, 22, 24, 25, 37, 41, 42)
        when (entryMode) {
            EntryMode.INSERT, EntryMode.CLESS_EMV -> {
                listMandatoryElement.add(55)
            }

            EntryMode.MANUAL -> {
                listMandatoryElement.addAll(listOf(2, 14))
            }

            else -> {
                // SWIPE, CLESS_MSD and a null entry mode all reach this branch, so only the base
                // list is returned.
                LogUtils.d("other case entryMode = $entryMode")
            }
        }
        return listMandatoryElement
    }

    private fun getChangPinElements(): ArrayList<Int> {
        // Element 35 is always required here, whatever the entry mode.
        return arrayListOf(3, 11, 22, 24, 25, 35, 41, 42, 49)
    }

    private fun getEcoSaleElements(): MutableList<Int> {
        val listMandatoryElement = mutableListOf(3, 4, 7, 11, 12, 22, 24, 29, 41, 42, 48, 49)

        // Only MANUAL changes the list, and it adds 2 alone, not 14. Chip and swipe entries get
        // the base list.
        if (entryMode == EntryMode.MANUAL) {
            listMandatoryElement.addAll(listOf( 2))
        }
        return listMandatoryElement
    }

    /**
     * Returns true when the tag is missing from the ICC data or its value has an empty hex form,
     * and false only when a non-empty value is found. emvTag must be a hex string, because
     * toLong(16) throws NumberFormatException on anything else.
     */
    private fun isNotContainTagValue(emvTag: String): Boolean {
        // If the values hold no IccData element, this returns true right away. The caller then
        // treats 5F34 as absent, so element 23 is not made mandatory when there is no chip
        // data.
        val iccDataField = elements.firstOrNull {
            it is IccData
        } as? IccData ?: return true

        val originalEmvData =  IccDataField(iccDataField).getOriginalEmvData()
        val dataObjects = originalEmvData.toBerDataObjects()
        // Only the first data object with the matching numeric tag is checked, so a later
        // duplicate is ignored.
        val searchObj = dataObjects.firstOrNull { it.tag == emvTag.toLong(16) }
        // A missing object makes the safe call yield null, and isNullOrEmpty treats that the same
        // as an empty value.
        return searchObj?.bytesAsHex.isNullOrEmpty()
    }

    /**
     * If valueBytes has fewer than two bytes, the range is empty and an empty array is returned.
     */
    private fun IccDataField.getOriginalEmvData(): ByteArray {
        // Skips the two leading bytes in front of the EMV data.
        return this.valueBytes.sliceArray(2 until this.valueBytes.size)
    }
}
