/*
 * Reads every row of the terminal_config data exposed by a content provider and turns each row
 * into a TerminalConfigEntity, collected in a list of TerminalConfigRecord. The single method
 * builds the provider URI and queries it with no projection, filter or sort. It then resolves each
 * column position once and walks the cursor row by row. Nullable columns are checked with isNull
 * before reading, integer flags become Booleans by comparing with zero, and text-coded settings go
 * through the conversion functions imported from the room package. The cursor is closed by use,
 * and a null or empty cursor yields an empty list.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.net.Uri

import com.alnolix.ingp.seafconfdb.record.TerminalConfigRecord
import com.alnolix.ingp.seafconfdb.room.toAutoSettleType
import com.alnolix.ingp.seafconfdb.room.toDraftCapture
import com.alnolix.ingp.seafconfdb.room.toOnlinePinEncryption
import com.alnolix.ingp.seafconfdb.room.toPasswordLevel
import com.alnolix.ingp.seafconfdb.room.toPreAuthClearPolicy
import com.alnolix.ingp.seafconfdb.room.toTipProcessingMode
import com.alnolix.ingp.seafconfdb.room.entity.TerminalConfigEntity

/**
 * TerminalConfig loader class for *SEAF* framework.
 *
 * @param contentResolver [ContentResolver] to get the database.
 */
internal class TerminalConfigLoader(private val contentResolver: ContentResolver) {

