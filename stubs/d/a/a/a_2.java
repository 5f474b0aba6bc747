// Stand-in for a JSON library's parser (not served under this name): hands the text on to org.json.
package d.a.a;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class a_2 {
    /** Parses JSON object text into a map of its top-level fields. */
    public static e_2 H(String text) {
        try {
            JSONObject json = new JSONObject(text);
            e_2 object = new e_2();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                object.put(key, json.get(key));
            }
            return object;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
