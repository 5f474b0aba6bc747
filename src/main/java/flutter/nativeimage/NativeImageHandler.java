/*
 * Serves three image operations over a Flutter method channel. onMethodCall dispatches by method
 * name, and each worker reads its arguments from the call's map, decodes the file through decode,
 * and answers either a result or a named error. Scaling and cropping write a new JPEG into the
 * app's cache directory through writeJpeg and answer its absolute path. The properties call
 * decodes bounds only and adds the EXIF orientation. An IOException from any worker becomes an
 * io_error reply, so an I/O failure still answers the call.
 */
package flutter.nativeimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/** Answers the Dart calls of the flutter_native_image plugin: compressImage, getImageProperties, cropImage. */
public class NativeImageHandler implements MethodChannel.MethodCallHandler {
  private final Context context;

  public NativeImageHandler(Context context) {
    this.context = context;
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    // Each worker expects every key it reads to be present with the right type; the numeric ones
    // are cast to Integer and unboxed.
    Map<String, Object> args = call.arguments();
    try {
      switch (call.method) {
        case "compressImage":
          compressImage(args, result);
          break;
        case "getImageProperties":
          getImageProperties(args, result);
          break;
        case "cropImage":
          cropImage(args, result);
          break;
        default:
          result.notImplemented();
      }
    } catch (IOException e) {
      result.error("io_error", e.getMessage(), null);
    }
  }

  private void compressImage(Map<String, Object> args, MethodChannel.Result result) throws IOException {
    String file = (String) args.get("file");
    int quality = (Integer) args.get("quality");
    int percentage = (Integer) args.get("percentage");
    int targetWidth = (Integer) args.get("targetWidth");
    int targetHeight = (Integer) args.get("targetHeight");

    Bitmap bitmap = decode(file, null);
    if (bitmap == null) {
      result.error("decode_error", "Cannot decode image: " + file, null);
      return;
    }
    // A target of 0 makes that axis follow the percentage: a 4000-pixel-wide image at 25 gives
    // 4000 * 25 / 100 = 1000. Integer division rounds down, so 3 pixels at 50 give 1. A nonzero
    // target ignores the percentage for that axis only, so the aspect ratio can change.
    int width = targetWidth == 0 ? bitmap.getWidth() * percentage / 100 : targetWidth;
    int height = targetHeight == 0 ? bitmap.getHeight() * percentage / 100 : targetHeight;
    Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
    result.success(writeJpeg(scaled, quality, "compressed"));
  }

  private void getImageProperties(Map<String, Object> args, MethodChannel.Result result) throws IOException {
    String file = (String) args.get("file");
    BitmapFactory.Options options = new BitmapFactory.Options();
    // inJustDecodeBounds makes the decode fill outWidth and outHeight without allocating pixels,
    // so decode's return value is not needed and the check below reads the options.
    options.inJustDecodeBounds = true;
    decode(file, options);
    // BitmapFactory sets outWidth to -1 when it cannot decode the stream. When the file cannot
    // even be opened, the options keep their initial 0. The <= 0 test catches both cases.
    if (options.outWidth <= 0 || options.outHeight <= 0) {
      result.error("decode_error", "Cannot decode image: " + file, null);
      return;
    }
    ExifInterface exif = new ExifInterface(file);
    Map<String, Object> properties = new HashMap<>();
    properties.put("width", options.outWidth);
    properties.put("height", options.outHeight);
    // When the file has no orientation tag, ORIENTATION_UNDEFINED is answered.
    properties.put("orientation",
        exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED));
    result.success(properties);
  }

  private void cropImage(Map<String, Object> args, MethodChannel.Result result) throws IOException {
    String file = (String) args.get("file");
    int originX = (Integer) args.get("originX");
    int originY = (Integer) args.get("originY");
    int width = (Integer) args.get("width");
    int height = (Integer) args.get("height");

    Bitmap bitmap = decode(file, null);
    if (bitmap == null) {
      result.error("decode_error", "Cannot decode image: " + file, null);
      return;
    }
    // The rectangle must lie wholly inside the image. For a 100x80 image, originX 60 with width 50
    // fails because 60 + 50 = 110 > 100. Checking here gives a named error instead of the
    // IllegalArgumentException that createBitmap throws for such a rectangle.
    if (originX < 0 || originY < 0 || width <= 0 || height <= 0
        || originX + width > bitmap.getWidth() || originY + height > bitmap.getHeight()) {
      result.error("crop_out_of_bounds",
          "Crop rectangle is outside of the image", null);
      return;
    }
    Bitmap cropped = Bitmap.createBitmap(bitmap, originX, originY, width, height);
    // Crops are always encoded at JPEG quality 100, whatever the source's format.
    result.success(writeJpeg(cropped, 100, "cropped"));
  }

  /** Decodes the file (only its bounds when options ask so); null when it cannot be read or decoded. */
  private static Bitmap decode(String file, BitmapFactory.Options options) {
    // A missing or unreadable file throws FileNotFoundException, an IOException, so it yields
    // null. Try-with-resources closes the stream on every path.
    try (InputStream stream = new FileInputStream(file)) {
      return BitmapFactory.decodeStream(stream, null, options);
    } catch (IOException e) {
      return null;
    }
  }

  /** Writes the bitmap as a new JPEG file in the cache dir and gives its path. */
  private String writeJpeg(Bitmap bitmap, int quality, String prefix) throws IOException {
    // createTempFile picks a fresh name for each call, so earlier results are never overwritten;
    // the files stay in the cache directory.
    File out = File.createTempFile(prefix, ".jpg", context.getCacheDir());
    try (OutputStream stream = new FileOutputStream(out)) {
      bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }
    return out.getAbsolutePath();
  }
}
