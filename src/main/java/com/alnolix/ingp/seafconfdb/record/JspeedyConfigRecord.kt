/*
 * Describes one JSPEEDY configuration row as mutable properties that an implementing class must
 * store, with no parsing here. Each setting is held as a nullable string.
 */
package com.alnolix.ingp.seafconfdb.record

//--- JSPEEDY CONFIGURATION table
interface JspeedyConfigRecord {

    /**
     * Non-nullable, unlike aidIndex, so every record must carry an index.
     */
    var index: Long

    var aidIndex: Long?

    var jcbCombinationOptions: String?

    var jcbImplementationOptions: String?

    var jcbThresholdBiasedRandSel: String?

    var jcbTerminalInterchangeProfiles: String?

    var jcbMdol: String?

    var kernelToUse: String?

    var aidOptions: String?

    /**
     * JSPEEDY EMV Default TAC
     */
    var emvTacDefault: String?

    var emvTacDenial: String?

    var emvTacOnline: String?

    var emvRandomSel: String?

    var emvMaxRandomSel: String?

    var emvMerchantNameLocation: String?
}
