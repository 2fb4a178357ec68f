package com.alnolix.seaf.uikit;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG;

  public static final String LIBRARY_PACKAGE_NAME = "com.alnolix.seaf.uikit";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";

    static {DEBUG = Boolean.parseBoolean("true");
  }
}
