package com.meldanor.speedgo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.meldanor.speedgo";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 57;
  public static final String VERSION_NAME = "1.5.6";
}
