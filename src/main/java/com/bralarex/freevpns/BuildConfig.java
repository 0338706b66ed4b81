package com.bralarex.freevpns;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bralarex.freevpns";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 4000021;
  public static final String VERSION_NAME = "21";
}
