/*
 * Fixed build constants for this library: a release build with DEBUG off, version code -1 and an
 * empty version name.
 */
package com.solrotro.virtualbox_fun_impl;

public final class FunBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.solrotro.virtualbox_fun_impl";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
