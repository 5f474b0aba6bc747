// Stand-in for the Huawei AGConnect config reader (not served): reads the app's agconnect-services.json asset.
package d.k.a.j;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * f(context) gives a reader; d("client/app_id") walks the asset's nested objects and returns the
 * value as text, or null when the file, a step or the value is missing.
 */
public class a_2 {

    private final Context context;

    private a_2(Context context) {
        this.context = context;
    }

    public static a_2 f(Context context) {
        return new a_2(context);
    }

    public String d(String path) {
        try (InputStream in = context.getAssets().open("agconnect-services.json")) {
            Object node = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (String key : path.split("/")) {
                if (!(node instanceof JSONObject)) {
                    return null;
                }
                node = ((JSONObject) node).opt(key);
            }
            return node == null || node == JSONObject.NULL ? null : node.toString();
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
