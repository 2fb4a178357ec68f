/*
 * Reads and writes the Batch and Transaction tables for BatchDao. Each suspend method goes through
 * execute, which runs the work inline when the calling thread already holds a database
 * transaction, and otherwise moves it to the query executor for reads or the transaction executor
 * for writes. Entity writes go through adapters. Their bind helpers fill statement positions in
 * the same order as the adapters' SQL column lists. Fixed-SQL writes reuse shared statements
 * through writeShared, and every write runs inside inTransaction. Reads build pooled statements
 * with acquire and map cursor rows through readBatchEntity, readTransactionEntity or a small
 * lambda; several methods run a caller-built SupportSQLiteQuery and only map its result.
 */
package com.alnolix.ingp.hostp.termapp.batch.dao

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.DBUtil
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import com.alnolix.ingp.hostp.termapp.batch.Converters
import com.alnolix.ingp.hostp.termapp.batch.entity.BatchEntity
import com.alnolix.ingp.hostp.termapp.batch.entity.BatchTotal
import com.alnolix.ingp.hostp.termapp.batch.entity.TransactionEntity
import com.alnolix.ingp.hostp.termapp.batch.type.BatchStatus
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import java.util.concurrent.Callable

/**
 * Room 2.3.0 DAO implementation of [BatchDao], in the pattern the Room compiler generates (insertion,
 * deletion and update adapters, RoomSQLiteQuery statements, cursor reading by column). The build runs
 * no annotation processor, so it is written out here; suspend methods run their work on the
 * database's query or transaction executor, as CoroutinesRoom does.
 */
@Suppress("FunctionName", "PropertyName", "LocalVariableName")
class BatchDao_Impl(private val __db: RoomDatabase) : BatchDao {

    /**
     * One Converters instance serves every bind and read helper of this DAO, turning status, type
     * and date fields into the integers or longs stored in the columns and back.
     */
    private val __converters = Converters()

    /**
     * OR ABORT makes a constraint conflict throw and leaves existing rows as they were.
     * nullif(?,0) binds NULL for id when rowId is 0, and insertAndReturnId returns the id of the
     * inserted row.
     */
    private val __insertionAdapterOfBatchEntity = object : EntityInsertionAdapter<BatchEntity>(__db) {
        override fun createQuery(): String = "INSERT OR ABORT INTO `Batch` (`id`,`current_batch_num`,`batch_status`,`opening_datetime`,`host_index`) VALUES (nullif(?,0),?,?,?,?)"
        override fun bind(stmt: SupportSQLiteStatement, value: BatchEntity) = bindBatchEntity(stmt, value)
    }
    /**
     * Matches on id alone, so the entity's other fields are ignored; handle returns the number of
     * rows removed, 0 when no row has that id.
     */
    private val __deletionAdapterOfBatchEntity = object : EntityDeletionOrUpdateAdapter<BatchEntity>(__db) {
        override fun createQuery(): String = "DELETE FROM `Batch` WHERE `id` = ?"
        override fun bind(stmt: SupportSQLiteStatement, value: BatchEntity) = stmt.bindLong(1, value.rowId)
    }
    private val __updateAdapterOfBatchEntity = object : EntityDeletionOrUpdateAdapter<BatchEntity>(__db) {
        // bindBatchEntity fills positions 1 to 5 with the new values, and position 6 carries rowId
        // for the WHERE clause, so id is both set and matched with the same value.
        override fun createQuery(): String = "UPDATE OR ABORT `Batch` SET `id` = ?,`current_batch_num` = ?,`batch_status` = ?,`opening_datetime` = ?,`host_index` = ? WHERE `id` = ?"
        override fun bind(stmt: SupportSQLiteStatement, value: BatchEntity) {
            bindBatchEntity(stmt, value)
            stmt.bindLong(6, value.rowId)
        }
    }

    /**
     * Positions follow the column order of both the INSERT and the UPDATE SQL. Reordering one
     * without the others writes values into the wrong columns.
     */
    private fun bindBatchEntity(stmt: SupportSQLiteStatement, value: BatchEntity) {
        value.rowId.let { stmt.bindLong(1, it) }
        value.currentBatchNum.let { stmt.bindLong(2, it.toLong()) }
        // A status or date that the converter maps to null is stored as SQL NULL rather than being
        // skipped.
        __converters.fromBatchStatus(value.batchStatus).let { if (it == null) stmt.bindNull(3) else stmt.bindLong(3, it.toLong()) }
        __converters.dateToTimestamp(value.openingDatetime).let { if (it == null) stmt.bindNull(4) else stmt.bindLong(4, it) }
        value.hostIndex.let { stmt.bindLong(5, it.toLong()) }
    }

