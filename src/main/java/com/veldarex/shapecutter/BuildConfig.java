package com.veldarex.shapecutter;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.veldarex.shapecutter";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "live";
  public static final int VERSION_CODE = 45;
  public static final String VERSION_NAME = "1.6.4";
  public static final Boolean IS_DEBUG = true;
}
