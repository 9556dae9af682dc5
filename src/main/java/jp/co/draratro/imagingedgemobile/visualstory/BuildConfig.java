package jp.co.draratro.imagingedgemobile.visualstory;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "jp.co.draratro.imagingedgemobile.visualstory";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final long VERSION_CODE = 93L;
  public static final String VERSION_NAME = "2.3.5";
  public static final Boolean DISABLE_DATA_SHARE_LIBRARY = false;
  public static final String IMAGINGEDGE_API_BASE_URL = "https://ws.service.example";
  public static final Boolean DISABLE_PURCHASES = BuildConfig.DISABLE_DATA_SHARE_LIBRARY;
  public static final String IMAGINGEDGE_WEB_BASE_URL = "https://service.example";
}