    // Columns are looked up by name, so SELECT * and raw queries that return a subset both map.
    private fun readBatchEntity(c: Cursor): BatchEntity {
        val item = BatchEntity()
        // getColumnIndex returns -1 for a column the cursor lacks, and that field then keeps
        // whatever BatchEntity() gave it.
        c.getColumnIndex("id").let { if (it != -1) item.rowId = c.getLong(it) }
        c.getColumnIndex("current_batch_num").let { if (it != -1) item.currentBatchNum = c.getInt(it) }
        // The !! throws NullPointerException whenever the converter yields null, for instance if
        // it maps a NULL column to null, so these two columns must hold convertible values.
        c.getColumnIndex("batch_status").let { if (it != -1) item.batchStatus = __converters.toBatchStatus(if (c.isNull(it)) null else c.getInt(it))!! }
        c.getColumnIndex("opening_datetime").let { if (it != -1) item.openingDatetime = __converters.fromTimestamp(if (c.isNull(it)) null else c.getLong(it))!! }
        c.getColumnIndex("host_index").let { if (it != -1) item.hostIndex = c.getInt(it) }
        return item
    }
    private val __insertionAdapterOfTransactionEntity = object : EntityInsertionAdapter<TransactionEntity>(__db) {
        // OR REPLACE means a row that collides on a unique key is deleted and this one inserted in
        // its place, so inserting an entity whose id already exists overwrites that row. As with
        // Batch, a rowId of 0 goes in as NULL through nullif.
        override fun createQuery(): String = "INSERT OR REPLACE INTO `Transaction` (`tx_type`,`entry_mode`,`id`,`pan`,`application_preferred_name`,`card_holder_name`,`expiration_date`,`service_code`,`tx_datetime`,`local_tx_time`,`local_tx_date`,`institution_id`,`authorization_stan`,`auth_id_response`,`sale_auth_id_response`,`rrn`,`stan_original`,`response_code`,`tx_certificate`,`base_amount`,`currency_code`,`base_amount_decimal_shift`,`tip_amount`,`tip_currency_code`,`tip_decimal_shift`,`total_amount_number`,`tip_amount_decimal_shift`,`total_amount_currency_code`,`uid`,`tc_upload_status`,`in_progress_status`,`tc_upload_stan`,`previous_tx_status`,`tx_status`,`host_index`,`terminalSerialNo`,`invoiceNumber`,`reconciliation_date`,`cardAcquiredId`,`pos_data`,`pos_data_code`,`additionalData`,`tpdu`,`processing_code`,`pos_condition_code`,`pin_entry_mode`,`authorization_profile`,`discretionary_data`,`mid`,`merchant_id_mask`,`tid`,`terminal_id_mask`,`aid`,`aid_version`,`sequence_counter`,`icc_data`,`application_expiry_date`,`application_usage_control`,`tvr`,`tsi`,`original_data`,`available_offline_spending_limit`,`extend_payment_data`,`msgAuthCode`,`security_control_information`,`pan_entry_mode`,`pan_sequence_number`,`tip_adjust_number`,`batch_num`,`profile_id`,`issuer_id`,`nii`,`signature_bmp`,`signature_required`,`is_fallback`,`transaction_description`,`is_pre_auth_completed`,`is_verify_pin`,`is_voided`,`unchanged_local_date_time`,`account_identification_one`,`account_identification_two`,`payee`,`online_authorization_required`) VALUES (?,?,nullif(?,0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        override fun bind(stmt: SupportSQLiteStatement, value: TransactionEntity) = bindTransactionEntity(stmt, value)
    }
    private val __deletionAdapterOfTransactionEntity = object : EntityDeletionOrUpdateAdapter<TransactionEntity>(__db) {
        override fun createQuery(): String = "DELETE FROM `Transaction` WHERE `id` = ?"
        override fun bind(stmt: SupportSQLiteStatement, value: TransactionEntity) = stmt.bindLong(1, value.rowId)
    }
    private val __updateAdapterOfTransactionEntity = object : EntityDeletionOrUpdateAdapter<TransactionEntity>(__db) {
        // The 84 SET positions come from bindTransactionEntity, and the WHERE id placeholder is
        // the 85th.
        override fun createQuery(): String = "UPDATE OR ABORT `Transaction` SET `tx_type` = ?,`entry_mode` = ?,`id` = ?,`pan` = ?,`application_preferred_name` = ?,`card_holder_name` = ?,`expiration_date` = ?,`service_code` = ?,`tx_datetime` = ?,`local_tx_time` = ?,`local_tx_date` = ?,`institution_id` = ?,`authorization_stan` = ?,`auth_id_response` = ?,`sale_auth_id_response` = ?,`rrn` = ?,`stan_original` = ?,`response_code` = ?,`tx_certificate` = ?,`base_amount` = ?,`currency_code` = ?,`base_amount_decimal_shift` = ?,`tip_amount` = ?,`tip_currency_code` = ?,`tip_decimal_shift` = ?,`total_amount_number` = ?,`tip_amount_decimal_shift` = ?,`total_amount_currency_code` = ?,`uid` = ?,`tc_upload_status` = ?,`in_progress_status` = ?,`tc_upload_stan` = ?,`previous_tx_status` = ?,`tx_status` = ?,`host_index` = ?,`terminalSerialNo` = ?,`invoiceNumber` = ?,`reconciliation_date` = ?,`cardAcquiredId` = ?,`pos_data` = ?,`pos_data_code` = ?,`additionalData` = ?,`tpdu` = ?,`processing_code` = ?,`pos_condition_code` = ?,`pin_entry_mode` = ?,`authorization_profile` = ?,`discretionary_data` = ?,`mid` = ?,`merchant_id_mask` = ?,`tid` = ?,`terminal_id_mask` = ?,`aid` = ?,`aid_version` = ?,`sequence_counter` = ?,`icc_data` = ?,`application_expiry_date` = ?,`application_usage_control` = ?,`tvr` = ?,`tsi` = ?,`original_data` = ?,`available_offline_spending_limit` = ?,`extend_payment_data` = ?,`msgAuthCode` = ?,`security_control_information` = ?,`pan_entry_mode` = ?,`pan_sequence_number` = ?,`tip_adjust_number` = ?,`batch_num` = ?,`profile_id` = ?,`issuer_id` = ?,`nii` = ?,`signature_bmp` = ?,`signature_required` = ?,`is_fallback` = ?,`transaction_description` = ?,`is_pre_auth_completed` = ?,`is_verify_pin` = ?,`is_voided` = ?,`unchanged_local_date_time` = ?,`account_identification_one` = ?,`account_identification_two` = ?,`payee` = ?,`online_authorization_required` = ? WHERE `id` = ?"
        override fun bind(stmt: SupportSQLiteStatement, value: TransactionEntity) {
            bindTransactionEntity(stmt, value)
            // Position 85 is one past the 84 column values, and it matches the row by its current
            // rowId.
            stmt.bindLong(85, value.rowId)
        }
    }

