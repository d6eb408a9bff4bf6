package br.com.fenvomex.pelverex;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "br.com.fenvomex.pelverex";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 60000086;
  public static final String VERSION_NAME = "1.81";
  // Fields from build type: release
  public static final String SERVER_URL = "https://www.shop.example/ccstoreui/v1/";
}
