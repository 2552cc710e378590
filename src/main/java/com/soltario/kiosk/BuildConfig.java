package com.soltario.kiosk;

/**
 * Build configuration constants.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.soltario.kiosk";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 200;
  public static final String VERSION_NAME = "0.2.0";
  /** URL of the player web app. */
  public static final String PLAYER_URL = "http://10.0.2.2:5173";
  /** Production player URL. */
  public static final String REMOTE_PLAYER_URL = "https://play.signage-host.example";
}
