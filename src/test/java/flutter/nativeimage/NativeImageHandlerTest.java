/*
 * Exercises the flutter_native_image handler through the app's own engine, sending MethodCall
 * objects as Dart would and capturing the reply. setUp writes a 40x20 JPEG with a red left half, a
 * blue right half and EXIF orientation "rotate 90". Properties are read as stored. Compress and
 * crop must write a new JPEG into the app's cache dir and reply with a one-element list holding
 * its path. Failures must reply with a three-element list that starts with a String, and an
 * unknown method gets a null reply. Native graphics mode makes Bitmap, Canvas and BitmapFactory do
 * real pixel work.
 */
package flutter.nativeimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;

import com.meltavex.renrenstudy.android.MainActivity;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeImageHandlerTest {
  @Rule
  public TemporaryFolder temp = new TemporaryFolder();

  private DartExecutor dart;
  private File cacheDir;
  private String image;

  @Before
  public void setUp() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    dart = activity.getFlutterEngine().getDartExecutor();
    cacheDir = activity.getApplicationContext().getCacheDir();

    // A 40x20 JPEG, left half red and right half blue, with EXIF orientation "rotate 90".
    Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    canvas.drawColor(Color.RED);
    // Limits later drawing to x 20..39, so only the right half turns blue.
    canvas.clipRect(20, 0, 40, 20);
    canvas.drawColor(Color.BLUE);
    File file = temp.newFile("photo.jpg");
    try (OutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
    }
    // The tag is set on the saved file after compress, so the pixels stay 40x20 while only the tag
    // says rotate. The size checks below show that the tag is ignored.
    ExifInterface exif = new ExifInterface(file.getPath());
    exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
    exif.saveAttributes();
    image = file.getPath();
  }

  /**
   * Arguments alternate key then value into the call's map. The one-element array lets the lambda
   * store the reply. "no reply" stays only if the handler has not answered when sendFromDart
   * returns, and the asserts then fail.
   */
  private Object call(String method, Object... keysAndValues) {
    Map<String, Object> args = new HashMap<>();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      args.put((String) keysAndValues[i], keysAndValues[i + 1]);
    }
    Object[] answer = {"no reply"};
    dart.sendFromDart("flutter_native_image", new MethodCall(method, args), reply -> answer[0] = reply);
    return answer[0];
  }

  /** Checks a success envelope holding the path of a new JPEG in the cache dir, and decodes it. */
  private Bitmap newJpeg(Object reply) {
    List<?> envelope = (List<?>) reply;
    assertEquals(1, envelope.size());
    File file = new File((String) envelope.get(0));
    // The parent must be the cache dir itself, not a subfolder. The path must also differ from the
    // input, so the source is not overwritten.
    assertEquals(cacheDir.getAbsolutePath(), file.getParentFile().getAbsolutePath());
    assertNotEquals(image, file.getPath());
    BitmapFactory.Options options = new BitmapFactory.Options();
    // A bounds-only decode reads the header, which gives outMimeType without pixels; the full
    // decode follows.
    options.inJustDecodeBounds = true;
    decode(file, options);
    assertEquals("image/jpeg", options.outMimeType);
    return decode(file, null);
  }

  // Decodes from a stream: BitmapFactory.decodeFile would need --add-opens java.base/java.io on Java 17.
  private static Bitmap decode(File file, BitmapFactory.Options options) {
    try (InputStream in = new FileInputStream(file)) {
      return BitmapFactory.decodeStream(in, null, options);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  @Test
  public void propertiesAndCompress() {
    Map<?, ?> properties = (Map<?, ?>) ((List<?>) call("getImageProperties", "file", image)).get(0);
    assertEquals(40, properties.get("width"));
    assertEquals(20, properties.get("height"));
    // Width and height are the stored 40x20 even though the tag says rotate 90; the orientation is
    // only reported.
    assertEquals(ExifInterface.ORIENTATION_ROTATE_90, properties.get("orientation"));

    // Targets of 0 are unused, so 50 percent of 40x20 gives 20x10. The result is still landscape,
    // so the orientation is not applied.
    Bitmap half = newJpeg(call("compressImage", "file", image, "quality", 80, "percentage", 50,
        "targetWidth", 0, "targetHeight", 0));
    assertEquals(20, half.getWidth());
    assertEquals(10, half.getHeight());

    // When both targets are given they win over percentage, and the 2:1 shape is not kept: the
    // result is 30x12.
    Bitmap sized = newJpeg(call("compressImage", "file", image, "quality", 70, "percentage", 100,
        "targetWidth", 30, "targetHeight", 12));
    assertEquals(30, sized.getWidth());
    assertEquals(12, sized.getHeight());

    // Only one target: that side takes it, the other is scaled by percentage.
    Bitmap oneSide = newJpeg(call("compressImage", "file", image, "quality", 70, "percentage", 50,
        "targetWidth", 16, "targetHeight", 0));
    // The width is 16 from targetWidth; the height is 20 * 50 / 100 = 10.
    assertEquals(16, oneSide.getWidth());
    assertEquals(10, oneSide.getHeight());
  }

  @Test
  public void cropImage() {
    // Covers source columns 24..35 and rows 2..17.
    Bitmap cropped = newJpeg(call("cropImage", "file", image, "originX", 24, "originY", 2,
        "width", 12, "height", 16));
    assertEquals(12, cropped.getWidth());
    assertEquals(16, cropped.getHeight());
    // The rectangle lies in the blue half.
    int pixel = cropped.getPixel(6, 8);
    // Thresholds, not exact blue, because JPEG can shift colours. Pixel (6, 8) maps to source (30,
    // 10).
    assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 60);
  }

  @Test
  public void errorsAndUnknownMethod() throws Exception {
    File junk = temp.newFile("junk.jpg");
    Files.write(junk.toPath(), "not an image".getBytes("UTF-8"));
    String missing = new File(temp.getRoot(), "missing.jpg").getPath();

    assertError(call("getImageProperties", "file", junk.getPath()));
    assertError(call("getImageProperties", "file", missing));
    assertError(call("compressImage", "file", junk.getPath(), "quality", 80, "percentage", 50,
        "targetWidth", 0, "targetHeight", 0));
    assertError(call("cropImage", "file", missing, "originX", 0, "originY", 0, "width", 1, "height", 1));
    // 30 + 20 = 50 exceeds the width of 40, so the rectangle leaves the image.
    assertError(call("cropImage", "file", image, "originX", 30, "originY", 0, "width", 20, "height", 10));
    // A negative origin must fail as well.
    assertError(call("cropImage", "file", image, "originX", -1, "originY", 0, "width", 5, "height", 5));

    // The reply is null, not the "no reply" marker, so the handler did answer, with no value.
    assertNull(call("rotateImage", "file", image));
  }

  /**
   * An error envelope as this test reads it: three entries, the first a String; the rest are not
   * checked.
   */
  private static void assertError(Object reply) {
    List<?> envelope = (List<?>) reply;
    assertEquals(3, envelope.size());
    assertTrue(envelope.get(0) instanceof String);
  }
}
