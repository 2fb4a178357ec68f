/*
 * Keeps a Room configuration database in step with a configuration file and exposes each of its
 * tables for reading. The constructor takes one DAO per table from the database. updateConfig
 * parses the file with the XML loader, then works through the sections in a fixed order; for each
 * section the file contains, it empties that table and inserts the new rows. One merchant
 * configuration record can also be replaced directly by a caller. Each table can be read back as
 * typed records or as a Cursor, and every read goes straight to its DAO.
 */
package com.alnolix.ingp.seafconfdb.room.provider

import android.database.Cursor

import com.alnolix.ingp.seafconfdb.ResultCode
import com.alnolix.ingp.seafconfdb.record.ApplicationRecord
import com.alnolix.ingp.seafconfdb.record.CommsConfigRecord
import com.alnolix.ingp.seafconfdb.record.CommsLinksRecord
import com.alnolix.ingp.seafconfdb.record.HostOperationRecord
import com.alnolix.ingp.seafconfdb.record.Iso8583HostConfigRecord
import com.alnolix.ingp.seafconfdb.record.LinksConfigRecord
import com.alnolix.ingp.seafconfdb.record.LogoRecord
import com.alnolix.ingp.seafconfdb.record.OperationRecord
import com.alnolix.ingp.seafconfdb.record.SelectedMerchantConfigRecord
import com.alnolix.ingp.seafconfdb.record.ServiceConfigRecord
import com.alnolix.ingp.seafconfdb.record.ServiceTransactionRecord
import com.alnolix.ingp.seafconfdb.record.TleConfigRecord
import com.alnolix.ingp.seafconfdb.record.TransactionConfigRecord
import com.alnolix.ingp.seafconfdb.room.ConfigDatabase
import com.alnolix.ingp.seafconfdb.room.dao.ApplicationDao
import com.alnolix.ingp.seafconfdb.room.dao.CommsConfigDao
import com.alnolix.ingp.seafconfdb.room.dao.CommsLinksDao
import com.alnolix.ingp.seafconfdb.room.dao.HostOperationDao
import com.alnolix.ingp.seafconfdb.room.dao.Iso8583HostConfigDao
import com.alnolix.ingp.seafconfdb.room.dao.LinksConfigDao
import com.alnolix.ingp.seafconfdb.room.dao.LogoDao
import com.alnolix.ingp.seafconfdb.room.dao.OperationDao
import com.alnolix.ingp.seafconfdb.room.dao.SelectedMerchantConfigDao
import com.alnolix.ingp.seafconfdb.room.dao.ServiceConfigDao
import com.alnolix.ingp.seafconfdb.room.dao.ServiceTransactionDao
import com.alnolix.ingp.seafconfdb.room.dao.TleConfigDao
import com.alnolix.ingp.seafconfdb.room.dao.TransactionConfigDao
import com.alnolix.ingp.seafconfdb.room.entity.SelectedMerchantConfigEntity
import com.alnolix.ingp.seafconfdb.room.loader.SeafCommonConfigXmlLoader

import java.io.File

/**
 * roomDb is a plain constructor parameter, not a property, so it is used only to fetch the DAOs
 * below and is not kept after construction.
 */
internal class SeafCommonConfigProvider(roomDb: ConfigDatabase) {

    /**
     * Unlike the other tables, this one is written as a single record rather than a list, both in
     * updateConfig and in updateSelectedMerchantConfigExternally.
     */
    private val selectedMerchantConfigDao: SelectedMerchantConfigDao = roomDb.selectedMerchantConfigDao
    private val serviceConfigDao: ServiceConfigDao = roomDb.serviceConfigDao
    private val transactionConfigDao: TransactionConfigDao = roomDb.transactionConfigDao
    private val iso8583HostConfigDao: Iso8583HostConfigDao = roomDb.iso8583HostConfigDao
    private val tleConfigDao: TleConfigDao = roomDb.tleConfigDao
    private val commsConfigDao: CommsConfigDao = roomDb.commsConfigDao
    private val linksConfigDao: LinksConfigDao = roomDb.linksConfigDao
    private val operationDao: OperationDao = roomDb.operationDao
    private val applicationDao: ApplicationDao = roomDb.applicationDao
    private val logoDao: LogoDao = roomDb.logoDao
    private val serviceTransactionDao: ServiceTransactionDao = roomDb.serviceTransactionDao
    private val hostOperationDao: HostOperationDao = roomDb.hostOperationDao
    private val commsLinksDao: CommsLinksDao = roomDb.commsLinksDao


