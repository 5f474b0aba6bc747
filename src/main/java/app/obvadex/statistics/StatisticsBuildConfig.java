/*
 * Build constants for the statistics plugin: release build type, debugging off, fixed application
 * ID.
 */
package app.obvadex.statistics;

public final class StatisticsBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.flutter_obvadex_statistics";
  public static final String BUILD_TYPE = "release";
}
