// Stand-in for a JSON object type of a JSON library (not served under this name): a Map of the object's fields.
package d.a.a;

import java.util.HashMap;

public class e_2 extends HashMap<String, Object> {
}
