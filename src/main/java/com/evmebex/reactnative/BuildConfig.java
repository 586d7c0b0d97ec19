package com.evmebex.reactnative;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.evmebex.reactnative";
  public static final String BUILD_TYPE = "product";
  public static final boolean IS_DEBUG = false;
}
