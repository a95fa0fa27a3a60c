package com.bradano.cctv;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String PACKAGE_NAME = "com.bradano.cctv.hdl";
  public static final int VERSION_CODE = 1207;
  public static final String VERSION_NAME = "1.2.0.9";
  // Fields from build type: hdl
  public static final String BUILD_TYPE = "hdl";
  public static final String FLAVOR = "";
  public static final String DECLINATION = "HDL";
  public static final String ANALYTICS_KEY = "YOUR_ANALYTICS_KEY";
  public static final boolean ANALYTICS_ENABLED = true;
  public static final boolean LOG_ENABLED = false;
}
