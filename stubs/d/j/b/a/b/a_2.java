// Stand-in for the OPPO push SDK (not served): records what it is asked; no network.
package d.j.b.a.b;

/**
 * Callback handed to d.j.b.a.a_2.w; e(0, registerId) reports a registration.
 */
public interface a_2 {

    void a(int code);

    void b(int code, String message);

    void c(int code, int status);

    void d(int code, int status);

    void e(int code, String registerId);
}
