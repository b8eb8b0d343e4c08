package com.DALRIZO.client_dev;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.DALRIZO.client_dev";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 12158;
  public static final String VERSION_NAME = "0.905.0";
}
