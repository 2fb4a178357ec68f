/*
 * Lets Room store the enum fields of the config record classes as text columns and read them back.
 * Each enum type gets a pair of methods. The from-method writes the constant's toString text. The
 * to-method hands the stored text to a String extension named after the target type. Both
 * directions pass null straight through, so an unset field becomes a NULL column and comes back as
 * null. The class keeps no state, so Room can call any pair in any order.
 */
package com.alnolix.ingp.seafconfdb.room

import androidx.room.TypeConverter
import com.alnolix.ingp.seafconfdb.record.AidPriorityConfigRecord
import com.alnolix.ingp.seafconfdb.record.CapkConfigRecord
import com.alnolix.ingp.seafconfdb.record.CardConfigRecord
import com.alnolix.ingp.seafconfdb.record.CommsConfigRecord
import com.alnolix.ingp.seafconfdb.record.HostConfigRecord
import com.alnolix.ingp.seafconfdb.record.LinksConfigRecord
import com.alnolix.ingp.seafconfdb.record.OperationRecord
import com.alnolix.ingp.seafconfdb.record.TerminalConfigRecord
import com.alnolix.ingp.seafconfdb.record.TransactionConfigRecord

/**
 * Room type converters that store the config record enums as strings.
 */
class ConfigConverter {

