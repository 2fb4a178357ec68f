/*
 * Reads a configuration XML file with a pull parser and collects its contents into entity rows,
 * which are returned together as one ConfigEntities. loadConfigEntities opens the stream and moves
 * onto the root tag. readEntities then walks every later start tag and passes each known section
 * to its parse method. Each parse method reads the section's child fields into one new row and
 * appends that row to a list field. Reference elements inside a section become rows of separate
 * linkage lists, each pairing the section's index with one listed index. All rows build up in the
 * instance's fields, which are copied out at the end of the walk and never cleared.
 */
package com.alnolix.ingp.seafconfdb.room.loader

import android.util.Xml
import com.alnolix.ingp.seafconfdb.ConfigEntities
import com.alnolix.ingp.seafconfdb.room.toBool
import com.alnolix.ingp.seafconfdb.room.toCommsNet
import com.alnolix.ingp.seafconfdb.room.toCommsPolicy
import com.alnolix.ingp.seafconfdb.room.toOperationType
import com.alnolix.ingp.seafconfdb.room.toTransactionType
import com.alnolix.ingp.seafconfdb.room.entity.ApplicationEntity
import com.alnolix.ingp.seafconfdb.room.entity.CommsConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.CommsLinksEntity
import com.alnolix.ingp.seafconfdb.room.entity.HostOperationEntity
import com.alnolix.ingp.seafconfdb.room.entity.Iso8583HostConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.LinksConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.LogoEntity
import com.alnolix.ingp.seafconfdb.room.entity.OperationEntity
import com.alnolix.ingp.seafconfdb.room.entity.SelectedMerchantConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.ServiceConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.ServiceTransactionEntity
import com.alnolix.ingp.seafconfdb.room.entity.TleConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.TransactionConfigEntity
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import org.xmlpull.v1.XmlPullParser

/**
 * Holds the tables collected so far. The fields are never reset, so a second load on the same
 * instance appends to the rows of the first; each file needs a fresh loader.
 */
class SeafCommonConfigXmlLoader {

    /**
     * This is a single row rather than a list. Every SelectedMerchantConfig element writes into
     * this same object, so a later merchant_id overwrites an earlier one.
     */
    private var selectedMerchantConfig: SelectedMerchantConfigEntity? = null
    /**
     * Each list stays null until its first element is met. A section absent from the file
     * therefore reaches ConfigEntities as null rather than as an empty list.
     */
    private var serviceConfig: MutableList<ServiceConfigEntity>? = null
    private var transactionConfig: MutableList<TransactionConfigEntity>? = null
    private var iso8583HostConfig: MutableList<Iso8583HostConfigEntity>? = null
    private var tleConfig: MutableList<TleConfigEntity>? = null
    private var commsConfig: MutableList<CommsConfigEntity>? = null
    private var linksConfig: MutableList<LinksConfigEntity>? = null
    private var operation: MutableList<OperationEntity>? = null
    private var application: MutableList<ApplicationEntity>? = null
    private var logo: MutableList<LogoEntity>? = null

    // Linkage tables
    private var serviceTransaction: MutableList<ServiceTransactionEntity>? = null
    private var hostOperation: MutableList<HostOperationEntity>? = null
    private var commsLinks: MutableList<CommsLinksEntity>? = null

    /**
     * Opens the file, parses the whole document and returns every table collected; the stream is
     * closed whether or not parsing returns normally.
     */
    fun loadConfigEntities(file: File): ConfigEntities {
        // The stream is opened before the try, so a missing file throws FileNotFoundException and
        // there is nothing to close; the null check in finally never finds null here.
        val inData: InputStream? = FileInputStream(file)
        try {
            val parser: XmlPullParser = Xml.newPullParser()
            // With namespace processing off, prefixes stay part of parser.name, so tags are
            // matched exactly as written in the file.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
            // A null encoding leaves the parser to detect the input encoding itself.
            parser.setInput(inData, null)
            // Moves from the document start onto the root start tag, skipping leading whitespace.
            // readEntities begins by advancing past this tag, so the root's own name is never
            // dispatched.
            parser.nextTag()
            val configEntities = readEntities(parser)
            return configEntities
        } finally {
            inData?.close()
        }
    }

    /**
     * Scans the rest of the document after the root, passing over text, end tags and other events
     * between sections. Each parse method returns with the parser on its element's end tag, so the
     * next call to next() resumes after that section.
     */
    private fun readEntities(parser: XmlPullParser): ConfigEntities {
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }

