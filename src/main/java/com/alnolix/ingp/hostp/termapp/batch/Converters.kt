/*
 * Turns dates and enums into column values Room can store, and back again: a Date becomes its
 * epoch milliseconds and each enum becomes its ordinal. Each from/to pair must be inverse; because
 * ordinals are stored, reordering or inserting enum constants changes what existing rows read back
 * as.
 */
package com.alnolix.ingp.hostp.termapp.batch

import androidx.room.TypeConverter
import com.alnolix.ingp.hostp.EntryMode
import com.alnolix.ingp.hostp.termapp.batch.type.BatchStatus
import com.alnolix.ingp.hostp.termapp.batch.type.InProgressStatus
import com.alnolix.ingp.hostp.termapp.batch.type.PosConditionCode
import com.alnolix.ingp.hostp.termapp.batch.type.TcUploadStatus
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionStatus
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionType
import java.util.Date

class Converters {

// Enums

    private inline fun <reified T : Enum<T>> T.toInt() = ordinal

    /**
     * Finds the constant by position, so 2 yields the third constant; an index at or past the
     * constant count throws.
     */
    private inline fun <reified T : Enum<T>> Int.toEnum() = enumValues<T>()[this]

    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        // A null column stays null rather than becoming a Date.
        return value?.let { Date(it) }
    }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }

    @TypeConverter
    fun fromBatchStatus(status: BatchStatus?): Int? {
        return status?.toInt()
    }

    @TypeConverter
    fun toBatchStatus(value: Int?): BatchStatus? {
        // Reads by position like the other to-converters: a stored 1 gives the second BatchStatus
        // constant, and a number past the last constant throws instead of giving null.
        return value?.let { BatchStatus.values()[it] }
    }

    @TypeConverter
    fun fromTransactionStatus(status: TransactionStatus?): Int? {
        return status?.toInt()
    }

    @TypeConverter
    fun toTransactionStatus(value: Int?): TransactionStatus? {
        return value?.let { TransactionStatus.values()[it] }
    }

    @TypeConverter
    fun fromInProgress(status: InProgressStatus?): Int? {
        return status?.toInt()
    }

    @TypeConverter
    fun toInProgress(value: Int?): InProgressStatus? {
        return value?.let { InProgressStatus.values()[it] }
    }

    @TypeConverter
    fun fromTCUpload(status: TcUploadStatus?): Int? {
        return status?.toInt()
    }

    @TypeConverter
    fun toTCUpload(value: Int?): TcUploadStatus? {
        return value?.let { TcUploadStatus.values()[it] }
    }

    @TypeConverter
    fun fromTransactionType(type: TransactionType?): Int? {
        return type?.toInt()
    }

    @TypeConverter
    fun toTransactionType(value: Int?): TransactionType? {
        return value?.let { TransactionType.values()[it] }
    }

    @TypeConverter
    fun fromEntryMode(mode: EntryMode?): Int? {
        return mode?.toInt()
    }

    @TypeConverter
    fun toEntryMode(value: Int?): EntryMode? {
        return value?.let { EntryMode.values()[it] }
    }

    /**
     * POS condition code converters
     */
    @TypeConverter
    fun fromPosConditionCode(value: PosConditionCode) = value.toInt()

    /**
     * Unlike the pairs above, this pair takes and returns non-null values, so no null passes
     * through it.
     */
    @TypeConverter
    fun toPosConditionCode(value: Int) = PosConditionCode.values()[value]

}
