/*
 * Builds the list of EMV tag identifiers, as hex strings, for a given card scheme and entry mode.
 * getListTagForEmvData creates a fresh base list of 19 tags on every call. It then passes that
 * list to one private per-scheme helper, which adds or removes tags in place. The same list is
 * returned, so no state is shared between calls.
 */
package com.alnolix.workflow.types

object EmvRequiredTags {

    fun getListTagForEmvData(cardScheme: CardScheme, entryMode: EntryMode): List<String> {
        Logger.d("Create emv tag")
        // Base tags come first in this fixed order, and each helper appends after them, so the
        // returned order is the base order followed by the scheme's additions.
        val mandatoryTagList: MutableList<String> = mutableListOf(
            "82",
            "84",
            "95",
            "9A",
            "9C",
            "5F2A",
            "5F34",
            "9F02",
            "9F03",
            "9F10",
            "9F1A",
            "9F1E",
            "9F26",
            "9F27",
            "9F33",
            "9F34",
            "9F35",
            "9F36",
            "9F37"
        )
        // Schemes are compared with ==, so only the CardScheme objects named here match. Any other
        // scheme, such as EmvScheme, reaches else and gets the 19 base tags unchanged.
        when {
            cardScheme == JcbScheme -> {
                updateEmvTagJCB(mandatoryTagList, entryMode)
            }
            cardScheme == VisaCheme -> {
                updateEmvTagVisa(mandatoryTagList, entryMode)
            }
            cardScheme == PureScheme -> {
                updateEmvTagVccs(mandatoryTagList, entryMode)
            }
            cardScheme == MasterScheme -> {
                updateEmvTagMaster(mandatoryTagList, entryMode)
            }
            cardScheme == DiscoverScheme -> {
                updateEmvTagDinner(mandatoryTagList, entryMode)
            }
            cardScheme == CupScheme -> {
                updateEmvTagUnionPay(mandatoryTagList, entryMode)
            }
            cardScheme == AmexScheme -> {
                updateEmvTagAmex(mandatoryTagList, entryMode)
            }
            else -> {
                Logger.w("Other card is detected: '${cardScheme.kernelId.name}'")
            }
        }

        return mandatoryTagList
    }

    /**
     * Every helper treats CONTACT and FALL_FORWARD alike and sends every other mode, FALLBACK and
     * MANUAL included, down the non-contact path.
     */
    private fun updateEmvTagJCB(tagList: MutableList<String>, entryMode: EntryMode) {
        Logger.d("Update emv tag for JCB card with entryMode = ${entryMode.name}")
        if (entryMode === EntryMode.CONTACT || entryMode === EntryMode.FALL_FORWARD) {
            tagList.add("9F09")
        } else {
            // Example: a non-contact JCB card loses 9F33 here and gains 9F41 below, ending with 19
            // tags; a contact card ends with 21.
            tagList.remove("9F33")
        }
        tagList.add("9F41")
    }

    private fun updateEmvTagVisa(tagList: MutableList<String>, entryMode: EntryMode) {
        Logger.d("Update emv tag for Visa card with entryMode = ${entryMode.name}")
        if (entryMode === EntryMode.CONTACT || entryMode === EntryMode.FALL_FORWARD) {
            tagList += listOf("9F09", "9F41")
        } else {
            Logger.d("DE 55 remove tag: 9F1E, 9F34, 9F35")
            // Tags are removed by value, and the base list holds each tag once, so non-contact
            // Visa ends with 19 - 3 + 1 = 17 tags.
            tagList.removeAll(
                listOf(
                    "9F1E", //Absent
                    "9F34", //Absent
                    "9F35" //Absent
                )
            )
            tagList.add("9F6E")
        }
    }

    private fun updateEmvTagVccs(tagList: MutableList<String>, entryMode: EntryMode) {
        Logger.d("Update emv tag for Vccs card with entryMode = ${entryMode.name}")
        // Added for every entry mode, before the contact-only 9F41.
        tagList.add("9F09")
        if (entryMode === EntryMode.CONTACT || entryMode === EntryMode.FALL_FORWARD) {
            tagList.add("9F41")
        }
    }

    private fun updateEmvTagMaster(tagList: MutableList<String>, entryMode: EntryMode) {
        Logger.d("Update emv tag for Master card with entryMode = ${entryMode.name}")
        if (entryMode === EntryMode.CONTACT || entryMode === EntryMode.FALL_FORWARD) {
            tagList.add("9F41")
        } else {
            tagList.addAll(listOf("9F53", "9F6E"))
        }
        // Appended after the mode-specific tags, so the non-contact order ends with 9F53, 9F6E,
        // 9F09.
        tagList.add("9F09")
    }

    private fun updateEmvTagAmex(tagList: MutableList<String>, entryMode: EntryMode) {
        Logger.d("Update emv tag for Amex card with entryMode = ${entryMode.name}")
        if (entryMode === EntryMode.CONTACT || entryMode === EntryMode.FALL_FORWARD) {
            tagList.add("9F41")
        } else {
            tagList.addAll(listOf("9F6D", "9F6E"))
        }
        tagList.add("9F09")
    }

    private fun updateEmvTagDinner(tagList: MutableList<String>, entryMode: EntryMode) {
        Logger.d("Update emv tag for Dinner card with entryMode = ${entryMode.name}")
        tagList.add("9F09")
        if (entryMode === EntryMode.CONTACT || entryMode === EntryMode.FALL_FORWARD) {
            tagList.add("9F41")
        }
    }

    private fun updateEmvTagUnionPay(tagList: MutableList<String>, entryMode: EntryMode) {
        Logger.d("Update emv tag for UnionPay card with entryMode = ${entryMode.name}")
        if (entryMode === EntryMode.CONTACT || entryMode === EntryMode.FALL_FORWARD) {
            // Non-contact UnionPay adds nothing and returns only the 19 base tags.
            tagList.addAll(listOf("9F41", "9F09"))
        }
    }
}