    /**
     * Positions 1 to 84 follow the column list of both SQL strings. Note the pairing at 25 and 27:
     * tip_decimal_shift takes tipAmountDecimalShift, and tip_amount_decimal_shift takes
     * totalAmountDecimalShift. readTransactionEntity reads them back the same way.
     */
    private fun bindTransactionEntity(stmt: SupportSQLiteStatement, value: TransactionEntity) {
        // Enum fields go through the converter, and a null result binds NULL.
        __converters.fromTransactionType(value.txType).let { if (it == null) stmt.bindNull(1) else stmt.bindLong(1, it.toLong()) }
        __converters.fromEntryMode(value.entryMode).let { if (it == null) stmt.bindNull(2) else stmt.bindLong(2, it.toLong()) }
        value.rowId.let { stmt.bindLong(3, it) }
        value.pan.let { if (it == null) stmt.bindNull(4) else stmt.bindString(4, it) }
        value.applicationPreferredName.let { if (it == null) stmt.bindNull(5) else stmt.bindString(5, it) }
        value.cardHolderName.let { if (it == null) stmt.bindNull(6) else stmt.bindString(6, it) }
        value.expirationDate.let { if (it == null) stmt.bindNull(7) else stmt.bindString(7, it) }
        value.serviceCode.let { if (it == null) stmt.bindNull(8) else stmt.bindString(8, it) }
        value.transmissionDateTime.let { if (it == null) stmt.bindNull(9) else stmt.bindString(9, it) }
        value.localTransactionTime.let { if (it == null) stmt.bindNull(10) else stmt.bindString(10, it) }
        value.localTransactionDate.let { if (it == null) stmt.bindNull(11) else stmt.bindString(11, it) }
        value.acquiringInstitutionIDCode.let { if (it == null) stmt.bindNull(12) else stmt.bindString(12, it) }
        // Non-nullable Int and Long fields are always bound as values. Nullable ones bind NULL
        // when the field is null.
        value.authorizationStan.let { stmt.bindLong(13, it.toLong()) }
        value.authIdResponse.let { if (it == null) stmt.bindNull(14) else stmt.bindString(14, it) }
        value.saleAuthIdResponse.let { if (it == null) stmt.bindNull(15) else stmt.bindString(15, it) }
        value.rrn.let { if (it == null) stmt.bindNull(16) else stmt.bindString(16, it) }
        value.stanOriginal.let { stmt.bindLong(17, it.toLong()) }
        value.responseCode.let { if (it == null) stmt.bindNull(18) else stmt.bindString(18, it) }
        value.transactionCertificate.let { if (it == null) stmt.bindNull(19) else stmt.bindString(19, it) }
        value.baseAmount.let { stmt.bindLong(20, it) }
        value.currencyCode.let { stmt.bindLong(21, it.toLong()) }
        value.baseAmountDecimalShift.let { stmt.bindLong(22, it.toLong()) }
        value.tipAmount.let { if (it == null) stmt.bindNull(23) else stmt.bindLong(23, it) }
        value.tipCurrencyCode.let { if (it == null) stmt.bindNull(24) else stmt.bindLong(24, it.toLong()) }
        value.tipAmountDecimalShift.let { if (it == null) stmt.bindNull(25) else stmt.bindLong(25, it.toLong()) }
        value.totalAmountNumber.let { stmt.bindLong(26, it) }
        value.totalAmountDecimalShift.let { stmt.bindLong(27, it.toLong()) }
        value.totalAmountCurrencyCode.let { stmt.bindLong(28, it.toLong()) }
        value.uid.let { if (it == null) stmt.bindNull(29) else stmt.bindString(29, it) }
        __converters.fromTCUpload(value.tcUploadStatus).let { if (it == null) stmt.bindNull(30) else stmt.bindLong(30, it.toLong()) }
        __converters.fromInProgress(value.inProgressStatus).let { if (it == null) stmt.bindNull(31) else stmt.bindLong(31, it.toLong()) }
        value.tcUploadStan.let { if (it == null) stmt.bindNull(32) else stmt.bindLong(32, it.toLong()) }
        __converters.fromTransactionStatus(value.prevTxStatus).let { if (it == null) stmt.bindNull(33) else stmt.bindLong(33, it.toLong()) }
        __converters.fromTransactionStatus(value.txStatus).let { if (it == null) stmt.bindNull(34) else stmt.bindLong(34, it.toLong()) }
        value.hostIndex.let { stmt.bindLong(35, it.toLong()) }
        value.terminalSerialNo.let { if (it == null) stmt.bindNull(36) else stmt.bindString(36, it) }
        value.invoice.let { if (it == null) stmt.bindNull(37) else stmt.bindLong(37, it.toLong()) }
        value.reconciliationDate.let { if (it == null) stmt.bindNull(38) else stmt.bindString(38, it) }
        value.cardAcquiredId.let { if (it == null) stmt.bindNull(39) else stmt.bindString(39, it) }
        value.posData.let { if (it == null) stmt.bindNull(40) else stmt.bindString(40, it) }
        value.posDataCode.let { if (it == null) stmt.bindNull(41) else stmt.bindString(41, it) }
        value.additionalDataIso8583.let { if (it == null) stmt.bindNull(42) else stmt.bindString(42, it) }
        value.tpdu.let { if (it == null) stmt.bindNull(43) else stmt.bindString(43, it) }
        value.processingCode.let { if (it == null) stmt.bindNull(44) else stmt.bindString(44, it) }
        value.posConditionCode.let { if (it == null) stmt.bindNull(45) else stmt.bindString(45, it) }
        value.pinEntryMode.let { if (it == null) stmt.bindNull(46) else stmt.bindString(46, it) }
        value.authorizationProfile.let { if (it == null) stmt.bindNull(47) else stmt.bindString(47, it) }
        value.discretionaryData.let { if (it == null) stmt.bindNull(48) else stmt.bindString(48, it) }
        value.merchantId.let { if (it == null) stmt.bindNull(49) else stmt.bindString(49, it) }
        value.merchantIdMask.let { if (it == null) stmt.bindNull(50) else stmt.bindString(50, it) }
        value.terminalId.let { if (it == null) stmt.bindNull(51) else stmt.bindString(51, it) }
        value.terminalIdMask.let { if (it == null) stmt.bindNull(52) else stmt.bindString(52, it) }
        // ByteArray fields such as aid, iccData, tvr and tsi are stored as BLOBs and come back
        // through getBlob.
        value.aid.let { if (it == null) stmt.bindNull(53) else stmt.bindBlob(53, it) }
        value.aidVersionNumber.let { if (it == null) stmt.bindNull(54) else stmt.bindLong(54, it) }
        value.sequenceCounter.let { if (it == null) stmt.bindNull(55) else stmt.bindLong(55, it.toLong()) }
        value.iccData.let { if (it == null) stmt.bindNull(56) else stmt.bindBlob(56, it) }
        value.aidExpiryDate.let { if (it == null) stmt.bindNull(57) else stmt.bindBlob(57, it) }
        value.aidUsageControl.let { if (it == null) stmt.bindNull(58) else stmt.bindBlob(58, it) }
        value.tvr.let { if (it == null) stmt.bindNull(59) else stmt.bindBlob(59, it) }
        value.tsi.let { if (it == null) stmt.bindNull(60) else stmt.bindBlob(60, it) }
        value.originalData.let { if (it == null) stmt.bindNull(61) else stmt.bindString(61, it) }
        value.availableOfflineSpendingLimit.let { if (it == null) stmt.bindNull(62) else stmt.bindLong(62, it.toLong()) }
        value.extendPaymentData.let { if (it == null) stmt.bindNull(63) else stmt.bindLong(63, it.toLong()) }
        value.msgAuthCode.let { if (it == null) stmt.bindNull(64) else stmt.bindString(64, it) }
        value.securityControlInformation.let { if (it == null) stmt.bindNull(65) else stmt.bindBlob(65, it) }
        value.panEntryMode.let { if (it == null) stmt.bindNull(66) else stmt.bindString(66, it) }
        value.panSequenceNumber.let { if (it == null) stmt.bindNull(67) else stmt.bindLong(67, it.toLong()) }
        value.tipAdjustedCounter.let { if (it == null) stmt.bindNull(68) else stmt.bindLong(68, it.toLong()) }
        value.batchNum.let { if (it == null) stmt.bindNull(69) else stmt.bindLong(69, it.toLong()) }
        value.profileId.let { if (it == null) stmt.bindNull(70) else stmt.bindString(70, it) }
        value.issuerID.let { if (it == null) stmt.bindNull(71) else stmt.bindString(71, it) }
        value.nii.let { if (it == null) stmt.bindNull(72) else stmt.bindString(72, it) }
        value.signatureBmp.let { if (it == null) stmt.bindNull(73) else stmt.bindBlob(73, it) }
        // Booleans are stored as 1 or 0, and readTransactionEntity turns any nonzero value back
        // into true.
        value.signatureRequire.let { stmt.bindLong(74, if (it) 1L else 0L) }
        value.isFallback.let { stmt.bindLong(75, if (it) 1L else 0L) }
        value.transactionDescription.let { if (it == null) stmt.bindNull(76) else stmt.bindString(76, it) }
        value.isPreAuthCompleted.let { stmt.bindLong(77, if (it) 1L else 0L) }
        value.isVerifyPin.let { stmt.bindLong(78, if (it) 1L else 0L) }
        value.isVoided.let { stmt.bindLong(79, if (it) 1L else 0L) }
        value.unchangedLocalDateTime.let { if (it == null) stmt.bindNull(80) else stmt.bindString(80, it) }
        value.accountIdentificationOne.let { if (it == null) stmt.bindNull(81) else stmt.bindString(81, it) }
        value.accountIdentificationTwo.let { if (it == null) stmt.bindNull(82) else stmt.bindString(82, it) }
        value.payee.let { if (it == null) stmt.bindNull(83) else stmt.bindString(83, it) }
        value.onlineAuthorizationRequired.let { stmt.bindLong(84, if (it) 1L else 0L) }
    }

