/*
 * Build constants for the QR code module: release build type, debugging off, fixed application ID.
 */
package app.qrcode.recognition;

public final class QrcodeBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.recognition.qrcode.recognition_qrcode";
  public static final String BUILD_TYPE = "release";
}
