// Stand-in for the OPPO push SDK (not served): records what it is asked; no network.
package d.j.b.a;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * calls holds each call in order: ["q", flag], ["w", appKey, appSecret], ["m"], ["z"] (resume)
 * or ["u"] (pause). w answers callback.e(0, id) at once, the id computed from appKey + appSecret.
 */
public class a_2 {

    public static final List<List<Object>> calls = Collections.synchronizedList(new ArrayList<>());

    public static void q(Context context, boolean flag) {
        calls.add(Arrays.asList("q", flag));
    }

    public static void w(Context context, String appKey, String appSecret, d.j.b.a.b.a_2 callback) {
        calls.add(Arrays.asList("w", appKey, appSecret));
        callback.e(0, UUID.nameUUIDFromBytes((appKey + appSecret).getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
    }

    public static void m() {
        calls.add(Arrays.asList("m"));
    }

    public static void z() {
        calls.add(Arrays.asList("z"));
    }

    public static void u() {
        calls.add(Arrays.asList("u"));
    }

    public static void reset() {
        calls.clear();
    }
}