    // Columns are looked up by name, so SELECT * and raw queries that return a subset both map.
    private fun readTransactionEntity(c: Cursor): TransactionEntity {
        val item = TransactionEntity()
        // A missing column leaves the TransactionEntity() default. tx_type and entry_mode use !!,
        // so they throw when the converter yields null, while the status converters further down
        // may assign null.
        c.getColumnIndex("tx_type").let { if (it != -1) item.txType = __converters.toTransactionType(if (c.isNull(it)) null else c.getInt(it))!! }
        c.getColumnIndex("entry_mode").let { if (it != -1) item.entryMode = __converters.toEntryMode(if (c.isNull(it)) null else c.getInt(it))!! }
        c.getColumnIndex("id").let { if (it != -1) item.rowId = c.getLong(it) }
        c.getColumnIndex("pan").let { if (it != -1) item.pan = if (c.isNull(it)) null else c.getString(it) }
        c.getColumnIndex("application_preferred_name").let { if (it != -1) item.applicationPreferredName = if (c.isNull(it)) null else c.getString(it) }
        c.getColumnIndex("card_holder_name").let { if (it != -1) item.cardHolderName = if (c.isNull(it)) null else c.getString(it) }
        c.getColumnIndex("expiration_date").let { if (it != -1) item.expirationDate = if (c.isNull(it)) null else c.getString(it) }
        c.getColumnIndex("service_code").let { if (it != -1) item.serviceCode = if (c.isNull(it)) null else c.getString(it) }
        c.getColumnIndex("tx_datetime").let { if (it != -1) item.transmissionDateTime = if (c.isNull(it)) null else c.getString(it) }
        c.getColumnIndex("local_tx_time").let { if (it != -1) item.localTransactionTime = if (c.isNull(it)) null else c.getString(it) }
        c.getColumnIndex("local_tx_date").let { if (it != -1) item.localTransactionDate = if (c.isNull(it)) null else c.getString(it) }
        c.getColumnIndex("institution_id").let { if (it != -1) item.acquiringInstitutionIDCode = if (c.isNull(it)) null else c.getString(it) }
        // Non-nullable Int and Long fields are read with getInt or getLong, with no NULL check.
        c.getColumnIndex("authorization_stan").let { if (it != -1) item.authorizationStan = c.getInt(it) }
        c.getColumnIndex("auth_id_response").let { if (it != -1) item.authIdResponse = if (c.isNull(it)) null else c.getString(it) }
        c.getColumnIndex("sale_auth_id_response").let { if (it != -1) item.saleAuthIdResponse = if (c.isNull(it)) null else c.getString(it) }
        c.getColumnIndex("rrn").let { if (it != -1) item.rrn = if (c.isNull(it)) null else c.getString(it) }
        c.getColumnIndex("stan_original").let { if (it != -1) item.stanOriginal = c.getInt(it) }
        c.getColumnIndex("response_code").let { if (it != -1) item.responseCode = if (c.isNull(it)) null else c.getString(it) }
        c.getColumnIndex("tx_certificate").let { if (it != -1) item.transactionCertificate = if (c.isNull(it)) null else c.getString(it) }
        c.getColumnIndex("base_amount").let { if (it != -1) item.baseAmount = c.getLong(it) }
        c.getColumnIndex("currency_code").let { if (it != -1) item.currencyCode = c.getInt(it) }
        c.getColumnIndex("base_amount_decimal_shift").let { if (it != -1) item.baseAmountDecimalShift = c.getInt(it) }
        c.getColumnIndex("tip_amount").let { if (it != -1) item.tipAmount = if (c.isNull(it)) null else c.getLong(it) }
        c.getColumnIndex("tip_currency_code").let { if (it != -1) item.tipCurrencyCode = if (c.isNull(it)) null else c.getInt(it) }
        // tip_decimal_shift feeds tipAmountDecimalShift, mirroring bind position 25.
        c.getColumnIndex("tip_decimal_shift").let { if (it != -1) item.tipAmountDecimalShift = if (c.isNull(it)) null else c.getInt(it) }
        c.getColumnIndex("total_amount_number").let { if (it != -1) item.totalAmountNumber = c.getLong(it) }
        // This column feeds totalAmountDecimalShift, mirroring bind position 27, despite its tip_
        // name.
        c.getColumnIndex("tip_amount_decimal_shift").let { if (it != -1) item.totalAmountDecimalShift = c.getInt(it) }
        c.getColumnIndex("total_amount_currency_code").let { if (it != -1) item.totalAmountCurrencyCode = c.getInt(it) }
        c.getColumnIndex("uid").let { if (it != -1) item.uid = if (c.isNull(it)) null else c.getString(it) }
        // These converter results are assigned as they come, so a NULL column can leave the status
        // field null.
        c.getColumnIndex("tc_upload_status").let { if (it != -1) item.tcUploadStatus = __converters.toTCUpload(if (c.isNull(it)) null else c.getInt(it)) }
        c.getColumnIndex("in_progress_status").let { if (it != -1) item.inProgressStatus = __converters.toInProgress(if (c.isNull(it)) null else c.getInt(it)) }
        c.getColumnIndex("tc_upload_stan").let { if (it != -1) item.tcUploadStan = if (c.isNull(it)) null else c.getInt(it) }
        c.getColumnIndex("previous_tx_status").let { if (it != -1) item.prevTxStatus = __converters.toTransactionStatus(if (c.isNull(it)) null else c.getInt(it)) }
        c.getColumnIndex("tx_status").let { if (it != -1) item.txStatus = __converters.toTransactionStatus(if (c.isNull(it)) null else c.getInt(it)) }
        c.getColumnIndex("host_index").let { if (it != -1) item.hostIndex = c.getInt(it) }
        c.getColumnIndex("terminalSerialNo").let { if (it != -1) item.terminalSerialNo = if (c.isNull(it)) null else c.getString(it) }
        c.getColumnIndex("invoiceNumber").let { if (it != -1) item.invoice = if (c.isNull(it)) null else c.getInt(it) }
        c.getColumnIndex("reconciliation_date").let { if (it != -1) item.reconciliationDate = if (c.isNull(it)) null else c.getString(it) }
        c.getColumnIndex("cardAcquiredId").let { if (it != -1) item.cardAcquiredId = if (c.isNull(it)) null else c.getString(it) }
        c.getColumnIndex("pos_data").let { if (it != -1) item.posData = if (c.isNull(it)) null else c.getString(it) }
        c.getColumnIndex("pos_data_code").let { if (it != -1) item.posDataCode = if (c.isNull(it)) null else c.getString(it) }
        c.getColumnIndex("additionalData").let { if (it != -1) item.additionalDataIso8583 = if (c.isNull(it)) null else c.getString(it) }
        c.getColumnIndex("tpdu").let { if (it != -1) item.tpdu = if (c.isNull(it)) null else c.getString(it) }
        c.getColumnIndex("processing_code").let { if (it != -1) item.processingCode = if (c.isNull(it)) null else c.getString(it) }
        c.getColumnIndex("pos_condition_code").let { if (it != -1) item.posConditionCode = if (c.isNull(it)) null else c.getString(it) }
        c.getColumnIndex("pin_entry_mode").let { if (it != -1) item.pinEntryMode = if (c.isNull(it)) null else c.getString(it) }
        c.getColumnIndex("authorization_profile").let { if (it != -1) item.authorizationProfile = if (c.isNull(it)) null else c.getString(it) }
        c.getColumnIndex("discretionary_data").let { if (it != -1) item.discretionaryData = if (c.isNull(it)) null else c.getString(it) }
        c.getColumnIndex("mid").let { if (it != -1) item.merchantId = if (c.isNull(it)) null else c.getString(it) }
        c.getColumnIndex("merchant_id_mask").let { if (it != -1) item.merchantIdMask = if (c.isNull(it)) null else c.getString(it) }
        c.getColumnIndex("tid").let { if (it != -1) item.terminalId = if (c.isNull(it)) null else c.getString(it) }
        c.getColumnIndex("terminal_id_mask").let { if (it != -1) item.terminalIdMask = if (c.isNull(it)) null else c.getString(it) }
        c.getColumnIndex("aid").let { if (it != -1) item.aid = if (c.isNull(it)) null else c.getBlob(it) }
        c.getColumnIndex("aid_version").let { if (it != -1) item.aidVersionNumber = if (c.isNull(it)) null else c.getLong(it) }
        c.getColumnIndex("sequence_counter").let { if (it != -1) item.sequenceCounter = if (c.isNull(it)) null else c.getInt(it) }
        c.getColumnIndex("icc_data").let { if (it != -1) item.iccData = if (c.isNull(it)) null else c.getBlob(it) }
        c.getColumnIndex("application_expiry_date").let { if (it != -1) item.aidExpiryDate = if (c.isNull(it)) null else c.getBlob(it) }
        c.getColumnIndex("application_usage_control").let { if (it != -1) item.aidUsageControl = if (c.isNull(it)) null else c.getBlob(it) }
        c.getColumnIndex("tvr").let { if (it != -1) item.tvr = if (c.isNull(it)) null else c.getBlob(it) }
        c.getColumnIndex("tsi").let { if (it != -1) item.tsi = if (c.isNull(it)) null else c.getBlob(it) }
        c.getColumnIndex("original_data").let { if (it != -1) item.originalData = if (c.isNull(it)) null else c.getString(it) }
        c.getColumnIndex("available_offline_spending_limit").let { if (it != -1) item.availableOfflineSpendingLimit = if (c.isNull(it)) null else c.getInt(it) }
        c.getColumnIndex("extend_payment_data").let { if (it != -1) item.extendPaymentData = if (c.isNull(it)) null else c.getInt(it) }
        c.getColumnIndex("msgAuthCode").let { if (it != -1) item.msgAuthCode = if (c.isNull(it)) null else c.getString(it) }
        c.getColumnIndex("security_control_information").let { if (it != -1) item.securityControlInformation = if (c.isNull(it)) null else c.getBlob(it) }
        c.getColumnIndex("pan_entry_mode").let { if (it != -1) item.panEntryMode = if (c.isNull(it)) null else c.getString(it) }
        c.getColumnIndex("pan_sequence_number").let { if (it != -1) item.panSequenceNumber = if (c.isNull(it)) null else c.getInt(it) }
        c.getColumnIndex("tip_adjust_number").let { if (it != -1) item.tipAdjustedCounter = if (c.isNull(it)) null else c.getInt(it) }
        c.getColumnIndex("batch_num").let { if (it != -1) item.batchNum = if (c.isNull(it)) null else c.getInt(it) }
        c.getColumnIndex("profile_id").let { if (it != -1) item.profileId = if (c.isNull(it)) null else c.getString(it) }
        c.getColumnIndex("issuer_id").let { if (it != -1) item.issuerID = if (c.isNull(it)) null else c.getString(it) }
        c.getColumnIndex("nii").let { if (it != -1) item.nii = if (c.isNull(it)) null else c.getString(it) }
        c.getColumnIndex("signature_bmp").let { if (it != -1) item.signatureBmp = if (c.isNull(it)) null else c.getBlob(it) }
        // Any nonzero stored value reads as true, matching the 1 or 0 written by
        // bindTransactionEntity.
        c.getColumnIndex("signature_required").let { if (it != -1) item.signatureRequire = c.getInt(it) != 0 }
        c.getColumnIndex("is_fallback").let { if (it != -1) item.isFallback = c.getInt(it) != 0 }
        c.getColumnIndex("transaction_description").let { if (it != -1) item.transactionDescription = if (c.isNull(it)) null else c.getString(it) }
        c.getColumnIndex("is_pre_auth_completed").let { if (it != -1) item.isPreAuthCompleted = c.getInt(it) != 0 }
        c.getColumnIndex("is_verify_pin").let { if (it != -1) item.isVerifyPin = c.getInt(it) != 0 }
        c.getColumnIndex("is_voided").let { if (it != -1) item.isVoided = c.getInt(it) != 0 }
        c.getColumnIndex("unchanged_local_date_time").let { if (it != -1) item.unchangedLocalDateTime = if (c.isNull(it)) null else c.getString(it) }
        c.getColumnIndex("account_identification_one").let { if (it != -1) item.accountIdentificationOne = if (c.isNull(it)) null else c.getString(it) }
        c.getColumnIndex("account_identification_two").let { if (it != -1) item.accountIdentificationTwo = if (c.isNull(it)) null else c.getString(it) }
        c.getColumnIndex("payee").let { if (it != -1) item.payee = if (c.isNull(it)) null else c.getString(it) }
        c.getColumnIndex("online_authorization_required").let { if (it != -1) item.onlineAuthorizationRequired = c.getInt(it) != 0 }
        return item
    }