            // Names are compared case-sensitively against the companion constants. Unknown
            // elements are not skipped, only stepped into, so a known section nested inside one is
            // still found; for example, a Logo inside a wrapper Group element is parsed like a
            // top-level one.
            when (parser.name) {
                TAG_SELECTED_MERCHANT_CONFIG -> {
                    parseSelectedMerchantConfig(parser)
                }

                TAG_SERVICE_CONFIG -> {
                    parseServiceConfig(parser)
                }

                TAG_TRANSACTION_CONFIG -> {
                    parseTransactionConfig(parser)
                }

                TAG_ISO8583_HOST_CONFIG -> {
                    parseIso8583HostConfig(parser)
                }

                TAG_TLE_CONFIG -> {
                    parseTleConfig(parser)
                }

                TAG_COMMS_CONFIG -> {
                    parseCommsConfig(parser)
                }

                TAG_LINKS_CONFIG -> {
                    parseLinksConfig(parser)
                }

                TAG_OPERATION -> {
                    parseOperation(parser)
                }

                TAG_APPLICATION -> {
                    parseApplication(parser)
                }

                TAG_LOGO -> {
                    parseLogo(parser)
                }

                else -> {
                    //nothing to do
                }
            }
        }
        // toList hands out copies, so later changes to the field lists do not reach the returned
        // object; sections never seen stay null.
        return ConfigEntities(
            selectedMerchantConfig,
            serviceConfig?.toList(),
            transactionConfig?.toList(),
            iso8583HostConfig?.toList(),
            tleConfig?.toList(),
            commsConfig?.toList(),
            linksConfig?.toList(),
            operation?.toList(),
            application?.toList(),
            logo?.toList(),
            serviceTransaction?.toList(),
            hostOperation?.toList(),
            commsLinks?.toList()
        )
    }

    private fun parseSelectedMerchantConfig(parser: XmlPullParser) {
        if(selectedMerchantConfig == null) selectedMerchantConfig = SelectedMerchantConfigEntity()
        // The loop stops at the first END_TAG it meets, which is this element's own, because every
        // child handler consumes its child up to and including the child's end tag.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            when (parser.name) {
                "merchant_id" -> selectedMerchantConfig?.merchantId = readText(parser).toLong()
                else -> skipElement(parser)
            }
        }
    }

    private fun parseServiceConfig(parser: XmlPullParser) {
        if(serviceConfig == null) serviceConfig = mutableListOf<ServiceConfigEntity>()
        val serviceConfigRow = ServiceConfigEntity()

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            // RefTransactionConfig uses whatever index holds when that element is reached, so
            // index must come earlier inside ServiceConfig. For example, index 3 followed by
            // RefTransactionConfig with txn_index 1 and 4 yields linkage rows pairing 3 with 1 and
            // 3 with 4. The reverse order pairs them with the index the row had on creation
            // instead.
            when (parser.name) {
                // An empty index element reads as an empty string, and toLong then throws
                // NumberFormatException, which ends the whole load. The same holds for every
                // numeric field in these parse methods.
                TAG_INDEX -> serviceConfigRow.index = readText(parser).toLong()
                "service_name" -> serviceConfigRow.serviceName = readText(parser)
                "RefTransactionConfig" -> addServiceTransactionConfig(serviceConfigRow.index, readLinkageIndicies(parser, "txn_index"))
                else -> skipElement(parser)
            }
        }

        // The row is added even when no field was read, so an empty ServiceConfig still yields one
        // row holding its initial values.
        serviceConfig?.add(serviceConfigRow)
    }

    private fun parseTransactionConfig(parser: XmlPullParser) {
        if(transactionConfig == null) transactionConfig = mutableListOf<TransactionConfigEntity>()
        val transactionConfigRow = TransactionConfigEntity()

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            when (parser.name) {
                TAG_INDEX -> transactionConfigRow.index = readText(parser).toLong()
                "txn_type" -> transactionConfigRow.txnType = readText(parser).toTransactionType()
                else -> skipElement(parser)
            }
        }
        transactionConfig?.add(transactionConfigRow)
    }

    private fun parseIso8583HostConfig(parser: XmlPullParser) {
        if(iso8583HostConfig == null) iso8583HostConfig = mutableListOf<Iso8583HostConfigEntity>()
        val iso8583HostConfigRow = Iso8583HostConfigEntity()

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            // As with services, RefOperation pairs each operation_index with the index read so
            // far, so index must come before it. tle_index and comms_index stay plain fields and
            // create no linkage rows.
            when (parser.name) {
                TAG_INDEX -> iso8583HostConfigRow.index = readText(parser).toLong()
                "nii" -> iso8583HostConfigRow.nii = readText(parser)
                "use_tle" -> iso8583HostConfigRow.useTle = readText(parser).toBool()
                "tle_index" -> iso8583HostConfigRow.tleIndex = readText(parser).toLong()
                "use_tls" -> iso8583HostConfigRow.useTls = readText(parser).toBool()
                "comms_index" -> iso8583HostConfigRow.commsIndex = readText(parser).toLong()
                "tpdu" -> iso8583HostConfigRow.tpdu = readText(parser)
                "logon_required" -> iso8583HostConfigRow.logonRequired = readText(parser).toBool()
                "batch_upload" -> iso8583HostConfigRow.batchUpload = readText(parser).toBool()
                "RefOperation" -> addHostOperationConfig(iso8583HostConfigRow.index, readLinkageIndicies(parser, "operation_index"))
                else -> skipElement(parser)
            }
        }
        iso8583HostConfig?.add(iso8583HostConfigRow)
    }

    private fun parseTleConfig(parser: XmlPullParser) {
        if(tleConfig == null) tleConfig = mutableListOf<TleConfigEntity>()
        val tleConfigRow = TleConfigEntity()

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            when (parser.name) {
                TAG_INDEX -> tleConfigRow.index = readText(parser).toLong()
                "label" -> tleConfigRow.label = readText(parser)
                else -> skipElement(parser)
            }
        }
        tleConfig?.add(tleConfigRow)
    }

    private fun parseCommsConfig(parser: XmlPullParser) {
        if(commsConfig == null) commsConfig = mutableListOf<CommsConfigEntity>()
        val commsConfigRow = CommsConfigEntity()

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            // RefLinksConfig turns each links_index into a CommsLinksEntity row keyed by the index
            // already read from this element, so here too index must come first.
            when (parser.name) {
                TAG_INDEX -> commsConfigRow.index = readText(parser).toLong()
                "label" -> commsConfigRow.label = readText(parser)
                "comms_policy" ->  commsConfigRow.commsPolicy =  readText(parser).toCommsPolicy()
                "RefLinksConfig" -> addCommsLinksConfig(commsConfigRow.index, readLinkageIndicies(parser, "links_index"))
                else -> skipElement(parser)
            }
        }
        commsConfig?.add(commsConfigRow)
    }

    private fun parseLinksConfig(parser: XmlPullParser) {
        if(linksConfig == null) linksConfig = mutableListOf<LinksConfigEntity>()
        val linksConfigRow = LinksConfigEntity()

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            // Ports and timeouts go through toLong, so a value with surrounding whitespace or a
            // unit suffix fails the whole load.
            when (parser.name) {
                TAG_INDEX -> linksConfigRow.index = readText(parser).toLong()
                "label" -> linksConfigRow.label = readText(parser)
                "comms_net_type" -> linksConfigRow.commsNetType = readText(parser).toCommsNet()
                "ws_server_name" -> linksConfigRow.wsServerName = readText(parser)
                "ws_port" -> linksConfigRow.wsPort = readText(parser).toLong()
                "ws_time_out" -> linksConfigRow.wsTimeOut = readText(parser).toLong()
                "dsl_cert" -> linksConfigRow.dslCert = readText(parser)
                "dsl_time_out" -> linksConfigRow.dslTimeOut = readText(parser).toLong()
                "tcp_host_name" -> linksConfigRow.tcpHostName = readText(parser)
                "tcp_port" -> linksConfigRow.tcpPort = readText(parser).toLong()
                "tcp_time_out" -> linksConfigRow.tcpTimeOut = readText(parser).toLong()
                "tcp_framing" -> linksConfigRow.tcpFraming = readText(parser)
                "tcp_apn" -> linksConfigRow.tcpApn = readText(parser)
                else -> skipElement(parser)
            }
        }
        linksConfig?.add(linksConfigRow)
    }

    private fun parseOperation(parser: XmlPullParser) {
        if(operation == null) operation = mutableListOf<OperationEntity>()
        val operationRow = OperationEntity()

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            when (parser.name) {
                TAG_INDEX -> operationRow.index = readText(parser).toLong()
                "operation" -> operationRow.operation = readText(parser)
                "operation_type" -> operationRow.operationType = readText(parser).toOperationType()
                else -> skipElement(parser)
            }
        }
        operation?.add(operationRow)
    }

    private fun parseApplication(parser: XmlPullParser) {
        if(application == null) application = mutableListOf<ApplicationEntity>()
        val applicationRow = ApplicationEntity()

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            when (parser.name) {
                TAG_INDEX -> applicationRow.index = readText(parser).toLong()
                "app_package" -> applicationRow.appPackage = readText(parser)
                "app_name" -> applicationRow.appName = readText(parser)
                else -> skipElement(parser)
            }
        }
        application?.add(applicationRow)
    }

    /**
     * Logo rows carry no index, so no linkage row refers to them and their only order is document
     * order.
     */
    private fun parseLogo(parser: XmlPullParser) {
        if(logo == null) logo = mutableListOf<LogoEntity>()
        val logoRow = LogoEntity()

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            when (parser.name) {
                "app_logo" -> logoRow.appLogo = readText(parser)
                else -> skipElement(parser)
            }
        }
        logo?.add(logoRow)
    }

    /**
     * Adds one row per listed index, all sharing firstIndex, in document order. An empty reference
     * element still creates the list, so serviceTransaction becomes empty rather than staying
     * null.
     */
    private fun addServiceTransactionConfig(firstIndex: Long, secondIndices: List<Long>) {
        if(serviceTransaction == null) serviceTransaction = mutableListOf<ServiceTransactionEntity>()
        val serviceTransactionRows = secondIndices.map { ServiceTransactionEntity(0, firstIndex, it )}
        serviceTransaction?.addAll(serviceTransactionRows)
    }

    /**
     * Uses the same mapping as addServiceTransactionConfig, here for host-to-operation pairs.
     */
    private fun addHostOperationConfig(firstIndex: Long, secondIndices: List<Long>) {
        if(hostOperation == null) hostOperation = mutableListOf<HostOperationEntity>()
        val hostOperationRows = secondIndices.map { HostOperationEntity(0, firstIndex, it )}
        hostOperation?.addAll(hostOperationRows)
    }

    /**
     * Uses the same mapping as addServiceTransactionConfig, here for comms-to-links pairs.
     */
    private fun addCommsLinksConfig(firstIndex: Long, secondIndices: List<Long>) {
        if(commsLinks == null) commsLinks = mutableListOf<CommsLinksEntity>()
        val commsLinksRows = secondIndices.map { CommsLinksEntity(0, firstIndex, it )}
        commsLinks?.addAll(commsLinksRows)
    }

    /**
     * Must be called with the parser on a start tag. It returns that element's text and leaves the
     * parser on the element's end tag, as the callers' loops require.
     */
    private fun readText(parser: XmlPullParser): String {
        var result = ""
        // For an empty element, next() lands straight on the end tag, and the empty result is
        // returned with no further move. With text present, nextTag steps on to the closing tag.
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.text
            parser.nextTag()
        }
        return result
    }

    /**
     * Collects the numbers of every tagName child of a reference element, in order, and skips
     * other children. For example, children txn_index 1, other 9 and txn_index 4 give [1, 4].
     */
    private fun readLinkageIndicies(parser: XmlPullParser, tagName: String): List<Long> {
        val indices = mutableListOf<Long>()

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            if(parser.name == tagName) {
                indices.add(readText(parser).toLong())
            } else {
                skipElement(parser)
            }
        }
        return indices
    }


    /**
     * These are the element names of the top-level sections and of the shared index field. They
     * are matched exactly against parser.name.
     */
    companion object {
        const val TAG_SELECTED_MERCHANT_CONFIG = "SelectedMerchantConfig"
        const val TAG_SERVICE_CONFIG = "ServiceConfig"
        const val TAG_TRANSACTION_CONFIG = "TransactionConfig"
        const val TAG_ISO8583_HOST_CONFIG = "Iso8583HostConfig"
        const val TAG_TLE_CONFIG = "TleConfig"
        const val TAG_COMMS_CONFIG = "CommsConfig"
        const val TAG_LINKS_CONFIG = "LinksConfig"
        const val TAG_OPERATION = "Operation"
        const val TAG_APPLICATION = "Application"
        const val TAG_LOGO = "Logo"
        const val TAG_INDEX = "index"
    }

}

/**
 * Skips the element whose start tag the parser is on, with all it holds; both config loaders use it
 * for children they don't read.
 */
internal fun skipElement(parser: XmlPullParser) {
    // Depth starts at 1 because the parser already sits on the start tag. Each nested start adds
    // one and each end subtracts one, so the loop stops on the matching end tag, where the
    // callers' loops expect the parser to be.
    var depth = 1
    while (depth != 0) {
        when (parser.next()) {
            XmlPullParser.START_TAG -> depth++
            XmlPullParser.END_TAG -> depth--
        }
    }
}
