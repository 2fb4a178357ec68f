/*
 * Names the AID selection screen's keys: the AID list, a type chosen from AidType, a selected
 * position and a secondary-list flag.
 */
package com.alnolix.ingp.uikit.impl.type

object AidSelectScreen : Screen() {

    val AID_LIST = ListKey("aid_list")
    val AID_TYPE = EnumKey("aid_type")
    val SELECTED_AID_POSITION = IntegerKey("selected_aid_position")
    val SECONDARY_AID_LIST_AVAILABLE = BooleanKey("secondary_aid_list_available")

    enum class AidType { TYPE_PRIMARY, TYPE_SECONDARY }

}
