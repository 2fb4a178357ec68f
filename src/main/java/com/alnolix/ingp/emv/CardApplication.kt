package com.alnolix.ingp.emv

import com.alnolix.ingp.types.ber.TagValues
import com.alnolix.ingp.types.iso7816.Aid

/**
 * Aggregates the data available for a particular card application.
 *
 * @property aid card AID
 * @property kernelId kernel identifier defined in EMV CCD specification. Null in case this information is not available
 * @property priorityIndicator priority of an application. It specifies the order
 * in which the application shall be selected and displayed. A lower value shall indicate a higher priority.
 * Null in case this information is not available
 * @property label Mnemonic associated with the AID according to ISO/IEC 7816-5. Null in case this information is not available
 * @property preferredName Preferred mnemonic associated with the AID. Null in case this information is not available
 * @property languagePreference Language preference of the card. Preferred language the terminal shall use to interact with the
 * cardholder, where more than one language is supported according to ISO/IEC 639-1. Null in case this information is not available
 * @property codeTableIndex Indicates which code table shall be used
 * according to ISO/IEC 8859 for displaying the Application Preferred Name
 * @property extensionInformation Card's application template information not standardized in EMV specification encoded in BER-TLV format.
 */
data class CardApplication(
    val aid: Aid,
    val kernelId: Byte?,
    val priorityIndicator: Byte?,
    val label: String?,
    val preferredName: String?,
    val languagePreference: String?,
    val codeTableIndex: Byte?,
    val extensionInformation: TagValues? = null
)
