package com.alnolix.ingp.seafconfdb.room;

import androidx.room.RoomOpenHelper;

// Room open-helper delegate bound to its owning ConfigDatabase_Impl.
class ConfigDatabase_Impl$1 extends RoomOpenHelper.Delegate {
  private static transient boolean[] $jacocoData;
  final ConfigDatabase_Impl this$0;

  ConfigDatabase_Impl$1(ConfigDatabase_Impl database, int version) {
    // Room compares this schema version with the stored database version to decide whether
    // migration runs.
    super(version);
    boolean[] probes = $jacocoInit();
    this.this$0 = database;
    probes[0] = true;
  }
}
