/*
 * Insert adapter for selected_merchant_config: an id of 0 is bound so that nullif turns it into
 * NULL and SQLite assigns the row id, a null merchant id becomes SQL NULL, and OR ABORT fails on a
 * duplicate id.
 */
package com.alnolix.ingp.seafconfdb.room.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alnolix.ingp.seafconfdb.room.entity.SelectedMerchantConfigEntity;

class SelectedMerchantConfigInsertionAdapter extends EntityInsertionAdapter<SelectedMerchantConfigEntity> {
  SelectedMerchantConfigInsertionAdapter(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    return "INSERT OR ABORT INTO `selected_merchant_config` (`id`,`merchant_id`) VALUES (nullif(?, 0),?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, SelectedMerchantConfigEntity value) {
    stmt.bindLong(1, value.getId());
    if (value.getMerchantId() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindLong(2, value.getMerchantId());
    }
  }
}