    // Each section present in the file replaces its table; absent sections are left untouched.
    suspend fun updateConfig(file: File): ResultCode {
        // A new loader is made for each call. Each section is nullable, and null marks a section
        // absent from the file. If the loader throws, the exception propagates before any table
        // has been touched.
        val configObject = SeafCommonConfigXmlLoader().loadConfigEntities(file)

        // Inside run, this is the single parsed record, so the table ends up holding exactly that
        // one row.
        configObject.selectedMerchantConfig?.run {
            selectedMerchantConfigDao.deleteSelectedMerchantConfig()
            selectedMerchantConfigDao.insertSelectedMerchantConfig(this)
        }

        // Deleting before inserting makes the table match the file exactly. For example, a table
        // holding 5 rows and a section with 2 entries ends with 2 rows, and a present but empty
        // section leaves the table empty.
        configObject.serviceConfig?.run {
            serviceConfigDao.deleteServiceConfig()
            // Within run, forEach walks the section list itself, with one DAO insert call per
            // element, in list order.
            forEach {
                serviceConfigDao.insertServiceConfig(it)
            }
        }

        configObject.transactionConfig?.run {
            transactionConfigDao.deleteTransactionConfig()
            forEach {
                transactionConfigDao.insertTransactionConfig(it)
            }
        }

        configObject.iso8583HostConfig?.run {
            iso8583HostConfigDao.deleteIso8583HostConfig()
            forEach {
                iso8583HostConfigDao.insertIso8583HostConfig(it)
            }
        }

        configObject.tleConfig?.run {
            tleConfigDao.deleteTleConfig()
            forEach {
                tleConfigDao.insertTleConfig(it)
            }
        }

        configObject.commsConfig?.run {
            commsConfigDao.deleteCommsConfig()
            forEach {
                commsConfigDao.insertCommsConfig(it)
            }
        }

        configObject.linksConfig?.run {
            linksConfigDao.deleteLinksConfig()
            forEach {
                linksConfigDao.insertLinksConfig(it)
            }
        }

        configObject.operation?.run {
            operationDao.deleteOperation()
            forEach {
                operationDao.insertOperation(it)
            }
        }

        configObject.application?.run {
            applicationDao.deleteApplication()
            forEach {
                applicationDao.insertApplication(it)
            }
        }

        configObject.logo?.run {
            logoDao.deleteLogo()
            forEach {
                logoDao.insertLogo(it)
            }
        }

        // Same replace pattern as the sections above. Sections are written in source order, so
        // this table is refilled after the operation, application and logo tables.
        configObject.serviceTransaction?.run {
            serviceTransactionDao.deleteServiceTransaction()
            forEach {
                serviceTransactionDao.insertServiceTransaction(it)
            }
        }

        configObject.hostOperation?.run {
            hostOperationDao.deleteHostOperation()
            forEach {
                hostOperationDao.insertHostOperation(it)
            }
        }

        // This is the last section written. Any exception from a DAO call ends the method at that
        // point, and tables that come later in the order keep their previous contents.
        configObject.commsLinks?.run {
            commsLinksDao.deleteCommsLinks()
            forEach {
                commsLinksDao.insertCommsLinks(it)
            }
        }

        // OK is the only value returned, including for a file with no sections at all. Failures
        // surface as exceptions rather than as another ResultCode.
        return ResultCode.OK
    }

