/*
 * Reads every row of the provider's links_config table through a ContentResolver and turns each
 * one into a LinksConfigEntity, returned as LinksConfigRecord, of which the entity must be a
 * subtype. Column positions are looked up once, then the cursor is walked row by row inside use,
 * so it is closed when the loop ends or throws. Every column except index is read behind an isNull
 * check, so a SQL NULL becomes a Kotlin null instead of a number or string.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.net.Uri
import com.alnolix.ingp.seafconfdb.record.LinksConfigRecord
import com.alnolix.ingp.seafconfdb.room.entity.LinksConfigEntity
import com.alnolix.ingp.seafconfdb.room.toCommsNet

class LinksConfigLoader(private val contentResolver: ContentResolver) {

  fun getLinksConfig(): List<LinksConfigRecord> {
    // Null projection, selection and sort order ask for all columns of all rows in the provider's
    // order; a null cursor yields an empty list instead of an exception.
    val data = contentResolver.query(Uri.parse("content://com.alnolix.standalone.confdb.contentprovider/links_config"),
        null,
        null,
        null,
        null) ?: return mutableListOf()

    val listLinksConfig = mutableListOf<LinksConfigEntity>()
    // Indexes are resolved by name once before the loop, so the provider's column order does not
    // matter.
    val cursorIndexIndex = data.getColumnIndex("index")
    val cursorIndexLabel = data.getColumnIndex("label")
    val cursorIndexCommsNetType = data.getColumnIndex("comms_net_type")
    val cursorIndexTcpHostName = data.getColumnIndex("tcp_host_name")
    val cursorIndexTcpPort = data.getColumnIndex("tcp_port")
    val cursorIndexTcpTimeOut = data.getColumnIndex("tcp_time_out")
    val cursorIndexTcpApn = data.getColumnIndex("tcp_apn")
    val cursorIndexTcpFraming = data.getColumnIndex("tcp_framing")
    val cursorIndexDslCert = data.getColumnIndex("dsl_cert")
    val cursorIndexDslTimeOut = data.getColumnIndex("dsl_time_out")
    val cursorIndexWsServerName = data.getColumnIndex("ws_server_name")
    val cursorIndexWsPort = data.getColumnIndex("ws_port")
    val cursorIndexWsTimeOut = data.getColumnIndex("ws_time_out")

    data.use {
      while (data.moveToNext()) {
        // For a row with tcp_host_name set and tcp_port NULL, the entity gets that host name and
        // tcpPort = null; comms_net_type text is converted with toCommsNet only when it is
        // present.
        val linksConfigEntity = LinksConfigEntity(
            index = data.getLong(cursorIndexIndex),
            label = if (data.isNull(cursorIndexLabel)){ null } else { data.getString(cursorIndexLabel) },
            commsNetType = if (data.isNull(cursorIndexCommsNetType)){ null } else { data.getString(cursorIndexCommsNetType).toCommsNet() },
            tcpHostName = if (data.isNull(cursorIndexTcpHostName)){ null } else { data.getString(cursorIndexTcpHostName) },
            tcpPort = if (data.isNull(cursorIndexTcpPort)){ null } else { data.getLong(cursorIndexTcpPort) },
            tcpTimeOut = if (data.isNull(cursorIndexTcpTimeOut)){ null } else { data.getLong(cursorIndexTcpTimeOut) },
            tcpApn = if (data.isNull(cursorIndexTcpApn)){ null } else { data.getString(cursorIndexTcpApn) },
            tcpFraming = if (data.isNull(cursorIndexTcpFraming)){ null } else { data.getString(cursorIndexTcpFraming) },
            dslCert = if (data.isNull(cursorIndexDslCert)){ null } else { data.getString(cursorIndexDslCert) },
            dslTimeOut = if (data.isNull(cursorIndexDslTimeOut)){ null } else { data.getLong(cursorIndexDslTimeOut) },
            wsServerName = if (data.isNull(cursorIndexWsServerName)){ null } else { data.getString(cursorIndexWsServerName) },
            wsPort = if (data.isNull(cursorIndexWsPort)){ null } else { data.getLong(cursorIndexWsPort) },
            wsTimeOut = if (data.isNull(cursorIndexWsTimeOut)){ null } else { data.getLong(cursorIndexWsTimeOut) })

        listLinksConfig.add(linksConfigEntity)
      }
    }

    return listLinksConfig
  }
}
