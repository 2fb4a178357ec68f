/*
 * Binds one LinksConfigEntity to the fourteen placeholders of an insert into links_config.
 * LinksConfigDao_Impl creates this adapter with a reference to itself, and bind uses that
 * reference to reach the DAO's ConfigConverter for the CommsNet column. EntityInsertionAdapter
 * prepares the SQL from createQuery, then calls bind before executing it. The calling DAO method
 * supplies the surrounding transaction.
 */
package com.alnolix.ingp.seafconfdb.room.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alnolix.ingp.seafconfdb.room.entity.LinksConfigEntity;

class LinksConfigInsertionAdapter extends EntityInsertionAdapter<LinksConfigEntity> {
  /**
   * Held only so bind can use the DAO's shared converter.
   */
  final LinksConfigDao_Impl dao;

  LinksConfigInsertionAdapter(LinksConfigDao_Impl dao, RoomDatabase __db) {
    super(__db);
    this.dao = dao;
  }

  // An id of 0 becomes NULL so SQLite assigns a new row id.
  @Override
  public String createQuery() {
    // The column list fixes the bind indexes 1 to 14 used in bind. OR ABORT makes a constraint
    // conflict throw instead of replacing the existing row.
    return "INSERT OR ABORT INTO `links_config` (`id`,`index`,`label`,`comms_net_type`,`tcp_host_name`,`tcp_port`,`tcp_time_out`,`tcp_apn`,`tcp_framing`,`dsl_cert`,`dsl_time_out`,`ws_server_name`,`ws_port`,`ws_time_out`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, LinksConfigEntity value) {
    // id and index are primitives and are bound without a null check. For example, id 0 turns into
    // NULL through nullif and gets a fresh row id, while id 7 inserts row 7 or aborts if that row
    // exists.
    stmt.bindLong(1, value.getId());
    stmt.bindLong(2, value.getIndex());
    if (value.getLabel() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getLabel());
    }
    final String _tmp;
    // The converter may return null, for example for a null enum; that case is bound as SQL NULL.
    _tmp = dao.__configConverter.fromCommsNet(value.getCommsNetType());
    if (_tmp == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, _tmp);
    }
    if (value.getTcpHostName() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.getTcpHostName());
    }
    // Boxed Long fields are checked for null first, because bindLong takes a primitive and
    // unboxing null would throw NullPointerException.
    if (value.getTcpPort() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindLong(6, value.getTcpPort());
    }
    if (value.getTcpTimeOut() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindLong(7, value.getTcpTimeOut());
    }
    if (value.getTcpApn() == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindString(8, value.getTcpApn());
    }
    if (value.getTcpFraming() == null) {
      stmt.bindNull(9);
    } else {
      stmt.bindString(9, value.getTcpFraming());
    }
    if (value.getDslCert() == null) {
      stmt.bindNull(10);
    } else {
      stmt.bindString(10, value.getDslCert());
    }
    if (value.getDslTimeOut() == null) {
      stmt.bindNull(11);
    } else {
      stmt.bindLong(11, value.getDslTimeOut());
    }
    if (value.getWsServerName() == null) {
      stmt.bindNull(12);
    } else {
      stmt.bindString(12, value.getWsServerName());
    }
    if (value.getWsPort() == null) {
      stmt.bindNull(13);
    } else {
      stmt.bindLong(13, value.getWsPort());
    }
    if (value.getWsTimeOut() == null) {
      stmt.bindNull(14);
    } else {
      stmt.bindLong(14, value.getWsTimeOut());
    }
  }
}