    /**
     * Gets the terminal configuration from the database.
     *
     * @return List of [TerminalConfigRecord] containing the terminal configuration data.
     */
    fun getTerminalConfig(): List<TerminalConfigRecord> {
        val uri = Uri.parse(
            StringBuilder().append(
                "content://",
                "com.alnolix.standalone.confdb.contentprovider",
                "/",
                "terminal_config"
            ).toString()
        )
        // A null projection asks for all columns, null selection and selection arguments ask for
        // all rows, and a null sort order leaves row order to the provider. query may return null
        // instead of a cursor, which the safe call below turns into an empty result.
        val cursor = contentResolver.query(uri, null, null, null, null)
        // Filled in cursor order and returned as is; it stays empty when the cursor is null or has
        // no rows.
        val listTerminalConfig = mutableListOf<TerminalConfigRecord>()

        // use closes the cursor when the block finishes or throws. An exception from reading any
        // row propagates out of getTerminalConfig, so no partial list is returned in that case.
        cursor?.use { cur ->
            val indexColIndex = cur.getColumnIndex("index")
            val profileIdColIndex = cur.getColumnIndex("profile_id")
            val defaultCurrencyIndexColIndex = cur.getColumnIndex("default_currency_index")
            val manualEntryEnabledColIndex = cur.getColumnIndex("manual_entry_enabled")
            val clearBatchEnabledColIndex = cur.getColumnIndex("clear_batch_enabled")
            val viewTransactionsEnabledColIndex = cur.getColumnIndex("view_transactions_enabled")
            val receiptHeaderLine1ColIndex = cur.getColumnIndex("receipt_header_line_1")
            val receiptHeaderLine2ColIndex = cur.getColumnIndex("receipt_header_line_2")
            val receiptHeaderLine3ColIndex = cur.getColumnIndex("receipt_header_line_3")
            val receiptHeaderLine4ColIndex = cur.getColumnIndex("receipt_header_line_4")
            val receiptHeaderLine5ColIndex = cur.getColumnIndex("receipt_header_line_5")
            val printCustomerCopyColIndex = cur.getColumnIndex("print_customer_copy")
            val printBankCopyColIndex = cur.getColumnIndex("print_bank_copy")
            val printDeclineMessageColIndex = cur.getColumnIndex("print_decline_message")
            // Text-coded settings such as this one are stored as strings in the cursor and are
            // converted to their typed form only inside the loop, after the null check.
            val preAuthClearPolicyColIndex = cur.getColumnIndex("pre_auth_clear_policy")
            val preAuthMaxAgeColIndex = cur.getColumnIndex("pre_auth_max_age")
            val preAuthCompletionAllowedVarianceColIndex =
                cur.getColumnIndex("pre_auth_completion_allowed_variance")
            val adminPasswordColIndex = cur.getColumnIndex("admin_password")
            val supervisorPasswordColIndex = cur.getColumnIndex("supervisor_password")
            val managerPasswordColIndex = cur.getColumnIndex("manager_password")
            // The eight *_pwd_level columns all go through toPasswordLevel. The three password
            // columns above are instead handed to the entity as raw strings.
            val voidPwdLevelColIndex = cur.getColumnIndex("void_pwd_level")
            val refundPwdLevelColIndex = cur.getColumnIndex("refund_pwd_level")
            val offlinePwdLevelColIndex = cur.getColumnIndex("offline_pwd_level")
            val motoPwdLevelColIndex = cur.getColumnIndex("moto_pwd_level")
            val adjustPwdLevelColIndex = cur.getColumnIndex("adjust_pwd_level")
            val settlementPwdLevelColIndex = cur.getColumnIndex("settlement_pwd_level")
            val clearBatchPwdLevelColIndex = cur.getColumnIndex("clear_batch_pwd_level")
            val viewTxnPwdLevelColIndex = cur.getColumnIndex("view_txn_pwd_level")
            val terminalIdMaskColIndex = cur.getColumnIndex("terminal_id_mask")
            val merchantIdMaskColIndex = cur.getColumnIndex("merchant_id_mask")
            // Only the tip processing mode is converted from text. The two tip adjust limits that
            // follow are read as plain numbers with getLong.
            val tipProcessingModeColIndex = cur.getColumnIndex("tip_processing_mode")
            val tipAdjustMaxNumberColIndex = cur.getColumnIndex("tip_adjust_max_number")
            val tipAdjustMaxVarianceColIndex = cur.getColumnIndex("tip_adjust_max_variance")
            val piggybackAdvicesEnabledColIndex = cur.getColumnIndex("piggyback_advices_enabled")
            // The settle type is converted with toAutoSettleType, while the daily settle time is
            // kept as an unparsed string.
            val autoSettleTypeColIndex = cur.getColumnIndex("auto_settle_type")
            val dailyTimeAutoSettleColIndex = cur.getColumnIndex("daily_time_auto_settle")
            val retryCardCounterColIndex = cur.getColumnIndex("retry_card_counter")
            val onlinePinEncryptionColIndex = cur.getColumnIndex("online_pin_encryption")
            val draftCaptureColIndex = cur.getColumnIndex("draft_capture")

            // Column positions resolved above are reused for every row. moveToNext starts from
            // before the first row, so the first call lands on row zero; it returns false once
            // past the last row, so an empty cursor skips the loop entirely.
            while (cur.moveToNext()) {
                // Every column except index is checked with isNull first, so a NULL yields null
                // for the entity field instead of whatever getInt, getLong or getString would
                // return, and the conversion functions run only on non-null text. Integer flags
                // map with != 0, so 0 gives false and 1, or any other non-zero value such as 2,
                // gives true. Each column is read from the current row only, so the entity
                // reflects exactly one cursor row.
                val terminalConfigRecord = TerminalConfigEntity(
                    index = cur.getLong(indexColIndex),
                    profileId = if (cur.isNull(profileIdColIndex)) null else cur.getString(
                        profileIdColIndex
                    ),
                    defaultCurrencyIndex = if (cur.isNull(defaultCurrencyIndexColIndex)) null else cur.getLong(
                        defaultCurrencyIndexColIndex
                    ),
                    manualEntryEnabled = if (cur.isNull(manualEntryEnabledColIndex)) null else cur.getInt(
                        manualEntryEnabledColIndex
                    ) != 0,
                    clearBatchEnabled = if (cur.isNull(clearBatchEnabledColIndex)) null else cur.getInt(
                        clearBatchEnabledColIndex
                    ) != 0,
                    viewTransactionsEnabled = if (cur.isNull(viewTransactionsEnabledColIndex)) null else cur.getInt(
                        viewTransactionsEnabledColIndex
                    ) != 0,
                    receiptHeaderLine1 = if (cur.isNull(receiptHeaderLine1ColIndex)) null else cur.getString(
                        receiptHeaderLine1ColIndex
                    ),
                    receiptHeaderLine2 = if (cur.isNull(receiptHeaderLine2ColIndex)) null else cur.getString(
                        receiptHeaderLine2ColIndex
                    ),
                    receiptHeaderLine3 = if (cur.isNull(receiptHeaderLine3ColIndex)) null else cur.getString(
                        receiptHeaderLine3ColIndex
                    ),
                    receiptHeaderLine4 = if (cur.isNull(receiptHeaderLine4ColIndex)) null else cur.getString(
                        receiptHeaderLine4ColIndex
                    ),
                    receiptHeaderLine5 = if (cur.isNull(receiptHeaderLine5ColIndex)) null else cur.getString(
                        receiptHeaderLine5ColIndex
                    ),
                    printCustomerCopy = if (cur.isNull(printCustomerCopyColIndex)) null else cur.getInt(
                        printCustomerCopyColIndex
                    ) != 0,
                    printBankCopy = if (cur.isNull(printBankCopyColIndex)) null else cur.getInt(
                        printBankCopyColIndex
                    ) != 0,
                    printDeclineMessage = if (cur.isNull(printDeclineMessageColIndex)) null else cur.getInt(
                        printDeclineMessageColIndex
                    ) != 0,
                    preAuthClearPolicy = if (cur.isNull(preAuthClearPolicyColIndex)) null else cur.getString(
                        preAuthClearPolicyColIndex
                    ).toPreAuthClearPolicy(),
                    preAuthMaxAge = if (cur.isNull(preAuthMaxAgeColIndex)) null else cur.getLong(
                        preAuthMaxAgeColIndex
                    ),
                    preAuthCompletionAllowedVariance = if (cur.isNull(
                            preAuthCompletionAllowedVarianceColIndex
                        )
                    ) null else cur.getLong(preAuthCompletionAllowedVarianceColIndex),
                    adminPassword = if (cur.isNull(adminPasswordColIndex)) null else cur.getString(
                        adminPasswordColIndex
                    ),
                    supervisorPassword = if (cur.isNull(supervisorPasswordColIndex)) null else cur.getString(
                        supervisorPasswordColIndex
                    ),
                    managerPassword = if (cur.isNull(managerPasswordColIndex)) null else cur.getString(
                        managerPasswordColIndex
                    ),
                    voidPwdLevel = if (cur.isNull(voidPwdLevelColIndex)) null else cur.getString(
                        voidPwdLevelColIndex
                    ).toPasswordLevel(),
                    refundPwdLevel = if (cur.isNull(refundPwdLevelColIndex)) null else cur.getString(
                        refundPwdLevelColIndex
                    ).toPasswordLevel(),
                    offlinePwdLevel = if (cur.isNull(offlinePwdLevelColIndex)) null else cur.getString(
                        offlinePwdLevelColIndex
                    ).toPasswordLevel(),
                    motoPwdLevel = if (cur.isNull(motoPwdLevelColIndex)) null else cur.getString(
                        motoPwdLevelColIndex
                    ).toPasswordLevel(),
                    adjustPwdLevel = if (cur.isNull(adjustPwdLevelColIndex)) null else cur.getString(
                        adjustPwdLevelColIndex
                    ).toPasswordLevel(),
                    settlementPwdLevel = if (cur.isNull(settlementPwdLevelColIndex)) null else cur.getString(
                        settlementPwdLevelColIndex
                    ).toPasswordLevel(),
                    clearBatchPwdLevel = if (cur.isNull(clearBatchPwdLevelColIndex)) null else cur.getString(
                        clearBatchPwdLevelColIndex
                    ).toPasswordLevel(),
                    viewTxnPwdLevel = if (cur.isNull(viewTxnPwdLevelColIndex)) null else cur.getString(
                        viewTxnPwdLevelColIndex
                    ).toPasswordLevel(),
                    terminalIdMask = if (cur.isNull(terminalIdMaskColIndex)) null else cur.getString(
                        terminalIdMaskColIndex
                    ),
                    merchantIdMask = if (cur.isNull(merchantIdMaskColIndex)) null else cur.getString(
                        merchantIdMaskColIndex
                    ),
                    tipProcessingMode = if (cur.isNull(tipProcessingModeColIndex)) null else cur.getString(
                        tipProcessingModeColIndex
                    ).toTipProcessingMode(),
                    tipAdjustMaxNumber = if (cur.isNull(tipAdjustMaxNumberColIndex)) null else cur.getLong(
                        tipAdjustMaxNumberColIndex
                    ),
                    tipAdjustMaxVariance = if (cur.isNull(tipAdjustMaxVarianceColIndex)) null else cur.getLong(
                        tipAdjustMaxVarianceColIndex
                    ),
                    piggybackAdvicesEnabled = if (cur.isNull(piggybackAdvicesEnabledColIndex)) null else cur.getInt(
                        piggybackAdvicesEnabledColIndex
                    ) != 0,
                    autoSettleType = if (cur.isNull(autoSettleTypeColIndex)) null else cur.getString(
                        autoSettleTypeColIndex
                    ).toAutoSettleType(),
                    dailyTimeAutoSettle = if (cur.isNull(dailyTimeAutoSettleColIndex)) null else cur.getString(
                        dailyTimeAutoSettleColIndex
                    ),
                    retryCardCounter = if (cur.isNull(retryCardCounterColIndex)) null else cur.getLong(
                        retryCardCounterColIndex
                    ),
                    onlinePinEncryption = if (cur.isNull(onlinePinEncryptionColIndex)) null else cur.getString(
                        onlinePinEncryptionColIndex
                    ).toOnlinePinEncryption(),
                    draftCapture = if (cur.isNull(draftCaptureColIndex)) null else cur.getString(
                        draftCaptureColIndex
                    ).toDraftCapture()
                )
                // The entity is added straight into a list typed as TerminalConfigRecord, so
                // TerminalConfigEntity has to be a TerminalConfigRecord subtype for this to
                // compile. No separate mapping step runs between reading a row and storing it.
                listTerminalConfig.add(terminalConfigRecord)
            }
        }

        // The mutable list is returned under the read-only List type. It holds one element per
        // cursor row, in the order the provider returned them, or no elements when the query gave
        // no cursor or no rows.
        return listTerminalConfig
    }
}
