package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.bcdBytes
import com.alnolix.ingp.types.bcdToString
import com.alnolix.ingp.types.emv.PosEntryMode
import com.alnolix.ingp.types.emv.encoded
import com.alnolix.ingp.types.emv.toPosEntryMode

/**
 * POS entry mode element 9F39 (Optional in AL)
 * Indicates the method by which the
 * PAN was entered, according to the first two digits of the ISO 8583:1987 Data Element 22 as
 * follows: 00 Unknown
 * 01 Manual
 * 02 Magnetic stripe
 * 05 Integrated circuit card (ICC)
 * 06 Key entered
 * 07 Contactless M/Chip as specified in Book A
 * 09 PAN entry mode DDD via Zapp specified in Book C-2
 * 10 Credential on File
 * 79 Chip card or contactless M/Chip with unreliable PAN entry mode due to migration
 * 80 Chip card having a contactless VSDC application (card) with unreliable PAN entry mode
 * due to migration
 * 82 Card-on-File
 * 07
 * 09
 * 82 Valid only in AL
 * HostPAN entry mode of indicated contactless interface specified in Book C-2 to Book C-6 (with
 * Zapp interface)
 * Mastercard PayPass transaction, AL in contactless reverse Triple Data Encryption Algorithm
 * (DEA) mode
 */
data class PosEntryModeElement(val posEntryMode: PosEntryMode = PosEntryMode.UNKNOWN) : EmvDataElement(TAG) {

    /**
     * With no argument the element carries PosEntryMode.UNKNOWN.
     */
    companion object {
        const val TAG = 0x9f39L
        const val NAME = "Point-of-Service (POS) Entry Mode"
    }

    /**
     * The mode's encoded digit string is packed as BCD. For example, "05" for ICC packs into one
     * byte.
     */
    override val valueBytes: ByteArray get() {
        return posEntryMode.encoded().bcdBytes()
    }
}

/**
 * Reverses getValueBytes: BCD bytes become the digit string, which maps back to a PosEntryMode.
 */
fun ByteArray.toPosEntryMode() = bcdToString().toPosEntryMode()