    /**
     * Not a suspend function, so the delete and insert run on the caller's thread. Afterwards the
     * table holds only the given entity, until a later updateConfig whose file contains this
     * section overwrites it.
     */
    fun updateSelectedMerchantConfigExternally(selectedMerchantConfig: SelectedMerchantConfigEntity) {
        selectedMerchantConfigDao.deleteSelectedMerchantConfig()
        selectedMerchantConfigDao.insertSelectedMerchantConfig(selectedMerchantConfig)
    }

    /**
     * Before any merchant is selected the table is empty, and a record with no merchant id is
     * returned.
     */
    fun getSelectedMerchantConfig(): SelectedMerchantConfigRecord =
        selectedMerchantConfigDao.getSelectedMerchantConfig() ?: SelectedMerchantConfigEntity()

    /**
     * The Cursor is handed straight to the caller, who is responsible for closing it. The same
     * applies to every other Cursor getter here.
     */
    fun getSelectedMerchantConfigCursor(): Cursor = selectedMerchantConfigDao.getSelectedMerchantConfigCursor()

    /**
     * The list getters return whatever their DAO query yields, with no copying, filtering or
     * caching in this class. After updateConfig, each list reflects the file's rows, or the older
     * rows if that section was absent.
     */
    fun getServiceConfig(): List<ServiceConfigRecord> = serviceConfigDao.getServiceConfig()

    fun getServiceConfigCursor(): Cursor = serviceConfigDao.getServiceConfigCursor()

    fun getTransactionConfig(): List<TransactionConfigRecord> = transactionConfigDao.getTransactionConfig()

    fun getTransactionConfigCursor(): Cursor = transactionConfigDao.getTransactionConfigCursor()

    fun getIso8583HostConfig(): List<Iso8583HostConfigRecord> = iso8583HostConfigDao.getIso8583HostConfig()

    fun getIso8583HostConfigCursor(): Cursor = iso8583HostConfigDao.getIso8583HostConfigCursor()

    fun getTleConfig(): List<TleConfigRecord> = tleConfigDao.getTleConfig()

    fun getTleConfigCursor(): Cursor = tleConfigDao.getTleConfigCursor()

    fun getCommsConfig(): List<CommsConfigRecord> = commsConfigDao.getCommsConfig()

    fun getCommsConfigCursor(): Cursor = commsConfigDao.getCommsConfigCursor()

    fun getLinksConfig(): List<LinksConfigRecord> = linksConfigDao.getLinksConfig()

    fun getLinksConfigCursor(): Cursor = linksConfigDao.getLinksConfigCursor()

    fun getOperation(): List<OperationRecord> = operationDao.getOperation()

    fun getOperationCursor(): Cursor = operationDao.getOperationCursor()

    fun getApplication(): List<ApplicationRecord> = applicationDao.getApplication()

    fun getApplicationCursor(): Cursor = applicationDao.getApplicationCursor()

    fun getLogo(): List<LogoRecord> = logoDao.getLogo()

    fun getLogoCursor(): Cursor = logoDao.getLogoCursor()

    fun getServiceTransaction(): List<ServiceTransactionRecord> = serviceTransactionDao.getServiceTransaction()

    fun getServiceTransactionCursor(): Cursor = serviceTransactionDao.getServiceTransactionCursor()

    fun getHostOperation(): List<HostOperationRecord> = hostOperationDao.getHostOperation()

    fun getHostOperationCursor(): Cursor = hostOperationDao.getHostOperationCursor()

    /**
     * Each table is read through a pair of getters, one returning typed records and one a Cursor,
     * both backed by the same DAO.
     */
    fun getCommsLinks(): List<CommsLinksRecord> = commsLinksDao.getCommsLinks()

    fun getCommsLinksCursor(): Cursor = commsLinksDao.getCommsLinksCursor()

}