    /**
     * Shared statements are compiled once and reused. writeShared acquires one, binds it, runs it
     * and hands it back.
     */
    private val __preparedStmtOfDeleteAllBatch = object : SharedSQLiteStatement(__db) {
        override fun createQuery(): String = "DELETE FROM `Batch`"
    }
    private val __preparedStmtOfClearBatchStatement = object : SharedSQLiteStatement(__db) {
        // Removes every transaction of one host except those whose tx_type equals the given code.
        // For example, host 2 with type 5 deletes host 2's rows of all other types and keeps its
        // type-5 rows and all other hosts.
        override fun createQuery(): String = "DELETE FROM `Transaction` WHERE host_index=? AND tx_type != ?"
    }
    private val __preparedStmtOfDeleteAllTransactions = object : SharedSQLiteStatement(__db) {
        override fun createQuery(): String = "DELETE FROM `Transaction`"
    }
    /**
     * First placeholder is the flag as 1 or 0, second the row id.
     */
    private val __preparedStmtOfUpdateVoidedState = object : SharedSQLiteStatement(__db) {
        override fun createQuery(): String = "UPDATE `Transaction` SET is_voided=? WHERE id=?"
    }

    /**
     * When the thread already holds an open transaction, the callable runs inline so its work
     * joins that transaction; on another thread it would run outside it. Otherwise, writes use the
     * transaction executor and reads the query executor. withContext suspends the caller until the
     * work finishes and rethrows its exception.
     */
    private suspend fun <R> execute(inTransaction: Boolean, callable: Callable<R>): R {
        if (__db.isOpen && __db.inTransaction()) return callable.call()
        val executor = if (inTransaction) __db.transactionExecutor else __db.queryExecutor
        return withContext(executor.asCoroutineDispatcher()) { callable.call() }
    }