    /**
     * Room picks a converter by its parameter and return types. value?.run skips the block on
     * null, so a null transaction type is stored as null. A set constant is written as whatever
     * its toString returns.
     */
    @TypeConverter
    fun fromTransactionType(value : TransactionConfigRecord.TransactionType?) : String? {
        return value?.run { value.toString() }
    }
    /**
     * The stored text goes to the String extension toTransactionType. A value survives a save and
     * reload only if that extension accepts exactly the text fromTransactionType wrote. A NULL
     * column returns null without calling it.
     */
    @TypeConverter
    fun toTransactionType(value: String?) : TransactionConfigRecord.TransactionType? {
        return value?.run { value.toTransactionType()}
    }
    /**
     * This works like the transaction type pair: a non-null comms policy becomes its toString
     * text, and null stays null.
     */
    @TypeConverter
    fun fromCommsPolicy(value : CommsConfigRecord.CommsPolicy?) : String? {
        return value?.run { value.toString() }
    }
    @TypeConverter
    fun toCommsPolicy(value: String?) : CommsConfigRecord.CommsPolicy? {
        return value?.run { value.toCommsPolicy()}
    }
    /**
     * This pair handles the comms network value in link config rows. Its reader relies on
     * toCommsNet to parse the text written here.
     */
    @TypeConverter
    fun fromCommsNet(value : LinksConfigRecord.CommsNet?) : String? {
        return value?.run { value.toString() }
    }
    @TypeConverter
    fun toCommsNet(value: String?) : LinksConfigRecord.CommsNet? {
        return value?.run { value.toCommsNet()}
    }
    /**
     * If the text that OperationType's toString returns ever changes, rows written earlier keep
     * the old text, and toOperationType then still has to accept it.
     */
    @TypeConverter
    fun fromOperationType(value : OperationRecord.OperationType?) : String? {
        return value?.run { value.toString() }
    }
    @TypeConverter
    fun toOperationType(value: String?) : OperationRecord.OperationType? {
        return value?.run { value.toOperationType()}
    }
    /**
     * From here through the PinCaptureCapability pair, every converter serves a nested enum of
     * TerminalConfigRecord. All use the same null-passing, toString-based pattern.
     */
    @TypeConverter
    fun fromPreAuthClearPolicy(value : TerminalConfigRecord.PreAuthClearPolicy?) : String? {
        return value?.run { value.toString() }
    }
    @TypeConverter
    fun toPreAuthClearPolicy(value: String?) : TerminalConfigRecord.PreAuthClearPolicy? {
        return value?.run { value.toPreAuthClearPolicy()}
    }
    @TypeConverter
    fun fromPasswordLevel(value : TerminalConfigRecord.PasswordLevel?) : String? {
        return value?.run { value.toString() }
    }
    /**
     * For example, a NULL column yields null here. Any other text, including text that matches no
     * constant, is passed unchanged to toPasswordLevel, and that extension's handling decides the
     * result.
     */
    @TypeConverter
    fun toPasswordLevel(value: String?) : TerminalConfigRecord.PasswordLevel? {
        return value?.run { value.toPasswordLevel()}
    }
    @TypeConverter
    fun fromAutoSettleType(value : TerminalConfigRecord.AutoSettleType?) : String? {
        return value?.run { value.toString() }
    }
    @TypeConverter
    fun toAutoSettleType(value: String?) : TerminalConfigRecord.AutoSettleType? {
        return value?.run { value.toAutoSettleType()}
    }
    @TypeConverter
    fun fromTipProcessingMode(value : TerminalConfigRecord.TipProcessingMode?) : String? {
        return value?.run { value.toString() }
    }
    @TypeConverter
    fun toTipProcessingMode(value: String?) : TerminalConfigRecord.TipProcessingMode? {
        return value?.run { value.toTipProcessingMode()}
    }
    /**
     * The capability enums below each get their own column type. Room needs a separate from/to
     * pair for each one, because each pair is matched by type.
     */
    @TypeConverter
    fun fromCardDataInputCapability(value : TerminalConfigRecord.CardDataInputCapability?) : String? {
        return value?.run { value.toString() }
    }
    @TypeConverter
    fun toCardDataInputCapability(value: String?) : TerminalConfigRecord.CardDataInputCapability? {
        return value?.run { value.toCardDataInputCapability()}
    }
    @TypeConverter
    fun fromCardholderAuthenticationCapability(value : TerminalConfigRecord.CardholderAuthenticationCapability?) : String? {
        return value?.run { value.toString() }
    }
    @TypeConverter
    fun toCardholderAuthenticationCapability(value: String?) : TerminalConfigRecord.CardholderAuthenticationCapability? {
        return value?.run { value.toCardholderAuthenticationCapability()}
    }
    @TypeConverter
    fun fromCardCaptureCapability(value : TerminalConfigRecord.CardCaptureCapability?) : String? {
        return value?.run { value.toString() }
    }
    @TypeConverter
    fun toCardCaptureCapability(value: String?) : TerminalConfigRecord.CardCaptureCapability? {
        return value?.run { value.toCardCaptureCapability()}
    }
    @TypeConverter
    fun fromOperatingEnvironment(value : TerminalConfigRecord.OperatingEnvironment?) : String? {
        return value?.run { value.toString() }
    }
    @TypeConverter
    fun toOperatingEnvironment(value: String?) : TerminalConfigRecord.OperatingEnvironment? {
        return value?.run { value.toOperatingEnvironment()}
    }
    @TypeConverter
    fun fromCardDataOutputCapability(value : TerminalConfigRecord.CardDataOutputCapability?) : String? {
        return value?.run { value.toString() }
    }
    @TypeConverter
    fun toCardDataOutputCapability(value: String?) : TerminalConfigRecord.CardDataOutputCapability? {
        return value?.run { value.toCardDataOutputCapability()}
    }
    @TypeConverter
    fun fromTerminalOutputCapability(value : TerminalConfigRecord.TerminalOutputCapability?) : String? {
        return value?.run { value.toString() }
    }
    @TypeConverter
    fun toTerminalOutputCapability(value: String?) : TerminalConfigRecord.TerminalOutputCapability? {
        return value?.run { value.toTerminalOutputCapability()}
    }
    /**
     * This is the last of the grouped terminal capability pairs. It converts PIN capture
     * capability the same way as the ones above.
     */
    @TypeConverter
    fun fromPinCaptureCapability(value : TerminalConfigRecord.PinCaptureCapability?) : String? {
        return value?.run { value.toString() }
    }
    @TypeConverter
    fun toPinCaptureCapability(value: String?) : TerminalConfigRecord.PinCaptureCapability? {
        return value?.run { value.toPinCaptureCapability()}
    }
    /**
     * The card config enums, the card scheme and the Cvv setting, are stored as text in the same
     * way.
     */
    @TypeConverter
    fun fromCardScheme(value : CardConfigRecord.CardScheme?) : String? {
        return value?.run { value.toString() }
    }
    @TypeConverter
    fun toCardScheme(value: String?) : CardConfigRecord.CardScheme? {
        return value?.run { value.toCardScheme()}
    }
    @TypeConverter
    fun fromCvv(value : CardConfigRecord.Cvv?) : String? {
        return value?.run { value.toString() }
    }
    @TypeConverter
    fun toCvv(value: String?) : CardConfigRecord.Cvv? {
        return value?.run { value.toCvv()}
    }
    /**
     * As with every pair here, fromHostProtocol and toHostProtocol must stay inverses of each
     * other, or a saved host protocol will not read back as the same constant.
     */
    @TypeConverter
    fun fromHostProtocol(value : HostConfigRecord.HostProtocol?) : String? {
        return value?.run { value.toString() }
    }
    @TypeConverter
    fun toHostProtocol(value : String?) : HostConfigRecord.HostProtocol? {
        return value?.run { value.toHostProtocol() }
    }
    /**
     * The AID priority is converted to text and back. A null priority stays null in both
     * directions.
     */
    @TypeConverter
    fun fromAidPriority(value : AidPriorityConfigRecord.AidPriority?) : String? {
        return value?.run { value.toString() }
    }
    @TypeConverter
    fun toAidPriority(value : String?) : AidPriorityConfigRecord.AidPriority? {
        return value?.run { value.toAidPriority() }
    }
    /**
     * The CAPK key type is stored as its toString text. A null key type is stored as NULL and read
     * back as null.
     */
    @TypeConverter
    fun fromKeyType(value : CapkConfigRecord.KeyType?) : String? {
        return value?.run { value.toString() }
    }
    @TypeConverter
    fun toKeyType(value : String?) : CapkConfigRecord.KeyType? {
        return value?.run { value.toKeyType() }
    }
    /**
     * These two TerminalConfigRecord enums sit apart from the earlier terminal group but convert
     * in exactly the same way.
     */
    @TypeConverter
    fun fromDraftCapture(value : TerminalConfigRecord.DraftCapture?) : String? {
        return value?.run { value.toString() }
    }
    @TypeConverter
    fun toDraftCapture(value : String?) : TerminalConfigRecord.DraftCapture? {
        return value?.run { value.toDraftCapture() }
    }
    @TypeConverter
    fun fromOnlinePinEncryption(value : TerminalConfigRecord.OnlinePinEncryption?) : String? {
        return value?.run { value.toString() }
    }
    /**
     * This is the final reader: null stays null, and any other text goes to toOnlinePinEncryption.
     */
    @TypeConverter
    fun toOnlinePinEncryption(value : String?) : TerminalConfigRecord.OnlinePinEncryption? {
        return value?.run { value.toOnlinePinEncryption() }
    }
}
