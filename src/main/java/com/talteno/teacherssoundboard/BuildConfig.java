package com.talteno.teacherssoundboard;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.talteno.teacherssoundboard";
  public static final String BUILD_TYPE = "release";
  // Field from default config.
  public static final int VERSION_CODE = 7;
  // Field from default config.
  public static final String VERSION_NAME = "1.2";
}