    /**
     * Commits only when block returns normally. An exception skips setTransactionSuccessful, so
     * endTransaction rolls the work back, and the exception propagates.
     */
    private fun <R> inTransaction(block: () -> R): R {
        // Room's guard against calling this blocking path from inside a suspending Room
        // transaction.
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            val result = block()
            __db.setTransactionSuccessful()
            return result
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Maps rows in cursor order and returns an empty list when there are none. The finally closes
     * the cursor even on exceptions and returns a RoomSQLiteQuery to Room's pool. A caller-built
     * query of another type is not released here.
     */
    private fun <T> queryList(statement: SupportSQLiteQuery, read: (Cursor) -> T): List<T> {
        __db.assertNotSuspendingTransaction()
        // false leaves the cursor uncopied, and null passes no cancellation signal.
        val _cursor = DBUtil.query(__db, statement, false, null)
        try {
            // Sized from the cursor's row count to avoid regrowing while rows are added.
            val _result = ArrayList<T>(_cursor.count)
            while (_cursor.moveToNext()) _result.add(read(_cursor))
            return _result
        } finally {
            _cursor.close()
            (statement as? RoomSQLiteQuery)?.release()
        }
    }

    /**
     * Builds the whole list, then returns the first mapped row. It gives default when no row comes
     * back or when read returns null for the first row.
     */
    private fun <T> queryFirst(statement: SupportSQLiteQuery, default: T, read: (Cursor) -> T): T =
        queryList(statement, read).firstOrNull() ?: default

    /**
     * Binds at 1-based positions in argument order. For example, acquire("... host_index=? AND
     * tx_status=?", 2, 7) binds 2 at 1 and 7 at 2. Int and Long both go through Number as a long,
     * Boolean as 1 or 0, and null as NULL. Any other type throws IllegalArgumentException.
     */
    private fun acquire(sql: String, vararg args: Any?): RoomSQLiteQuery {
        val _statement = RoomSQLiteQuery.acquire(sql, args.size)
        args.forEachIndexed { i, arg ->
            when (arg) {
                null -> _statement.bindNull(i + 1)
                is String -> _statement.bindString(i + 1, arg)
                is Boolean -> _statement.bindLong(i + 1, if (arg) 1L else 0L)
                is Number -> _statement.bindLong(i + 1, arg.toLong())
                else -> throw IllegalArgumentException("unsupported argument $arg")
            }
        }
        return _statement
    }

    /**
     * placeholders(3) gives "?,?,?", and placeholders(0) gives an empty string, which leaves the
     * clause as IN ().
     */
    private fun placeholders(count: Int): String = List(count) { "?" }.joinToString(",")

    /**
     * Binds each Boolean as 1 or 0 and each Number as a long, at positions 1 onward. It runs the
     * statement inside inTransaction and then hands the statement back to its shared pool.
     */
    private fun writeShared(statement: SharedSQLiteStatement, vararg args: Any?) {
        __db.assertNotSuspendingTransaction()
        val _stmt = statement.acquire()
        args.forEachIndexed { i, arg ->
            when (arg) {
                is Boolean -> _stmt.bindLong(i + 1, if (arg) 1L else 0L)
                is Number -> _stmt.bindLong(i + 1, arg.toLong())
            }
        }
        // executeUpdateDelete returns the affected row count, which is dropped here, so callers of
        // writeShared return nothing.
        inTransaction { _stmt.executeUpdateDelete() }
        statement.release(_stmt)
    }

    /**
     * Returns every Batch row of the host in no set order, or an empty list when there is none.
     */
    override suspend fun getBatchByHostIndex(hostIndex: Int): List<BatchEntity> = execute(false) {
        queryList(acquire("SELECT * FROM `Batch` WHERE host_index=?", hostIndex), ::readBatchEntity)
    }

    /**
     * Returns the new row's id. A constraint conflict under OR ABORT throws instead, and
     * inTransaction rolls back.
     */
    override suspend fun insertBatch(batchEntity: BatchEntity): Long = execute(true) {
        inTransaction { __insertionAdapterOfBatchEntity.insertAndReturnId(batchEntity) }
    }

    /**
     * Returns the number of rows updated, 0 when no row has the entity's rowId.
     */
    override suspend fun updateBatch(batchEntity: BatchEntity): Int = execute(true) {
        inTransaction { __updateAdapterOfBatchEntity.handle(batchEntity) }
    }

    override suspend fun deleteBatch(batchEntity: BatchEntity): Int = execute(true) {
        inTransaction { __deletionAdapterOfBatchEntity.handle(batchEntity) }
    }

    /**
     * All batches of every host, unordered.
     */
    override suspend fun getAllBatches(): List<BatchEntity> = execute(false) {
        queryList(acquire("SELECT * FROM `Batch`"), ::readBatchEntity)
    }

    /**
     * Empties the Batch table for all hosts, inside one transaction.
     */
    override suspend fun deleteAllBatch() = execute(true) { writeShared(__preparedStmtOfDeleteAllBatch) }

    /**
     * Returns a list, empty when the id does not exist.
     */
    override suspend fun getTransactionById(id: Long): List<TransactionEntity> = execute(false) {
        queryList(acquire("SELECT * FROM `Transaction` WHERE id=?", id), ::readTransactionEntity)
    }

    /**
     * Compares the pan column by exact string equality.
     */
    override suspend fun getTransactionByPan(pan: String): List<TransactionEntity> = execute(false) {
        queryList(acquire("SELECT * FROM `Transaction` WHERE pan=?", pan), ::readTransactionEntity)
    }

    override suspend fun getTransactionByUId(uid: String): List<TransactionEntity> = execute(false) {
        queryList(acquire("SELECT * FROM `Transaction` WHERE uid=?", uid), ::readTransactionEntity)
    }

    /**
     * status is compared with the stored integer as given. Rows come back in ascending id order.
     */
    override suspend fun getTransactionByTcUploadStatus(hostIndex: Int, status: Int): List<TransactionEntity> = execute(false) {
        queryList(acquire("SELECT * FROM `Transaction` WHERE host_index=? AND tc_upload_status=? ORDER BY id", hostIndex, status), ::readTransactionEntity)
    }

    /**
     * Every transaction of the host in ascending id order.
     */
    override suspend fun getTransactionByHostIndex(hostIndex: Int): List<TransactionEntity> = execute(false) {
        queryList(acquire("SELECT * FROM `Transaction` WHERE host_index=? ORDER BY id", hostIndex), ::readTransactionEntity)
    }

    /**
     * Uses OR REPLACE, so an existing row with a colliding key is overwritten rather than
     * rejected. Returns the row id.
     */
    override suspend fun insertTransaction(transactionEntity: TransactionEntity): Long = execute(true) {
        inTransaction { __insertionAdapterOfTransactionEntity.insertAndReturnId(transactionEntity) }
    }

    /**
     * Deletes by rowId only and returns the number of rows removed.
     */
    override suspend fun deleteTransaction(transactionEntity: TransactionEntity): Int = execute(true) {
        inTransaction { __deletionAdapterOfTransactionEntity.handle(transactionEntity) }
    }

    /**
     * Deletes inside one transaction on the transaction executor. See the statement above for
     * which rows go.
     */
    override suspend fun clearBatchStatement(hostIndex: Int, transactionType: Int) = execute(true) {
        writeShared(__preparedStmtOfClearBatchStatement, hostIndex, transactionType)
    }

    /**
     * OR ABORT update by rowId. Returns the number of rows changed, and a constraint conflict
     * throws.
     */
    override suspend fun updateTransaction(transactionEntity: TransactionEntity): Int = execute(true) {
        inTransaction { __updateAdapterOfTransactionEntity.handle(transactionEntity) }
    }

    /**
     * COUNT(*) always yields one row, so the 0 default only covers a cursor that returns none.
     */
    override suspend fun countTransactionByHostIndex(hostIndex: Int): Int = execute(false) {
        queryFirst(acquire("SELECT COUNT(*) FROM `Transaction` WHERE host_index=?", hostIndex), 0) { it.getInt(0) }
    }

    /**
     * The caller's query must name its result columns count, total and totalTip. A column it omits
     * keeps the BatchTotal() default, and no row at all gives a fresh BatchTotal().
     */
    override suspend fun getBatchTotalQuery(query: SupportSQLiteQuery): BatchTotal = execute(false) {
        queryFirst(query, BatchTotal()) { c ->
            BatchTotal().also { total ->
                c.getColumnIndex("count").let { if (it != -1) total.count = c.getInt(it) }
                c.getColumnIndex("total").let { if (it != -1) total.total = c.getLong(it) }
                c.getColumnIndex("totalTip").let { if (it != -1) total.totalTip = c.getLong(it) }
            }
        }
    }

    /**
     * Converts the status with the same converter used on write, so the WHERE compares against the
     * stored integer.
     */
    override suspend fun getBatchByStatus(batchStatus: BatchStatus): List<BatchEntity> = execute(false) {
        queryList(acquire("SELECT * FROM `Batch` WHERE batch_status=?", __converters.fromBatchStatus(batchStatus)), ::readBatchEntity)
    }

    /**
     * Empties the Transaction table for every host in one transaction.
     */
    override suspend fun deleteAllTransactions() = execute(true) { writeShared(__preparedStmtOfDeleteAllTransactions) }

    /**
     * Runs the caller's query on the query executor through queryList. Returns the integer in the
     * first column of the first row, or 0 when no row comes back.
     */
    override suspend fun deleteByQuery(query: SupportSQLiteQuery): Int = execute(false) {
        queryFirst(query, 0) { it.getInt(0) }
    }

    /**
     * The caller's query must put the count in its first column. No row gives 0.
     */
    override suspend fun countByQuery(query: SupportSQLiteQuery): Int = execute(false) {
        queryFirst(query, 0) { it.getInt(0) }
    }

    /**
     * Columns are mapped by name, so a query selecting only some columns still maps. Fields not
     * selected keep their TransactionEntity() defaults.
     */
    override suspend fun getTransactionByQuery(query: SupportSQLiteQuery): List<TransactionEntity> = execute(false) {
        queryList(query, ::readTransactionEntity)
    }

    /**
     * Highest authorization_stan across all hosts, or 0 when no row comes back.
     */
    override suspend fun getCurrentStan(): Long = execute(false) {
        queryFirst(acquire("SELECT MAX(authorization_stan) FROM `Transaction`"), 0L) { it.getLong(0) }
    }

    /**
     * Reads the first column of the first row as a long, 0 when no row comes back.
     */
    override suspend fun selectMaxMinByQuery(query: SupportSQLiteQuery): Long = execute(false) {
        queryFirst(query, 0L) { it.getLong(0) }
    }

    override suspend fun countTransactionNeedSettlement(
        hostIndex: Int,
        transactionTypeList: List<Int>,
        transactionStatusList: List<Int>
    ): Int = execute(false) {
        // Placeholder counts follow the list sizes, and the arguments are spread in the same
        // order. With types [1,4] and statuses [2], the SQL reads tx_type IN (?,?) AND tx_status
        // IN (?), and hostIndex, 1, 4, 2 fill positions 1 to 4. An empty list yields IN (), which
        // SQLite treats as matching no row.
        val _sql = "SELECT COUNT(*) FROM `Transaction` WHERE host_index=? AND tx_type IN (" +
                placeholders(transactionTypeList.size) + ") AND tx_status IN (" + placeholders(transactionStatusList.size) + ")"
        queryFirst(acquire(_sql, hostIndex, *transactionTypeList.toTypedArray(), *transactionStatusList.toTypedArray()), 0) { it.getInt(0) }
    }

    /**
     * Every host with at least one stored transaction, whatever its type or status.
     */
    override suspend fun getAllHostNeedSettlement(): List<Int> = execute(false) {
        queryList(acquire("SELECT DISTINCT host_index FROM `Transaction`")) { it.getInt(0) }
    }

    /**
     * Each currency code used by the host's transactions, once.
     */
    override suspend fun getUniqueCurrencyCode(hostIndex: Int): List<Int> = execute(false) {
        queryList(acquire("SELECT DISTINCT currency_code FROM `Transaction` WHERE host_index=?", hostIndex)) { it.getInt(0) }
    }

    override suspend fun getTransactionByInvoice(invoiceNum: Int, txStatusList: List<Int>): List<TransactionEntity> = execute(false) {
        // invoiceNum fills position 1 and the statuses follow from position 2, one per
        // placeholder.
        val _sql = "SELECT * FROM `Transaction` WHERE invoiceNumber=? AND tx_status IN (" + placeholders(txStatusList.size) + ") ORDER BY id"
        queryList(acquire(_sql, invoiceNum, *txStatusList.toTypedArray()), ::readTransactionEntity)
    }

    override suspend fun getTransactionByReferenceNumber(
        rrnNumber: String,
        txStatus: Int,
        types: List<Int>,
        isVoiced: Boolean,
        isPreAuthCompleter: Boolean
    ): List<TransactionEntity> = execute(false) {
        // Argument order must match the placeholders: rrn, is_voided, is_pre_auth_completed,
        // tx_status, then one per type. The Booleans bind as 1 or 0 to match the stored flags.
        val _sql = "SELECT * FROM `Transaction` WHERE rrn=? and is_voided =? and is_pre_auth_completed =? and tx_status=? " +
                "and tx_type IN (" + placeholders(types.size) + ") ORDER BY id"
        queryList(acquire(_sql, rrnNumber, isVoiced, isPreAuthCompleter, txStatus, *types.toTypedArray()), ::readTransactionEntity)
    }

    override suspend fun getTransactionByApprovalCode(
        approvalCode: String,
        txStatus: Int,
        txType: Int,
        isVoiced: Boolean,
        isPreAuthCompleter: Boolean
    ): List<TransactionEntity> = execute(false) {
        // Five positions in the order approval code, voided flag, pre-auth flag, status and type.
        // The flags are bound as 1 or 0.
        val _sql = "SELECT * FROM `Transaction` WHERE auth_id_response =? and is_voided =? and is_pre_auth_completed =? " +
                "and tx_status =? and tx_type =? ORDER BY id"
        queryList(acquire(_sql, approvalCode, isVoiced, isPreAuthCompleter, txStatus, txType), ::readTransactionEntity)
    }

    /**
     * Exact match on base_amount across all hosts, unordered.
     */
    override suspend fun getTransactionByAmount(amount: Long): List<TransactionEntity> = execute(false) {
        queryList(acquire("SELECT * FROM `Transaction` WHERE base_amount=?", amount), ::readTransactionEntity)
    }

    /**
     * Transactions of one host with one status, in ascending id order.
     */
    override suspend fun getTransactionByStatus(hostIndex: Int, status: Int): List<TransactionEntity> = execute(false) {
        queryList(acquire("SELECT * FROM `Transaction` WHERE host_index=? AND tx_status=? ORDER BY id", hostIndex, status), ::readTransactionEntity)
    }

    /**
     * Writes 1 or 0 into is_voided for the given id. No row changes when the id is absent.
     */
    override suspend fun updateVoidedState(voided: Boolean, transactionId: Long) = execute(true) {
        writeShared(__preparedStmtOfUpdateVoidedState, voided, transactionId)
    }

    /**
     * Reports no converters to be supplied from outside, because this DAO creates its own
     * Converters.
     */
    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
