package com.peldadex.ysrjlapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.peldadex.ysrjlapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "cpx";
  public static final boolean LOG_DEBUG = false;
  public static final boolean ENV_DEBUG = false;
  public static final Integer ENV = 3;
  public static final Integer MERCHANT_ID = 1;
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "1.1.0";
}
