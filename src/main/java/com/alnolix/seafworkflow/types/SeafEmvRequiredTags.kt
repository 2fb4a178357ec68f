package com.alnolix.seafworkflow.types

import com.alnolix.workflow.types.CardScheme
import com.alnolix.workflow.types.EntryMode

object SeafEmvRequiredTags {
    /**
     * Builds a new mutable list on every call, so a caller can edit it without changing later
     * results. The base list has 25 tags: contact and fall-forward give 24, and CUP or VISA
     * contactless give 19.
     */
    fun getListTagForEmvData(cardScheme: CardScheme, entryMode: EntryMode): MutableList<String> {
        Logger.d("Create emv tag")
        val tagList = mutableListOf(
            "4F", //Tag de l'AID de la carte (Application Identifier) ISO7816
            "82", //Tag qui contient l'AIP (Application Interchange Profile) ISO7816
            "9F36", //Application Transaction Counter (ATC Tag), ISO8583
            "9F07", //Application Usage Control (Contain card restriction), ISO7816
            "9C", //Transaction Type, ISO8583
            "9F26", //Tag that contain the kernel cryptogram from AC, ISO7816
            "9F27", //Cryptogram Information Data tag, ISO7816
            "8E", //Tag for card verification method offline, cvm list
            "9F34", //Cardholder verification method result, ISO7816
            "9F53", //Transaction Category Code
            "9F0D", //Issuer Action Code - Default
            "9F0E", //Issuer Action Code - Denial
            "9F0F", //Issuer Action Code - Online
            "5F2A", //Transaction Currency Code Tag, ISO7816
            "5F34", //Application PAN sequence number Tag, ISO7816
            "9A", //Transaction Date Tag, ISO7816
            "9F09", //Application Version number Tag, ISO7816
            "9F10", //Tag for Issuer Application Data, ISO7816
            "9F33", //Application Terminal Capabilities Tag, ISO7816
            "9F1A", //Terminal Country Code Support Tag, ISO7816
            "9F02", //Tag for authorized amount programmed in the terminal , ISO7816
            "9F35", //Tag for Terminal Type, ISO7816
            "95", //Tag for Terminal Verification Result, ISO7816
            "9F37", //Unpredictable number, ISO7816
            "9F41" //Transaction Sequence counter ISO
        )

        // Any other entry mode keeps all 25 tags and only logs a warning. Other contactless
        // schemes also keep all of them.
        when (entryMode) {
            EntryMode.CONTACT, EntryMode.FALL_FORWARD -> updateEmvTagForContact(tagList)
            EntryMode.CLESS_EMV, EntryMode.CLESS_MSD -> updateEmvTagForCless(tagList, cardScheme)
            else -> Logger.w("Other card is detected: '${cardScheme.kernelId.name}'")
        }
        return tagList
    }

    private fun updateEmvTagForCless(tagList: MutableList<String>, cardScheme: CardScheme) {
        // Only CUP and VISA contactless drop the CVM and issuer action code tags
        when (cardScheme) {
            CardScheme.CUP_SCHEME, CardScheme.VISA_SCHEME -> tagList.removeAll(listOf("8E", "9F34", "9F53", "9F0D", "9F0E", "9F0F"))
            else -> Unit
        }
    }

    private fun updateEmvTagForContact(tagList: MutableList<String>) {
        // remove drops only the first match. That is enough here because 9F53 appears once in the
        // base list.
        tagList.remove("9F53")
    }
}
