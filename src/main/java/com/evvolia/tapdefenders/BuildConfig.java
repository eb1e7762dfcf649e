package com.evvolia.tapdefenders;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evvolia.tapdefenders";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 6564;
  public static final String VERSION_NAME = "1.8.18";
}
